package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A container factory in ServiceFactory's id scheme, for MainActivityFactory and ZozulyaFcm; it hands
 * on to the container's getters, as ServiceFactory stays outside the build.
 */
public final class AppGraphProvider implements Function0<Object> {
    private final AppGraph graph;
    private final int id;

    public AppGraphProvider(AppGraph graph, int id) {
        this.graph = graph;
        this.id = id;
    }

    @Override
    public Object invoke() {
        // Only ids 6, 11 and 12 map to container getters.
        switch (id) {
            case 6:
                return graph.notificationSender();
            case 11:
                return graph.permissionPreferences();
            case 12:
                return graph.dispatchers();
            // Any other id fails on first use instead of returning null.
            default:
                throw new IllegalStateException("No container entry " + id);
        }
    }
}
