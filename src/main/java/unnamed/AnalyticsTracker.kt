package unnamed

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.logEvent

/** Sends the app's analytics events to Firebase Analytics. */
class AnalyticsTracker(firebase: FirebaseAnalytics) {
    @JvmField
    val client = AnalyticsClient(firebase)
}

/**
 * Wraps FirebaseAnalytics. UserPropertyStore sets user properties on backend directly.
 */
class AnalyticsClient(@JvmField val backend: FirebaseAnalytics) {
    fun logEvent(name: String, block: ParametersBuilder.() -> Unit) = backend.logEvent(name, block)
}

/** Parameters of the chime event: whether the chime was skipped. */
class EventParamsBuilder(private val skipped: Boolean, private val id: Int) : (ParametersBuilder) -> Unit {
    /**
     * skipped is sent as "true" or "false"; id is not sent.
     */
    override fun invoke(builder: ParametersBuilder) = builder.param("skipped", skipped.toString())
}

/** Parameters naming the setting or feature an event is about. */
class EventParams(private val text: String, private val id: Int) : (ParametersBuilder) -> Unit {
    /**
     * Only text is sent, as "details"; id is not sent.
     */
    override fun invoke(builder: ParametersBuilder) = builder.param("details", text)
}

/** No parameters. */
class PresetLambda(private val id: Int) : (ParametersBuilder) -> Unit {
    /**
     * Adds nothing; id is not read.
     */
    override fun invoke(builder: ParametersBuilder) = Unit
}
