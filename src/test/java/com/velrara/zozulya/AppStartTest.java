package com.velrara.zozulya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start as Android does it: App, then MainActivity; prints what the main screen holds. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appBuildsItsContainerAndMainActivityResumes() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getGraph());
        System.out.println("App started, container: " + app.getGraph());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        System.out.println("MainActivity: " + controller.get().getLifecycle().getCurrentState());
        print(controller.get().getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
