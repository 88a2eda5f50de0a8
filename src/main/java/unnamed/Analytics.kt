package unnamed

/** The settings' analytics: events of the chime settings, and the user properties they set. */
class Analytics(@JvmField val tracker: AnalyticsTracker, @JvmField val preferences: AnalyticsPreferences) {
    /**
     * The time is sent as given, under "time".
     */
    fun startTimeSet(time: String) = tracker.client.logEvent("start_time_set") { param("time", time) }

    fun endTimeSet(time: String) = tracker.client.logEvent("end_time_set") { param("time", time) }
}

/** Sets analytics user properties. */
class AnalyticsPreferences(tracker: AnalyticsTracker) {
    @JvmField
    val store = UserPropertyStore(tracker)
}

class UserPropertyStore(private val tracker: AnalyticsTracker) {
    /**
     * The value is sent as "true" or "false"; the key comes second.
     */
    fun putBoolean(value: Boolean, key: String) = tracker.client.backend.setUserProperty(key, value.toString())
}
