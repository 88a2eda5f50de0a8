package unnamed

import com.velrara.zozulya.App
import kotlin.coroutines.coroutineContext

class ChimePlayer(val app: App, val clock: LogProvider, val context: BellChimeScheduler, val notificationManager: ChimeNotifier) : BellPlayer {
    val loggerLazy: hk4<ol2>
    val sequenceLazy: hk4<SoundPlayer>
    @Volatile var cachedSequence: de4? = null

    init {
        val playerProducer = LogProvider3(7)
        this.loggerLazy = hk4(playerProducer)
        val seqProducer = s7(29, this)
        this.sequenceLazy = hk4(seqProducer)
    }

    override fun stop() {
        (notificationManager as DefaultChimeNotifier).stop()
        val prevSeq = cachedSequence
        // The previous sequence is only cancelled while b() reports it still active.
        if (prevSeq != null && prevSeq.b()) {
            prevSeq.c(null)
        }
        (sequenceLazy.value as SoundPlayer).stop()
    }

    override suspend fun play(scheduleMillis: Float, whenMillis: Boolean, useSharedPlayer: Boolean, continuation: hd3) {
        d62.x(ya2(this, useSharedPlayer, scheduleMillis, whenMillis, continuation, null))
    }

    suspend fun playSound(assetName: String, volume: Float, continuation: hd3) {
        val lazyVal = sequenceLazy.value as SoundPlayer
        lazyVal.play(assetName, volume, continuation)
    }

    suspend fun playHourChime(hour: Int, half: Float, isMuted: Boolean, continuation: hd3) {
        // The last stroke of an hour is the ultimo sound, so hour 3 plays 2 uno sounds plus
        // ultimo; hour 0 or less plays only ultimo.
        val startCount = maxOf(0, hour - 1)
        val logger = loggerLazy.value as ol2
        val message = "Playing full hour sequence: ${startCount} uno sounds + ultimo"
        val tag = logger.a()
        // Building the tag and message is cheap, but logging only happens at Debug level or finer.
        if (logger.a.a.compareTo(y54.Debug) <= 0) {
            logger.b(y54.Debug, tag, message, null)
        }
        var count = startCount
        while (count > 0) {
            // Each sound is preceded by this context check, so a cancelled job stops between
            // strokes instead of finishing the whole sequence.
            n61.z(coroutineContext)
            // Notifications are signalled only when isMuted is set, one per sound, before the
            // sound starts.
            if (isMuted) (notificationManager as DefaultChimeNotifier).signal(ChimeEvent.UNO)
            playSound("La_chiesa_uno.ogg", half, continuation)
            count--
        }
        n61.z(coroutineContext)
        if (isMuted) (notificationManager as DefaultChimeNotifier).signal(ChimeEvent.ULTIMO)
        playSound("La_chiesa_Ultimo.ogg", half, continuation)
    }

    suspend fun playHalfHourChime(hour: Int, half: Float, isMuted: Boolean, continuation: hd3) {
        val logger = loggerLazy.value as ol2
        val message = "Playing half hour sequence: ${hour} uno sounds + mezza"
        val tag = logger.a()
        if (logger.a.a.compareTo(y54.Debug) <= 0) {
            logger.b(y54.Debug, tag, message, null)
        }
        // Unlike the full hour, every counted stroke is an uno, so hour 3 plays 3 uno sounds plus
        // mezza.
        var remaining = hour
        while (remaining > 0) {
            n61.z(coroutineContext)
            if (isMuted) (notificationManager as DefaultChimeNotifier).signal(ChimeEvent.UNO)
            playSound("La_chiesa_uno.ogg", half, continuation)
            remaining--
        }
        n61.z(coroutineContext)
        if (isMuted) (notificationManager as DefaultChimeNotifier).signal(ChimeEvent.MEZZA)
        playSound("La_chiesa_mezza.ogg", half, continuation)
    }
}
