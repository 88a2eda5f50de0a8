package unnamed

import android.os.Bundle

/** A notification to send: title, message and the extras its tap hands to MainActivity. */
class NotificationData(
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val extras: Bundle?,
)
