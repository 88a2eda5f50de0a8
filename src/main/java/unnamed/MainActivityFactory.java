/*
 * Supplies three lazy values for MainActivity, chosen by caseIndex: the PermissionPreferences from
 * the app graph, a ViewModel factory for MainViewModel, and the MainViewModel held in the
 * activity's viewState. Each call reads the stored activity when invoke runs.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import com.velrara.zozulya.App;
import com.velrara.zozulya.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

public final class MainActivityFactory implements Function0 {
    public final int caseIndex;
    public final MainActivity activity;

    public MainActivityFactory(MainActivity mainActivity, int i) {
        this.caseIndex = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i = MainActivity.initTrigger;
                Context applicationContext = mainActivity.getApplicationContext();
                // The application context must be App, or the cast throws ClassCastException.
                AppGraph graph = ((App) applicationContext).getGraph();
                // The class-name string is the key into the graph's instances, and
                // AppGraphProvider with index 11 is passed for the case where no entry exists yet.
                return (PermissionPreferences) graph.instances.getOrCreate("com.velrara.ui.messages.permissions.PermissionPreferences", new AppGraphProvider(graph, 11));
            case 1:
                MainActivity mainActivity2 = this.activity;
                int i2 = MainActivity.initTrigger;
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                // The built factory has one initializer, for MainViewModel only.
                builder.addInitializer(Reflection.getOrCreateKotlinClass(MainViewModel.class), (Function1) new ViewModelInitializers(25, mainActivity2));
                return builder.build();
            default:
                MainActivity mainActivity3 = this.activity;
                int i3 = MainActivity.initTrigger;
                return (MainViewModel) mainActivity3.viewState.getValue();
        }
    }
}
