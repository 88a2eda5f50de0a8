/*
 * A collector that sits between a settings flow and its downstream collector and converts each
 * value by kind before passing it on. Kind 4 turns preferences into a chime mode, kind 6 turns the
 * next chime time into display text, and kind 13 logs a mode and wraps it in a state. In every
 * kind, target is the downstream collector, and payload holds what that kind needs: a default
 * mode, a pair of formatters, or a logger and a fallback state.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the values of the settings flows that the chime settings read, by [kind] (the app's cases
 * of ServiceCoroutineTask): the chime mode, the "next chime at" text, and the mode shown as new.
 */
class SettingsFlowTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> {
                val default = payload as BeepMode
                val downstream = target as FlowCollector<Any?>
                val name = (value as Preferences)[BeepModePreferences.BEEP_MODE_KEY] ?: default.name
                // A missing key or a stored name that no BeepMode has both fall back to the
                // default.
                downstream.emit(BeepMode.entries.firstOrNull { it.name == name } ?: default)
            }
            6 -> {
                val downstream = target as FlowCollector<Any?>
                val time = value as LocalDateTime?
                println("### nextBeepTime: " + time)
                var formatted: String? = null
                if (time != null) {
                    // HOURS.between truncates, so a time 23h59m ahead counts as 23 and takes the
                    // first formatter; 24 hours or more takes the second.
                    val hours = ChronoUnit.HOURS.between(LocalDateTime.now(), time)
                    val formatters = payload as FieldPair
                    formatted = time.format(
                        if (hours >= 24L) formatters.second as DateTimeFormatter else formatters.first as DateTimeFormatter
                    )
                }
                downstream.emit(formatted)
            }
            13 -> {
                val downstream = target as FlowCollector<Any?>
                val mode = value as BeepMode?
                val dependencies = payload as Pair<Any?, Any?>
                val logger = (dependencies.first as Lazy<*>).value as Logger
                val message = "New beep mode: " + mode
                val tag = logger.tag
                if (logger.config.minSeverity <= Severity.Debug) {
                    logger.log(Severity.Debug, tag, null, message)
                }
                // A null mode emits the fallback state held as the payload's second value.
                val state: Any = if (mode != null) SelectedBeepModeState(mode) else dependencies.second as BeepModeState
                downstream.emit(state)
            }
            else -> error("No settings flow $kind")
        }
    }
}
