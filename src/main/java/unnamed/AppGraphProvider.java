package unnamed;

import kotlin.jvm.functions.Function0;

/** A container factory of ServiceFactory, under the name MainActivityFactory uses. */
public final class AppGraphProvider implements Function0<Object> {
    private final ServiceFactory factory;

    public AppGraphProvider(MuteState graph, int id) {
        this.factory = new ServiceFactory(graph, id);
    }

    @Override
    public Object invoke() {
        return factory.invoke();
    }
}
