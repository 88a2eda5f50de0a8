/*
 * Starts the app, then brings MainActivity up to RESUMED, and prints the View tree, the Compose
 * semantics tree and a view-model log line. The compose rule sets no content of its own and is
 * used only to wait for and print the nodes the activity composed. holdPromos is applied to the
 * graph before the activity is built. The test passes when the activity is resumed, a text node
 * appears, and the MainViewModel tag has logged.
 */
package com.velrara.zozulya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Looper;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.OutputKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.NoPromosKt;

/** The app's start as Android does it: App, then MainActivity; prints what the main screen holds. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * An empty rule: the activity sets its own content, and the rule only queries it.
     */
    @Rule
    public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    @Test
    public void appBuildsItsContainerAndMainActivityResumes() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getGraph());
        NoPromosKt.holdPromos(app.getGraph());
        System.out.println("App started, container: " + app.getGraph());
        // setup() drives the activity through create, start, postCreate, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        System.out.println("MainActivity: " + controller.get().getLifecycle().getCurrentState());
        // Prints the Android View hierarchy, indenting two more spaces per level.
        print(controller.get().getWindow().getDecorView(), "  ");
        // The settings screen composes once its state has been read from the settings.
        compose.waitUntil(10_000, () -> {
            // Idling the main looper inside the condition lets posted work and recompositions run
            // while waiting.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The screen counts as composed once any node defines the Text property.
            return !compose.onAllNodes(SemanticsMatcher.Companion.keyIsDefined(SemanticsProperties.INSTANCE.getText()), false)
                    .fetchSemanticsNodes(false, "").isEmpty();
        });
        System.out.println("Main screen (Compose semantics):");
        // Integer.MAX_VALUE as the depth prints the whole tree.
        System.out.println(OutputKt.printToString(FindersKt.onRoot(compose, false), Integer.MAX_VALUE));
        // The view model's log lines go through the app's Logger to Logcat.
        assertFalse(ShadowLog.getLogsForTag("MainViewModel").isEmpty());
        System.out.println("Logcat, MainViewModel: " + ShadowLog.getLogsForTag("MainViewModel").get(0).msg);
    }

    /**
     * Walks depth-first and also prints each TextView's text in quotes.
     */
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
