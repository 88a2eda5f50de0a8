package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The chime scheduler: computes the next chime for the chosen mode within the window and weekdays,
 * arms the exact alarm for it and stores its time; cancels both when chimes are off.
 */
class BeepSchedulerImpl(
    private val beepManager: Lazy<BeepManager>,
    private val calculators: Lazy<ChimeCalculators>,
    private val settings: Lazy<BeepSettingsRepository>,
    private val modes: Lazy<BeepModePreferences>,
    private val nextTime: Lazy<NextTimeRepository>,
) : Scheduler {

    /**
     * Every settings read and every alarm call in this method runs on Dispatchers.IO.
     */
    override suspend fun refresh() = withContext(Dispatchers.IO) {
        if (!settings.value.isBeepEnabled()) {
            beepManager.value.cancelBeep()
            // The stored time is cleared with the alarm, so no earlier time stays stored while
            // chimes are off.
            nextTime.value.setNextTime(null)
            return@withContext
        }
        val mode = modes.value.currentMode()
        val interval = settings.value.interval()
        val time = calculators.value.calculatorFor(mode, interval).nextChimeTime()
        val armed = beepManager.value.scheduleBeep(time)
        // A failed arming stores null, so a stored time always belongs to an alarm that was armed.
        nextTime.value.setNextTime(if (armed) time else null)
    }

    override suspend fun reschedule() {
        // Cancelling first means refresh always arms the alarm again from scratch.
        withContext(Dispatchers.IO) { beepManager.value.cancelBeep() }
        refresh()
    }
}
