package unnamed

/** A chime player: plays its sound at a volume on a channel, optionally vibrating; [preview] plays a short sample. */
interface BellPlayer {
    suspend fun play(volume: Float, vibrate: Boolean, preview: Boolean, output: SoundChannel)

    /**
     * Not a suspend function, so it can be called from outside the coroutine that is playing.
     */
    fun stop()
}
