/*
 * Builds and posts notifications on one "general" channel. show and sendNotification both end in
 * post, which registers the channel, builds an auto-cancelling notification and posts it under a
 * new id. showNotification posts nothing itself: it launches SendNotificationTask on the io
 * dispatcher and returns at once. Ids come from one counter shared by every instance.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import co.touchlab.kermit.Logger
import com.velrara.zozulya.MainActivity
import com.velrara.zozulya.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Posts the app's general notifications: push messages (showNotification, which runs
 * SendNotificationTask) and the engagement notifications (show). Its log tag is NotificationManager.
 */
class NotificationSender(
    @JvmField val context: Context,
    @JvmField val notificationManager: NotificationManager,
    @JvmField val dispatchers: DispatcherSet,
    @JvmField val scope: CoroutineScope,
) {
    /**
     * Created on first use only, so building a sender does not create a logger.
     */
    @JvmField
    val logger: Lazy<Logger> = lazy { LogProvider(10).invoke() as Logger }

    /** Posts [content]; a tap sends its pendingIntent. */
    fun show(content: NotificationContent) {
        post(content.title, content.body, content.pendingIntent)
    }

    /**
     * The channel is registered before every post so that it exists before the first notify, since
     * Android 8+ does not show a notification on a channel that was never created. Registering an
     * existing id again does not add a second channel.
     */
    private fun post(title: String?, text: String?, contentIntent: PendingIntent?) {
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notificaton_24)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // Each post takes the next id, so a new notification never replaces an earlier one, and
        // setAutoCancel removes it once tapped.
        notificationManager.notify(nextId.incrementAndGet(), notification)
    }

    companion object {
        const val CHANNEL_ID = "general"

        /**
         * The counter starts at the epoch seconds modulo 1,000,000, which always fits in an Int.
         * For example, 1,700,000,123,456 ms gives 1,700,000,123 s, so the first id is 124.
         */
        private val nextId = AtomicInteger((System.currentTimeMillis() / 1000L % 1_000_000L).toInt())

        /** Sends the notification on the io dispatcher (SendNotificationTask, CoroutineLambda case 1). */
        @JvmStatic
        fun showNotification(handler: NotificationSender, title: String, body: String, extras: Bundle?) {
            @Suppress("UNCHECKED_CAST")
            handler.scope.launch(handler.dispatchers.io, block = SendNotificationTask(handler, NotificationData(title, body, extras), null) as suspend CoroutineScope.() -> Unit)
        }

        /** Posts a notification whose tap opens MainActivity with [extras]. */
        @JvmStatic
        fun sendNotification(sender: NotificationSender, title: String, message: String, extras: Bundle?) {
            // NEW_TASK lets a non-activity context start the activity. CLEAR_TOP reuses an
            // existing MainActivity instead of stacking a new one.
            val intent = Intent(sender.context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (extras != null) putExtras(extras)
            }
            // Every call uses request code 0 and an intent that differs only in extras, so all
            // calls share one PendingIntent. FLAG_UPDATE_CURRENT makes it carry the latest call's
            // extras.
            val pendingIntent = PendingIntent.getActivity(
                sender.context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            sender.post(title, message, pendingIntent)
        }
    }
}
