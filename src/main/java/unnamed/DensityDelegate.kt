/*
 * Gives a pointer-handling coroutine its suspension scope, forwarding every unit conversion to the
 * owning node and adding timeout and touch-target helpers. It is also the continuation of the
 * handler's body: when that body finishes, it removes itself from the owner's handler list under
 * the owner's lock, then resumes the wrapped continuation with the same result. awaitPointerType
 * parks the caller in awaiter and records the requested pass, so other code can resume it later.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DensityDelegate<R>(
    val owner: PointerHandlerNode,
    val continuation: CancellableContinuation<R>
) : PointerAwaitScope, Continuation<R> {
    /**
     * Set only by awaitPointerType; runWithTimeout fails this continuation immediately when given
     * a non-positive time.
     */
    var awaiter: CancellableContinuation<Any?>? = null
    var pointerType: EventPass = EventPass.Main
    /**
     * Always empty, so the handler body runs with no dispatcher or job of its own.
     */
    val pointerTypeHolder: CoroutineContext = EmptyCoroutineContext

    override fun spToPx(value: Long) = owner.spToPx(value)
    override fun dpToSp(value: Float) = owner.dpToSp(value)
    override fun intPxToDp(value: Int) = owner.intPxToDp(value)
    /**
     * Divides instead of multiplying, for example 30 px at density 3 gives 10 dp.
     */
    override fun pxToDp(value: Float) = value / owner.density()
    override fun fontScale() = owner.fontScale()

    override fun density() = owner.density()
    override fun dpToPx(value: Float) = owner.density() * value
    override fun spRoundToPx(value: Long) = owner.spRoundToPx(value)
    override fun pxToSp(value: Float) = owner.pxToSp(value)

    override fun sizeToDpSize(value: Long) = owner.sizeToDpSize(value)
    override fun dpRoundToPx(value: Float) = owner.dpRoundToPx(value)
    override fun spToDp(value: Long) = owner.spToDp(value)
    override fun dpSizeToSize(value: Long) = owner.dpSizeToSize(value)

    override val context: CoroutineContext
        get() = pointerTypeHolder

    override fun resumeWith(result: Result<R>) {
        owner.apply {
            // Removal happens before resuming, so code running after the resume no longer finds
            // this handler in the owner's list.
            synchronized(lock) {
                handlers.remove(this@DensityDelegate)
                Unit
            }
        }

        continuation.resumeWith(result)
    }

    suspend fun awaitPointerType(
        pass: EventPass
    ): Any? = suspendCancellableCoroutine { cont ->
        pointerType = pass
        awaiter = cont
    }

    suspend fun <T> runWithTimeout(
        timeMillis: Long,
        block: suspend PointerAwaitScope.() -> T
    ): T {
        // A zero or negative limit fails the parked waiter at once instead of starting a
        // countdown.
        if (timeMillis <= 0L) {
            awaiter?.resumeWithException(PointerTimeoutException(timeMillis))
        }
        // The watcher runs alongside the block in the owner's scope and gets this delegate, so it
        // can interrupt the wait when time runs out.
        val job = owner.coroutineScope.launch(block = TimeoutWatcher(timeMillis, this, null))
        try {
            return block(this)
        } finally {
            // Runs on success, failure or cancellation, so the watcher never outlives the block.
            job.cancel(PointerCancellations.timeoutCancelled)
        }
    }

    suspend fun <T> runWithTimeoutOrNull(
        timeMillis: Long,
        block: suspend PointerAwaitScope.() -> T
    ): T? {
        return try {
            runWithTimeout(timeMillis, block)
        } catch (e: PointerTimeoutException) {
            null
        }
    }

    /**
     * Half of how far the minimum touch target size exceeds the owner's size on each axis,
     * packed as two floats.
     */
    fun calculateCenterOffset(): Long {
        val minSize = owner.dpSizeToSize(
            NodeUtils.requireLayoutNode(owner).viewConfiguration.minimumTouchTargetSize()
        )
        val size = owner.size

        // The halves of minSize are float bits, while the halves of size are read as plain ints;
        // for example, a 48 by 48 minimum on a 40 by 30 node gives 4 and 9, and a node already
        // larger gives 0.
        val horizontal = max(0f, Float.fromBits((minSize shr 32).toInt()) - (size shr 32).toInt()) / 2f
        val vertical = max(0f, Float.fromBits((minSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2f
        return (horizontal.toRawBits().toLong() shl 32) or (vertical.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * The view configuration of the owner's layout node.
     */
    fun getWindowInfo(): ViewConfig = NodeUtils
        .requireLayoutNode(owner).viewConfiguration
}
