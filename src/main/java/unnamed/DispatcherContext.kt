package unnamed

import kotlin.coroutines.CoroutineContext

/** A coroutine context under the name some callers use. */
open class DispatcherContext(delegate: CoroutineContext) : CoroutineContext by delegate
