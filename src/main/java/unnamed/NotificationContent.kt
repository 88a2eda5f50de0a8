package unnamed

import android.app.PendingIntent

/** What a notification shows: title, text, an optional action, and what a tap opens. */
class NotificationContent(
    val title: String? = null,
    val text: String? = null,
    val actionTitle: String? = null,
    val actionIntent: PendingIntent? = null,
    val pendingIntent: PendingIntent? = null,
) {
    /**
     * This form has no action button.
     */
    constructor(title: String?, body: String?, pendingIntent: PendingIntent?) : this(title, body, null, null, pendingIntent)

    /**
     * Another name for text.
     */
    val body: String?
        get() = text
}
