package unnamed

import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs its work on. */
open class DispatcherSet {
    @JvmField
    val main = TaskDispatcher(Dispatchers.Main)

    @JvmField
    val io = TaskDispatcher(Dispatchers.IO)

    @JvmField
    val worker = TaskDispatcher(Dispatchers.Default)

    @JvmField
    val workDispatcher = io

    @JvmField
    val scopeDispatcher = worker
}
