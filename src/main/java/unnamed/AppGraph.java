package unnamed;

import com.velrara.zozulya.App;

/** The container that App creates, under the name most callers use. */
public final class AppGraph extends MuteState {
    public AppGraph(App app) {
        super(app);
    }
}
