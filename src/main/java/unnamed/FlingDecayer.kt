/*
 * Turns scroll and fling input into movement of the owner's model, with pairs of floats packed
 * into a Long. step and startFling pass a velocity to owner.fling with the decay curve.
 * computeFling and computeOffset act only on axis 1: they clamp the value, write it to the model's
 * animatable and return how far it sits above the lower bound.
 */
package unnamed

internal class FlingDecayer(
    private val owner: FlingOwner,
    private val curve: DecayCurve,
) : OffsetSource {
    override suspend fun step(offset: Long, velocity: Long): PackedVector {
        val value = packedY(velocity)
        val nextVelocity = owner.fling(curve, value)
        return PackedVector(packedXY(packedX(offset), nextVelocity))
    }

    override suspend fun startFling(offset: Long): PackedVector {
        val model = owner.model
        val velocity = packedY(offset)
        val lower = model.lowerBound()
        val upper = model.bounds().upperBound()
        // Nothing is consumed unless the velocity is negative and lower exceeds upper. With
        // velocity -300, lower 500 and upper 200, the fling runs and the whole offset is returned.
        if (!(velocity < 0f && lower > upper)) return PackedVector(0L)
        owner.fling(curve, velocity)
        return PackedVector(offset)
    }

    override fun computeFling(axis: Int, velocity: Long): Long {
        val value = java.lang.Float.intBitsToFloat(velocity.toInt())
        if (!(value < 0f && axis == 1)) return 0L
        val model = owner.model
        val next = model.clamp(value)
        val lower = model.lowerBound()
        // A clamped value of 350 with a lower bound of 200 reports 150 as consumed.
        val delta = next - lower
        model.animatable.updateValue(next)
        return floatToLong(delta)
    }

    override fun computeOffset(position: Long, offset: Long, axis: Int): Long {
        if (axis != 1) return 0L
        val model = owner.model
        val height = java.lang.Float.intBitsToFloat(offset.toInt())
        val next = model.clamp(height)
        val lower = model.lowerBound()
        val delta = next - lower
        model.animatable.updateValue(next)
        return floatToLong(delta)
    }

    // Packs the value as the low component, with 0f as the high component.
    private fun floatToLong(value: Float): Long {
        val x = 0f.toRawBits().toLong()
        return (value.toRawBits().toLong() and 0xffffffffL) or (x shl 32)
    }
}
