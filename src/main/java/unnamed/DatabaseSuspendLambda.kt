/*
 * Runs one of four coroutine bodies chosen by variant, casting primary and secondary to different
 * types in each branch, so a mismatched pairing throws ClassCastException. Variant 0 runs a
 * collector on a RoomDatabase connection. Variant 1 reacts to a boolean input through a Scheduler.
 * Variant 2 hands a ConnectionTask to the connection manager, and any other value submits a key.
 */
package unnamed

import kotlinx.coroutines.withContext

class DatabaseSuspendLambda(
    val variant: Int,
    val flag: Boolean,
    val primary: Any?,
    val secondary: Any?,
) {
    /**
     * Only variant 1 reads input, and every branch except 0 returns Unit.
     */
    public suspend fun invoke(input: Any?): Any? {
        return when (variant) {
            0 -> InvalidationFlowCollector(
                null,
                secondary as ScopeFunction,
                primary as RoomDatabase,
                flag,
            ).let { (primary as RoomDatabase).useConnection(flag, it) }
            1 -> {
                // This variant takes its flag from the lambda input.
                val enabled = input as Boolean
                val state = primary as DbState
                val interval = secondary as Scheduler
                val binding = state.binding
                // When the input is false, enqueue only if check() fails. When it is true, run the
                // task on the binding's context and trigger only if that returns false.
                if (!enabled) {
                    if (!state.checker.check()) {
                        interval.enqueue(BindingAction(binding), 1L)
                    }
                } else {
                    if (!withContext(binding.config.context, BindingTask(binding, null, 1))) {
                        interval.trigger(1L)
                    }
                }
                Unit
            }
            2 -> {
                (primary as RoomDatabase)
                    .connectionManager
                    .f
                    .G(
                        false,
                        ConnectionTask(
                            primary,
                            flag,
                            secondary as Array<String>,
                            null,
                            2,
                        ),
                    )
                Unit
            }
            else -> {
                // With flag false this branch does nothing.
                if (flag) {
                    val item = primary as ScreenFlowProvider
                    val key = secondary as String
                    item.delegate.submit(key)
                }
                Unit
            }
        }
    }
}
