package unnamed;

import com.velrara.zozulya.App;

/**
 * The app's dependency container: the registry that holds one instance of each service, and the
 * accessors that make them on first use. Callers reach it as MuteState, AppGraph and AppDependencies.
 */
public class MuteState {
    public final App app;
    public final ScopedStore store = new ScopedStore();
    public final ServiceContainer services = store;
    public final ServiceRegistry registry = store;
    public final ServiceRegistry instances = store;

    public MuteState(App app) {
        this.app = app;
    }
}
