package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** A coroutine scope under the name the app's services use. */
open class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    fun scopeContext(): CoroutineContext = coroutineContext
}
