package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs its work on. */
class DispatcherSet {
    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val io = Dispatchers.IO

    @JvmField
    val worker = Dispatchers.Default

    /**
     * The same dispatcher as io, just as scopeDispatcher is worker. Changing io or worker changes
     * these too.
     */
    @JvmField
    val workDispatcher = io

    @JvmField
    val scopeDispatcher = worker
}
