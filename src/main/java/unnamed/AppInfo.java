package unnamed;

import android.content.Context;

import com.velrara.zozulya.App;

/** The app and its context, for parts that check the device's state. */
public final class AppInfo {
    public final App app;
    public final Context context;

    public AppInfo(App app) {
        this.app = app;
        this.context = app;
    }
}
