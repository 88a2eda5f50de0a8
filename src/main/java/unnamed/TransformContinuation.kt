package unnamed

import kotlinx.coroutines.coroutineScope

object TransformContinuation {
    /**
     * Builds a task that runs the transform inside its own scope.
     */
    fun transform(
        context: Any,
        data: Any,
        callback: TransformSource,
        options: TransformOptions,
        defaultValue: Float,
    ): suspend () -> Unit = {
        coroutineScope {
            // The transform runs inside its own scope only when the returned task is invoked, not
            // when it is built.
            callback.transform(context, data, options, defaultValue)
        }
    }
}
