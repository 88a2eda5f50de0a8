/*
 * Builds and posts one day's engagement notification when run in a coroutine scope. invoke hands
 * off to invokeNotification, which first gets the title and body from
 * EngagementNotifier.buildContent. It then wraps an intent that opens MainActivity in an immutable
 * PendingIntent and shows the content through the notifier's sender. Cancellation is rethrown so
 * the coroutine stops. Any other failure is logged with the day and swallowed, so a missing string
 * or a sender error never reaches the launching scope.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.velrara.zozulya.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * Sends the engagement notification of one day (variant 0 of NotificationAndCleanupCoroutine, moved
 * here; EngagementNotificationReceiver launches it).
 */
class EngagementPostTask(
    val owner: EngagementNotifier,
    var day: Int,
    val boost: Boolean,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(receiver: CoroutineScope) {
        invokeNotification(receiver)
    }

    suspend fun invokeNotification(scope: CoroutineScope) {
        val notifier = owner as EngagementNotifier
        try {
            val (title, body) = EngagementNotifier.buildContent(notifier, day, boost)

            val intent = Intent(notifier.contextProvider.context, MainActivity::class.java).apply {
                // NEW_TASK is needed because the notification is not started from an activity;
                // CLEAR_TOP reuses an existing MainActivity instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // Every day uses request code 0 and an equal intent, so all days resolve to the same
            // PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                notifier.app,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val content = NotificationContent(
                title = title,
                body = body,
                pendingIntent = pendingIntent
            )

            val sender = notifier.notificationSender
            // show runs on the sender's io dispatcher, and this coroutine waits for it before
            // logging success.
            withContext(sender.dispatchers.io) { sender.show(content) }

            notifier.logger.d("Sent engagement notification for day $day")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            notifier.logger.e("Error sending notification for day $day", e)
        }
    }
}
