package unnamed;

import kotlin.jvm.functions.Function0;

/** A container factory of ServiceFactory, under the name ZozulyaFcm uses. */
public final class DispatchersInitializer implements Function0<Object> {
    private final ServiceFactory factory;

    public DispatchersInitializer(MuteState graph, int id) {
        this.factory = new ServiceFactory(graph, id);
    }

    @Override
    public Object invoke() {
        return factory.invoke();
    }
}
