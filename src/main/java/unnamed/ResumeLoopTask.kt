/*
 * Suspending action on a MotionState's animated values, chosen by a fixed variant. Variants 0 and
 * 1 snap progress or offset to a fixed value. Variant 2 stops the offset animation. Any other
 * variant, including negative ones, stops progress.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResumeLoopTask(
    private val owner: MotionState,
    // Selects which of the bundled actions runs; 3 and above stop the progress value
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val progress = owner.progress
                progress.snapTo(1.0f)
            }
            1 -> {
                val offset = owner.offset
                // The offset snaps to a PackedOffset built from 0L, and the same 0L is passed to
                // updateOffset before the state is marked inactive.
                offset.snapTo(PackedOffset(0L))
                owner.updateOffset(0L)
                owner.setActive(false)
            }
            2 -> {
                val offset = owner.offset
                offset.stop()
            }
            else -> {
                val progress = owner.progress
                progress.stop()
            }
        }
    }
}
