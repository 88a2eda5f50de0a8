/*
 * Animates currentValue toward zero one frame at a time on the coroutine's frame clock, with
 * isAnimating preventing overlapping runs. Each pass runs a FrameCallback with the context's
 * duration scale and then afterFrame.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.abs

internal class AnimateToZeroController(
    host: AnimationHost
) {
    val velocityState: AnimationState = host.createState(ValueKey.Default)

    var isAnimating = false
    var lastFrameNanos = Long.MIN_VALUE
    var currentValue = 0f
    var targetValue: FloatValue = ZeroValue

    suspend fun animateToZero(onUpdate: AnimationSpec, afterFrame: AnimationCallback) {
        if (isAnimating) {
            Preconditions.fail("animateToZero called while previous animation is running")
        }
        // With no ScaleProvider in the context, the scale defaults to 1.
        val durationScale = coroutineContext[ScaleProvider.Key]?.scaleFactor() ?: 1f
        isAnimating = true
        try {
            while (abs(currentValue) >= 0.01f) {
                CoroutineHelper.frameClock(coroutineContext).withFrame(FrameCallback(this, durationScale, onUpdate))
                afterFrame.invoke()
                // With a zero duration scale only one frame is run.
                if (durationScale == 0f) break
            }
            // A nonzero value left below the threshold, say 0.004, gets one last DelayFunction
            // frame.
            if (abs(currentValue) != 0f) {
                CoroutineHelper.frameClock(coroutineContext).withFrame(DelayFunction(10, this, onUpdate))
                afterFrame.invoke()
            }
        } finally {
            // The reset runs even on cancellation, so the next call passes the isAnimating check
            // and starts with no earlier frame time.
            lastFrameNanos = Long.MIN_VALUE
            targetValue = ZeroValue
            isAnimating = false
        }
    }

    companion object {
        @JvmField
        val ZeroValue = FloatValue(0f)
    }
}
