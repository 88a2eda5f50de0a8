/*
 * Plays one chime in one of two modes fixed by the constructor used: mode 0 strikes ship's bells
 * for the current half hour, and mode 1 speaks the current time through text-to-speech. play
 * branches on the mode, optionally starts a vibration pattern, and hands the work to
 * BellPatternTask or AnnouncementSpeaker inside coroutineScope, so it returns only when that work
 * ends. stop cancels playJob, stops the vibrator and stops the player of the current mode. The
 * companion's helpers pick the voice and release an engine for the speech path.
 */
package unnamed

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.random.Random

class ShipBellPlayer : BellPlayer {

    // 0: ship bell sound files, 1: text-to-speech
    private val mode: Int

    /**
     * Read once into a local in stop, so the isActive check and the cancel act on the same job
     * even if another thread replaces it.
     */
    @Volatile
    internal var playJob: Job? = null

    internal var app: App
    internal var vibrator: HapticController
    private var source: Any
    private var mediaPlayerFactory: LogProvider
    private var loggerHolder: Lazy<Logger>
    /**
     * Bell mode keeps a Lazy of the sound player here and speech mode keeps a TextToSpeechFactory,
     * so stop casts it to Lazy only in mode 0.
     */
    internal var lazyPlayer: Any
    /**
     * In bell mode this and mediaPlayer hold the two bell file names; in speech mode stop casts
     * them to TextToSpeech and MediaPlayer.
     */
    internal var tts: Any? = null
    internal var mediaPlayer: Any? = null

    constructor(app: App, mediaPlayerFactory: LogProvider, source: BellChimeCalculator, vibrator: HapticController) {
        this.mode = 0
        this.app = app
        this.mediaPlayerFactory = mediaPlayerFactory
        this.source = source
        this.vibrator = vibrator
        this.loggerHolder = lazy(LoggerFactory(3))
        this.lazyPlayer = lazy(LazyInitializer(22, this))
        this.tts = "ship_bell_1.ogg"
        this.mediaPlayer = "ship_bell_2.ogg"
    }

    constructor(app: App, vibrator: HapticController, source: VoiceRepository, mediaPlayerFactory: LogProvider) {
        this.mode = 1
        this.loggerHolder = lazy(LoggerFactory(18))
        this.lazyPlayer = TextToSpeechFactory(app, null, 8)
        this.app = app
        this.vibrator = vibrator
        this.source = source
        this.mediaPlayerFactory = mediaPlayerFactory
    }

    override suspend fun play(volume: Float, vibrate: Boolean, preview: Boolean, channel: SoundChannel) {
        if (mode != 0) {
            val speechFlag = PreferenceFlagFlow((source as VoiceRepository).dataStore.data, 0)
                .distinctUntilChanged()
                .first()

            if (vibrate) {
                // The first entry is a 500 ms delay before the pattern starts. The remaining 20
                // are random lengths from 200 to 1000 ms, as long as the app's other pulses and gaps.
                val vibrationLengths = LongArray(21) {
                    if (it == 0) 500L else Random.nextLong(200, 1001)
                }
                val amplitudes = IntArray(21) {
                    // Even indexes, including the leading 500 ms delay, get amplitude 0, so the
                    // pattern alternates silence with pulses of random strength from 0 to 254.
                    if (it % 2 == 0) 0 else Random.nextInt(0, 255)
                }
                vibrator.vibrate(VibrationPattern(vibrationLengths, amplitudes, -1))
            }

            try {
                val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                    .withLocale(Locale.getDefault())
                val timeText = LocalTime.now().format(formatter)
                // Only the first two SoundChannel ordinals are mapped. Any other ordinal throws before
                // speaking and is rethrown after the vibrator is stopped.
                val streamType = when (channel.ordinal) {
                    0 -> 4
                    1 -> 3
                    else -> throw NoWhenBranchMatchedException()
                }

                coroutineScope(
                    AnnouncementSpeaker(this, speechFlag, volume, streamType, timeText, vibrate)
                )
                return
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                if (vibrate) {
                    vibrator.stop()
                }
                throw throwable
            }
        }

        val now = LocalDateTime.now()
        val chimeScheduler = source as BellChimeCalculator
        // Example: at 14:45 hourSegment is 2 and isHalfHour is true, giving 5 bells; at 16:10
        // hourSegment is 0 before the half hour, giving 8.
        val hourSegment = now.hour % 4
        val isHalfHour = now.minute >= 30
        val logger = chimeScheduler.logger.value
        val timestamp = now.hour
        logger.v("Bell hour: time.hour = $timestamp, hour: $hourSegment")
        logger.v("isHalfHour: $isHalfHour")

        // One bell per half hour elapsed in the current four-hour watch
        val bellCount = if (now.minute >= 30) {
            when (hourSegment) {
                1 -> 3
                2 -> 5
                3 -> 7
                else -> 1
            }
        } else {
            when (hourSegment) {
                0 -> 8
                1 -> 2
                2 -> 4
                3 -> 6
                else -> 1
            }
        }

        chimeScheduler.logger.value.v("Bell count: $bellCount")
        loggerHolder.value.d("Playing ship bell pattern with $bellCount and vibrate=$vibrate")
        coroutineScope(
            BellPatternTask(
                bellCount = bellCount,
                player = this,
                vibrate = vibrate,
                volume = volume,
                channel = channel
            )
        )
    }

    fun getLogger(): Logger {
        return loggerHolder.value
    }

    override fun stop() {
        vibrator.stop()
        if (mode == 0) {
            val activeJob = playJob
            if (activeJob?.isActive == true) {
                activeJob.cancel(null)
            }
            (lazyPlayer as Lazy<MediaSoundPlayer>).value.stop()
            return
        }

        try {
            val activeJob = playJob
            if (activeJob?.isActive == true) {
                activeJob.cancel(null)
            }
            (tts as TextToSpeech?)?.stop()
            (mediaPlayer as MediaPlayer?)?.stop()
            (mediaPlayer as MediaPlayer?)?.release()
            // Cleared after release so that a later stop does not stop or release the same player
            // again.
            mediaPlayer = null
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // Failures inside this block are logged instead of thrown, so apart from cancellation
            // they do not reach the caller.
            getLogger().e("Failed to stop TTS", throwable)
        }
    }

    companion object {
        /**
         * Looks for an engine voice whose name equals the saved voiceName; with no saved voice, no
         * engine voice list or no match, it falls back to the device's default locale.
         */
        suspend fun applyVoice(player: ShipBellPlayer, tts: TextToSpeech) {
            val preferredVoice = (player.source as VoiceRepository).voiceFlow().first()
            var matchedVoice: Voice? = null
            if (preferredVoice != null) {
                val voices = tts.voices
                if (voices != null) {
                    val iterator = voices.iterator()
                    while (iterator.hasNext()) {
                        val candidate = iterator.next()
                        if (candidate.name == preferredVoice.voiceName) {
                            matchedVoice = candidate
                            break
                        }
                    }
                }
            }

            if (matchedVoice != null) {
                tts.setVoice(matchedVoice)
            } else {
                tts.setLanguage(Locale.getDefault())
            }
        }

        @JvmStatic
        fun releaseSpeech(player: ShipBellPlayer, speech: TextToSpeech?, stopVibrator: Boolean) {
            speech?.stop()
            speech?.shutdown()
            if (stopVibrator) {
                player.vibrator.stop()
            }
        }
    }
}
