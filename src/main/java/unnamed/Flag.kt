package unnamed

/** A switch of the app's state. */
class Flag(@JvmField val value: Boolean)

/**
 * Created on first read, and it starts as true.
 */
object AppState {
    @JvmField
    val state: Lazy<Flag> = lazy { Flag(true) }
}
