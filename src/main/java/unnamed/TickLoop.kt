package unnamed

class TickLoop(
    private val owner: TimeSource,
) {
    // Offers the value to the parent before and after the owner handles it; returns the total consumed part.
    suspend fun tick(packedVector: PackedVector): PackedVector {
        val preConsumed = owner.dispatcher.preConsume(packedVector)
        val remaining = packedVector - preConsumed
        val left = owner.process(remaining)
        val postConsumed = owner.dispatcher.postConsume(remaining - left, left)
        // With input 10, pre 2, left 3 and post 1, the result is 10 - (3 - 1) = 8 consumed.
        return packedVector - (left - postConsumed)
    }
}
