/*
 * A view-model factory chosen by id. Id 25 takes the app graph from the captured activity's
 * application and builds a MainViewModel from the graph and its main settings. Any other id
 * throws.
 */
package unnamed;

import android.app.Application;

import com.velrara.zozulya.App;
import com.velrara.zozulya.MainActivity;

import kotlin.jvm.functions.Function1;

/** The view-model initializers, chosen by id; 25 makes the main settings screen's MainViewModel. */
public final class ViewModelInitializers implements Function1<Object, Object> {
    public final int id;
    public final Object captured;

    public ViewModelInitializers(int id, Object captured) {
        this.id = id;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object extras) {
        switch (id) {
            case 25: {
                // captured must be a MainActivity whose Application is an App, or these casts
                // throw ClassCastException.
                Application application = ((MainActivity) captured).getApplication();
                AppGraph graph = ((App) application).getGraph();
                return new MainViewModel(graph, graph.mainSettings());
            }
            default:
                throw new IllegalArgumentException("No initializer " + id);
        }
    }
}
