/*
 * Keeps the application context and the same Application cast to App, and six atomic reference
 * slots that start empty for shared state. Construction fails with ClassCastException if the
 * Application is not an App.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.velrara.zozulya.App;

import java.util.concurrent.atomic.AtomicReference;

public final class AppContextHolder {

    public final Context context;
    public final App app;

    /**
     * The six slots start holding null and are final, so callers swap their contents but never
     * replace the references.
     */
    public final AtomicReference primaryRef = new AtomicReference();
    public final AtomicReference secondaryRef = new AtomicReference();
    public final AtomicReference tertiaryRef = new AtomicReference();
    public final AtomicReference quaternaryRef = new AtomicReference();
    public final AtomicReference quinaryRef = new AtomicReference();
    public final AtomicReference senaryRef = new AtomicReference();

    public AppContextHolder(Application application) {
        this.context = application.getApplicationContext();
        this.app = (App) application;
    }
}
