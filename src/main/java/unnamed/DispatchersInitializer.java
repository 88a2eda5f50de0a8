package unnamed;

import kotlin.jvm.functions.Function0;

/** A container factory under the name ZozulyaFcm uses: id 12 (ServiceFactory case 12) is the dispatchers. */
public final class DispatchersInitializer implements Function0<Object> {
    private final AppGraph graph;
    private final int id;

    public DispatchersInitializer(AppGraph graph, int id) {
        this.graph = graph;
        this.id = id;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 12:
                return graph.dispatchers();
            default:
                throw new IllegalArgumentException("No component " + id);
        }
    }
}
