/*
 * Launcher screen: onCreate reads the app's container, hands StartScreens a callback that shows
 * the settings screen, asks once for the notification permission and follows promo events.
 * onResume reports a happy moment each time the activity returns to the foreground. The three lazy
 * values come from MainActivityFactory with different selectors and are built only when first
 * read.
 */
package com.velrara.zozulya;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import unnamed.AppGraph;
import unnamed.MainActivityFactory;
import unnamed.MainScreen;
import unnamed.PermissionPreferences;
import unnamed.PermissionPreferencesKt;
import unnamed.PromoScreens;
import unnamed.RingtoneScreen;
import unnamed.StartScreens;
import unnamed.MainViewModel;

/**
 * The launcher activity: shows the settings screen, with the view state MainActivityFactory makes.
 */
public final class MainActivity extends ComponentActivity {
    public static int initTrigger;

    public final Lazy<PermissionPreferences> permissionPreferences = LazyKt.lazy(() -> (PermissionPreferences) new MainActivityFactory(this, 0).invoke());

    /**
     * Held in the activity's ViewModelStore, so the same instance outlives configuration changes
     * such as rotation.
     */
    public final Lazy<MainViewModel> viewState = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MainViewModel.class), this::getViewModelStore,
            () -> (ViewModelProvider.Factory) new MainActivityFactory(this, 1).invoke(), this::getDefaultViewModelCreationExtras);

    /**
     * Plain lazy: one instance per activity object, built when a callback first shows the screen.
     */
    private final Lazy<MainViewModel> screenState = LazyKt.lazy(() -> (MainViewModel) new MainActivityFactory(this, 2).invoke());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while the application class is App.
        AppGraph graph = ((App) getApplication()).getGraph();
        Runnable showMain = () -> MainScreen.show(this, screenState.getValue());
        // The start screen: Get Pro on the launches that show it (StartupNavigator), else the settings.
        StartScreens.open(this, graph, showMain);
        PermissionPreferencesKt.askNotificationsOnce(permissionPreferences.getValue(), this);
        PromoScreens.follow(this, graph, showMain, () -> MainScreen.show(this, screenState.getValue(), RingtoneScreen.MORE_APPS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PromoScreens.happyMoment(this, ((App) getApplication()).getGraph());
    }
}
