package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The coroutine contexts the app's services and blocking reads run on. */
object CoroutineContexts {
    @JvmField
    val defaultContext: CoroutineContext = Dispatchers.IO

    /**
     * A new SupervisorJob on each call, so each service gets its own job, and one failed child
     * does not cancel its siblings.
     */
    @JvmStatic
    fun serviceContext(): CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
}
