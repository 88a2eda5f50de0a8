/*
 * Reports offset consumption from a TimeSource and returns zero while disabled. step keeps the
 * part of the offset the clock does not take, which is all of it when paused. computeOffset reads
 * the source at the direction-adjusted component.
 */
package unnamed

internal class OffsetTicker(
    private val clock: TimeSource,
    private var enabled: Boolean,
) : OffsetSource {
    override suspend fun step(position: Long, offset: Long): PackedVector {
        val delta = if (!enabled) 0L else (PackedVector(offset) - if (clock.paused) PackedVector(0L) else clock.awaitOffset(offset)).packed
        return PackedVector(delta)
    }

    override fun computeOffset(position: Long, offset: Long, axis: Int): Long {
        if (!enabled || clock.source.isStopped()) return 0L
        val value = clock.applyDirection(clock.axisComponent(offset))
        val next = clock.source.readAt(value)
        return clock.packAxis(clock.applyDirection(next))
    }
}
