package unnamed

class PositionSetter(
    private val animator: PlayerPresenter,
    private val offsetX: Float,
    private val offsetY: Float
) {
    suspend operator fun invoke() {
        val state = animator.positionState
        // Both offsets packed into one Long: x in the high 32 bits, y in the low 32 bits.
        val packedOffset = (offsetX.toRawBits().toLong() shl 32) or
            (offsetY.toRawBits().toLong() and 0xffffffffL)
        PositionMoves.moveTo(state, packedOffset)
    }
}
