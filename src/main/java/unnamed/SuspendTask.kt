/*
 * A suspend function over PointerAwaitScope with two behaviours, selected by the constructor and
 * recorded in kind. Kind 0 waits for the first press in the Initial pass and hands it, together
 * with the gesture objects, to trackGesture. Kind 1 drives a PressState through a single press: it
 * resets the state, optionally runs onPress, then either releases and calls onTap or cancels. The
 * PressState changes run as coroutines in scope, each launched through launchAfterReset with
 * resetJob. Fields belonging to the other kind are null and read with !!.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class SuspendTask : suspend (PointerAwaitScope) -> Unit {
    // 0: waits for the first press and hands the gesture on, 1: tracks a press until release or cancel
    private val kind: Int

    private val gestureState: GestureState?
    private val gestureSettings: GestureSettings?
    private val onGestureEvent: Function2<*, *, *>?
    private val gestureCallback: GestureCallback?
    private val gestureTarget: GestureTarget?

    private val scope: CoroutineScope?
    private val onPress: (suspend PressState.(PointOffset) -> Unit)?
    private val onTap: ((PointOffset) -> Unit)?
    private val pressState: PressState?

    constructor(
        scope: CoroutineScope,
        onPress: suspend PressState.(PointOffset) -> Unit,
        onTap: (PointOffset) -> Unit,
        pressState: PressState
    ) {
        kind = 1
        this.scope = scope
        this.onPress = onPress
        this.onTap = onTap
        this.pressState = pressState
        gestureState = null
        gestureSettings = null
        onGestureEvent = null
        gestureCallback = null
        gestureTarget = null
    }

    constructor(
        gestureState: GestureState,
        gestureSettings: GestureSettings,
        onGestureEvent: Function2<*, *, *>,
        gestureCallback: GestureCallback,
        gestureTarget: GestureTarget
    ) {
        kind = 0
        this.gestureState = gestureState
        this.gestureSettings = gestureSettings
        this.onGestureEvent = onGestureEvent
        this.gestureCallback = gestureCallback
        this.gestureTarget = gestureTarget
        scope = null
        onPress = null
        onTap = null
        pressState = null
    }

    override suspend fun invoke(awaitScope: PointerAwaitScope) {
        when (kind) {
            0 -> {
                val down = awaitScope.awaitFirstPress(false, EventPass.Initial)
                trackGesture(
                    awaitScope,
                    down,
                    gestureState!!,
                    gestureSettings!!,
                    onGestureEvent!!,
                    gestureCallback!!,
                    gestureTarget!!
                )
            }
            else -> {
                val coroutineScope = scope!!
                val pressState = pressState!!
                // UNDISPATCHED starts reset at once on the current thread, before the first press
                // is awaited.
                val resetJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) { pressState.reset() }
                val down = awaitScope.awaitFirstPress()
                // Consuming the down marks it as handled for other pointer handlers.
                down.consume()
                val onPress = onPress!!
                // This is an identity check against the NoPressHandler sentinel, so no coroutine
                // is launched when there is no press handler.
                if (onPress !== NoPressHandler) {
                    launchAfterReset(coroutineScope, resetJob) { pressState.onPress(down.position) }
                }
                val up = awaitScope.awaitReleaseOrCancel(EventPass.Main)
                // A null result means the pointer was cancelled instead of released, so onTap is
                // not called.
                if (up == null) {
                    launchAfterReset(coroutineScope, resetJob) { pressState.cancel() }
                } else {
                    up.consume()
                    launchAfterReset(coroutineScope, resetJob) { pressState.release() }
                    // onTap runs synchronously right after the release coroutine is launched.
                    onTap!!.invoke(up.position)
                }
            }
        }
    }
}
