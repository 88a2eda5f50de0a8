package unnamed

import android.content.Context

/** The context the app's notifications build their tap intents from. */
class NotificationIntentProvider(@JvmField val context: Context)
