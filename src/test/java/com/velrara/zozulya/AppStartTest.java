package com.velrara.zozulya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appBuildsItsContainerAndMainActivityResumes() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getGraph());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
    }
}
