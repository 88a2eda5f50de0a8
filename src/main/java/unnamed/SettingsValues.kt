package unnamed

import android.media.AudioAttributes
import android.media.AudioManager

/** The chime modes, in the order the playback dispatcher reads them by ordinal. */
enum class BeepMode : LabelOption { SPEAK_TIME, BEEP, SHIP_BELL, BIG_BEN, LA_CHIESA }

/** The chime mode under the name the Pro-features reset uses. */
typealias AlarmMode = BeepMode

/** How the alarm is armed: as an alarm clock, or as an exact alarm. */
enum class AlarmPermission { ALARM_CLOCK, EXACT_ALARM }

/** The channel a chime plays on. */
enum class SoundChannel(@JvmField val streamType: Int, @JvmField val usage: Int) {
    /**
     * ShipBellPlayer maps ordinal 0 to stream 4 and 1 to 3, matching these entries; reordering
     * swaps the streams, and a third entry makes speech throw.
     */
    ALARM(AudioManager.STREAM_ALARM, AudioAttributes.USAGE_ALARM),
    MUSIC(AudioManager.STREAM_MUSIC, AudioAttributes.USAGE_MEDIA),
}

enum class VibrationMode { DISABLED, ENABLED }

enum class Theme : DisplayItem { LIGHT, DARK, SYSTEM }

enum class SurfaceStyle { SOLID, FROSTED_GLASS }

enum class SizeLevel { SMALL, MEDIUM, LARGE }

/** The interval choices in minutes. */
enum class Interval(@JvmField val value: Int) : LabelValue { MIN_5(5), MIN_10(10), MIN_15(15), MIN_20(20), MIN_30(30), MIN_60(60) }

/** A chosen ringtone by its id. */
data class SoundReference(val id: String)

/** The end of a temporary mute, with which shorter choices still fit within the next day. */
sealed interface DeadlineState

object NoDeadline : DeadlineState

data class Deadline(val time: Long, val in15: Boolean, val in30: Boolean, val in60: Boolean) : DeadlineState

/** A failed read. */
object FailedResult

/** The states of a DataStore read, of which the app only ever sees data. */
sealed interface StoreState

class StoreReadFailure(val error: Throwable) : StoreState

class StoreData(val value: Any?) : StoreState

object FinalStoreState : StoreState

object UninitializedStoreState : StoreState

object ClosedStoreState : StoreState

/** The options the settings screen's drop-downs label: an interval, a chime mode, a theme. */
interface LabelValue

interface LabelOption

interface DisplayItem
