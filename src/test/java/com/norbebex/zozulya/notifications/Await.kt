package com.norbebex.zozulya.notifications

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds (work also runs on the background dispatchers). */
internal fun await(what: String, condition: () -> Boolean) {
    // The deadline is wall time, since work on the background dispatchers runs outside the looper.
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Sleeping gives background threads time to finish between idles.
        Thread.sleep(10)
    }
    fail("Timed out waiting for $what")
}
