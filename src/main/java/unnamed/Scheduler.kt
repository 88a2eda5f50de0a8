package unnamed

/** Arms the next chime from the current settings, or cancels it when chimes are off. */
interface Scheduler : Store {
    suspend fun refresh()

    /**
     * The use cases call this after each change that moves the next chime.
     */
    suspend fun reschedule()
}
