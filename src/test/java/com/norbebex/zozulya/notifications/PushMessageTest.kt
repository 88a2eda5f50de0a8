/*
 * Feeds hand-built RemoteMessages to ZozulyaFcm's onMessageReceived and reads back what the shadow
 * NotificationManager holds. Both kinds of message are expected to post: notification messages,
 * whose fields use the gcm.n. keys, and data-only messages with plain title and body keys. A
 * missing title becomes the app name, and a missing body posts nothing. The service is created
 * once per test through a kept controller, so the last test can destroy it and watch its scope
 * end.
 */
package com.norbebex.zozulya.notifications

import android.app.NotificationManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import com.velrara.zozulya.R
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.isActive

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * create() runs the service's onCreate. The controller is kept so that a test can call destroy
     * later.
     */
    private val controller = Robolectric.buildService(ZozulyaFcm::class.java).create()
    private val service = controller.get()

    /**
     * Puts each pair into a Bundle as a string, which is the form RemoteMessage reads both data
     * and notification fields from.
     */
    private fun message(vararg entries: Pair<String, String>) =
        RemoteMessage(Bundle().apply { for ((key, value) in entries) putString(key, value) })

    /**
     * Collects (title, body) pairs. The tests compare them as sets, so the order of posting does
     * not matter.
     */
    private fun posted() = notifications.allNotifications.map {
        it.extras.getString(NotificationCompat.EXTRA_TITLE) to it.extras.getString(NotificationCompat.EXTRA_TEXT)
    }

    @Test
    fun aNotificationMessageAndADataOnlyMessageAreEachPosted() {
        // "gcm.n.e" set to "1" marks a notification message. The second call carries the same kind
        // of fields as plain data.
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "Sale", "gcm.n.body" to "Pro for less"))
        service.onMessageReceived(message("title" to "News", "body" to "A new chime"))
        await("two notifications") { notifications.allNotifications.size == 2 }

        assertEquals(setOf("Sale" to "Pro for less", "News" to "A new chime"), posted().toSet())
        // Whichever notification comes first, tapping it opens MainActivity.
        val opens = shadowOf(notifications.allNotifications.first().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }

    @Test
    fun aMissingTitleFallsBackToTheAppName() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.body" to "No title here"))
        service.onMessageReceived(message("body" to "Nor here"))
        await("two notifications") { notifications.allNotifications.size == 2 }

        val appName = app.getString(R.string.application_name)
        assertEquals(setOf(appName to "No title here", appName to "Nor here"), posted().toSet())
    }

    @Test
    fun aMessageWithoutABodyShowsNothing() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "Only a title"))
        service.onMessageReceived(message("title" to "Data without body"))
        // Messages are handled in order on the main thread, so the two above are done once this one shows.
        service.onMessageReceived(message("body" to "Last"))
        await("a notification") { notifications.allNotifications.isNotEmpty() }
        // The pause lets any late post from the first two messages show up before the list is
        // compared.
        Thread.sleep(200)

        assertEquals(listOf(app.getString(R.string.application_name) to "Last"), posted())
    }

    @Test
    fun destroyingTheServiceLetsTheLastMessageFinishThenEndsItsScope() {
        service.onMessageReceived(message("body" to "Just in time"))
        // The service is destroyed right after the message is queued. The notification must still
        // arrive, and only after that is the scope expected to go inactive.
        controller.destroy()
        await("the notification") { notifications.allNotifications.isNotEmpty() }
        await("the service scope to end") { !(service.scope.value as CoroutineScope).isActive }
    }
}
