package unnamed;

import kotlin.jvm.functions.Function0;

/** A container factory under the name ZozulyaFcm uses: id 6 is the notification sender. */
public final class GraphComponentInitializer implements Function0<Object> {
    private final AppGraph graph;
    private final int id;

    public GraphComponentInitializer(AppGraph graph, int id) {
        this.graph = graph;
        this.id = id;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 6:
                return graph.notificationSender();
            default:
                throw new IllegalArgumentException("No component " + id);
        }
    }
}
