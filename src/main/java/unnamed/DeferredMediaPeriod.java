/*
 * Stands in for a media period that a MediaSource creates later. It keeps the period id, allocator
 * and prepare position, and after createPeriod it forwards playback calls to the created period.
 * The inner period reports back through this object, which relays onPrepared and continue-loading
 * requests to the saved callback, passing itself as the source. Most forwarding methods read
 * period without a null check, so they expect createPeriod to have run first. prepare,
 * maybeThrowPrepareError, continueLoading and isLoading handle a missing period.
 */
package unnamed;

public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriodCallback {

    public MediaSource mediaSource;
    public MediaPeriod period;
    public MediaPeriodCallback callback;
    public final MediaPeriodId id;
    public final Allocator allocator;
    public final long preparePositionUs;
    // -9223372036854775807L marks an unset position
    public long pendingSeekUs;

    public DeferredMediaPeriod(MediaPeriodId id, Allocator allocator, long preparePositionUs) {
        this.id = id;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
        pendingSeekUs = -9223372036854775807L;
    }

    @Override
	public final void discardBuffer(final long positionUs) {
        MediaPeriod period = this.period;
        period.discardBuffer(positionUs);
    }

    @Override
	public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback callback = this.callback;
        callback.onPrepared(this);
    }

    @Override
	public final void prepare(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        MediaPeriod period = this.period;
        if(period != null) {
            long pendingSeekUs = this.pendingSeekUs;
            period.prepare(this, pendingSeekUs == -9223372036854775807L ? preparePositionUs : pendingSeekUs);
        }
    }

    @Override
	public final void maybeThrowPrepareError() {
        MediaPeriod period = this.period;
        if(period != null) {
            period.maybeThrowPrepareError();
            return;
        }
        MediaSource mediaSource = this.mediaSource;
        if(mediaSource != null) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
	public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        MediaPeriod period = this.period;
        return period.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
	public final void onContinueLoadingRequested(SequenceableLoader source) {
        MediaPeriodCallback callback = this.callback;
        callback.onContinueLoadingRequested(this);
    }

    @Override
	public final long seekToUs(long positionUs) {
        MediaPeriod period = this.period;
        return period.seekToUs(positionUs);
    }

    /**
     * Order matters here. A callback saved by an earlier prepare makes this call prepare the new
     * period at once; otherwise prepare does it when it arrives.
     */
    public final void createPeriod(MediaPeriodId periodId) {
        long positionUs = this.pendingSeekUs;
        if(positionUs == -9223372036854775807L) {
            positionUs = preparePositionUs;
        }
        MediaSource mediaSource = this.mediaSource;
        MediaPeriod created = period = mediaSource.createPeriod(periodId, this.allocator, positionUs);
        if(callback != null) {
            created.prepare(this, positionUs);
        }
    }

    @Override
	public final long selectTracks(ExoTrackSelection[] selections, boolean[] streamResetFlags, SampleStream[] streams, boolean[] mayRetainStreamFlags, long positionUs) {
        long pendingSeekUs = this.pendingSeekUs;
        // The pending seek wins only when the player asks for the original prepare position. With
        // prepare 0 and pending 5000000, a positionUs of 0 starts at 5000000, while 2000000 passes
        // through unchanged.
        long startPositionUs = pendingSeekUs != -9223372036854775807L && positionUs == preparePositionUs ? pendingSeekUs : positionUs;
        // Resetting the pending seek makes it apply to one selectTracks call at most.
        this.pendingSeekUs = -9223372036854775807L;
        MediaPeriod period = this.period;
        return period.selectTracks(selections, streamResetFlags, streams, mayRetainStreamFlags, startPositionUs);
    }

    @Override
	public final void reevaluateBuffer(long positionUs) {
        SequenceableLoader loader = this.period;
        loader.reevaluateBuffer(positionUs);
    }

    @Override
	public final boolean continueLoading(LoadingInfo loadingInfo) {
        SequenceableLoader loader = this.period;
        // With no period yet, the request to load is declined rather than failing.
        return loader != null && loader.continueLoading(loadingInfo);
    }

    @Override
	public final TrackGroupArray getTrackGroups() {
        MediaPeriod period = this.period;
        return period.getTrackGroups();
    }

    @Override
	public final long getBufferedPositionUs() {
        MediaPeriod period = this.period;
        return period.getBufferedPositionUs();
    }

    @Override
	public final long getNextLoadPositionUs() {
        SequenceableLoader loader = this.period;
        return loader.getNextLoadPositionUs();
    }

    @Override
	public final long readDiscontinuityUs() {
        SequenceableLoader loader = this.period;
        return loader.readDiscontinuityUs();
    }

    @Override
	public final boolean isLoading() {
        SequenceableLoader loader = this.period;
        return loader != null && loader.isLoading();
    }
}
