package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A start-up feature that refreshes, in [scope], what the app keeps armed outside itself each time
 * the app starts. DependencyProvider case 6 makes two: one over the engagement alarms (its
 * ScheduleUseCases(app, AlarmManager, days), here EngagementAlarmScheduler) and one over the promotion
 * config (ConfigRefresher(PromoConfig, Scheduler): fetches and activates it; a failed fetch keeps
 * the values).
 */
class ConfigRefresher(private val scope: CoroutineScope, private val refresh: suspend () -> Unit) : AppFeature {

    /**
     * The scheduler's suspend function is the whole refresh. Unlike the promotion constructor, its
     * failures are not caught here.
     */
    constructor(engagementAlarms: EngagementAlarmScheduler, scope: CoroutineScope) : this(scope, engagementAlarms::scheduleNotifications)

    constructor(promoConfig: PromoConfig, scope: CoroutineScope) : this(scope, {
        try {
            // An exception here is logged below and not rethrown, so the values already held stay
            // in use.
            promoConfig.refresh()
        } catch (e: Exception) {
            Log.w("ConfigRefresher", "Remote config fetch failed", e)
        }
    })

    override fun onCreate() {
        // Returns at once. The refresh runs in scope and ends when the scope is cancelled.
        scope.launch { refresh() }
    }
}
