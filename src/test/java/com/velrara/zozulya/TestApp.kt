package com.velrara.zozulya

import android.os.Looper
import java.lang.reflect.Method
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * App under Robolectric, which finds it by its name. After each test the main looper runs what is
 * still posted to it before Robolectric drops the queue: Compose's UI dispatcher lives as long as the
 * JVM, and once a callback it posted is dropped it runs nothing again, so a later test's screen never
 * takes in a state change (setContent on a shown screen, say).
 */
class TestApp : App(), TestLifecycleApplication {
    /**
     * Nothing is needed before or during a test; only afterTest does work.
     */
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // This idle must come before Robolectric clears the queue, or Compose's posted callback is
        // lost.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
