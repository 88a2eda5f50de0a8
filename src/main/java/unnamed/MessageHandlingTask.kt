package unnamed

import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * What ZozulyaFcm starts for each push message: hands it to the notification sender, which shows it
 * (PushNotificationTask).
 */
class MessageHandlingTask(
    private val message: RemoteMessage,
    private val notificationSender: Lazy<*>,
    continuation: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * A fresh PushNotificationTask runs per message in the caller's scope. The sender is resolved
     * on the first message.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val task = PushNotificationTask(notificationSender.value as NotificationSender, message, null)
        @Suppress("UNCHECKED_CAST")
        (task as suspend CoroutineScope.() -> Unit).invoke(scope)
    }
}
