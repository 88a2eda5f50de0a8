/*
 * Runs one of three suspend actions chosen by kind, casting receiver, argument and block to the
 * types that branch expects. Kind 0 sets a drag target on a ViewModel, runs the drag block, and
 * moves to and settles on the target if confirmChange accepts it. Kind 1 runs a context action and
 * then a callback, and any other kind runs a block under an InputBlocker.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.withTimeout

internal class ActionSuspendLambda(
    val receiver: Any?,
    val argument: Any?,
    private val block: Function<*>,
    @JvmField
    val kind: Int,
) {
    /**
     * The casts assume the constructor was given values that match kind; a mismatch throws
     * ClassCastException only when run is called.
     */
    suspend fun run(): Any {
        when (kind) {
            0 -> {
                val state = this.receiver as ViewModel
                state.dragTarget.setValue(argument)
                val scope = ViewModelScope(state, 2)
                val dragBlock = Block(block as SuspendBlock, state, null, 4)
                SuspendFunctionHolder.execute(scope, dragBlock)
                // Only an accepted target moves the drag, updates currentState and settles; a
                // rejected one leaves currentState unchanged, while dragTarget keeps the new
                // value.
                if (state.confirmChange.invoke(argument)) {
                    val position: Float = state.anchors().positionOf(argument)
                    // The drag ends at the anchor's position and carries the last recorded
                    // velocity.
                    state.dragScope.dragTo(position, state.lastVelocity.floatValue())
                    state.currentState.setValue(argument)
                    state.settle(argument)
                }
                return Unit
            }

            1 -> {
                val action = this.receiver as suspend (Context) -> Any?
                val context = this.argument as Context
                action.invoke(context)
                // The callback runs only if the action returns normally; an exception from the
                // action skips it.
                val onComplete = this.block as () -> Any?
                onComplete.invoke()
                return Unit
            }

            else -> {
                val action = this.block as suspend () -> Any?
                val priority = this.argument as DispatcherType
                val blocker = this.receiver as InputBlocker
                try {
                    if (priority == DispatcherType.UserInput) {
                        action.invoke()
                    } else {
                        // Work of any priority other than UserInput is cancelled with a
                        // TimeoutCancellationException after 1500 ms, while UserInput work has no
                        // limit.
                        withTimeout(1500L) { action.invoke() }
                    }
                } finally {
                    // Runs on success, timeout or failure, and releases the blocker unless the
                    // priority is PreventUserInput.
                    if (priority != DispatcherType.PreventUserInput) {
                        blocker.release()
                    }
                }
                return Unit
            }
        }
    }
}
