package unnamed

/** A part of the app that starts with it: App.onCreate starts the container's features. */
interface AppFeature {
    /**
     * Called from App.onCreate on the main thread before any activity starts, so long work belongs
     * in a coroutine.
     */
    fun onCreate()
}
