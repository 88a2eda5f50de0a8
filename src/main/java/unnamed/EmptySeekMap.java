/*
 * Seek map over a fixed start–end range that answers every query with seek point 0, duration -1
 * and one fixed bitrate constant.
 */
package unnamed;

public final class EmptySeekMap extends FixedSeekMap implements PositionSeeker {
    @Override
    public final long getSeekPoints(long timeUs) {
        return 0;
    }

    @Override
    public final long getDurationUs() {
        return -1;
    }

    @Override
    public final int getBitrate() {
        return -2147483647;
    }

    public EmptySeekMap(long start, long end) {
        super(start, end);
    }

}
