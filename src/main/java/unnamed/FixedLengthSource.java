/*
 * Caps reads from a StreamCodec-backed BodySource at a declared byte count and tracks what is left
 * in bytesRemaining. Each read asks the parent for no more than what remains, subtracts what
 * arrives, and calls finish() when the count reaches zero. If the parent ends early, the codec's
 * carrier is marked unusable and a ProtocolException is thrown. close() tries to drain any
 * leftover bytes and gives up on the carrier if it cannot.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

/**
 * A source that reads a fixed number of bytes from an underlying source.
 */
public final class FixedLengthSource extends BodySource {
    public final StreamCodec connection;
    public long bytesRemaining;

    public FixedLengthSource(StreamCodec connection, long length) {
        super(connection);
        this.connection = connection;
        this.bytesRemaining = length;
        // A zero-length body is finished at construction, so the first read returns -1 without
        // calling the parent.
        if (length == 0L) {
            finish(); // No bytes remaining. Complete immediately.
        }
    }

    @Override public final long read(DataBuffer sink, long byteCount) {
        try {
            if (sink != null) {
                if (byteCount >= 0L) {
                    if (!closed) {
                        long bytesRemaining = this.bytesRemaining;
                        // Once the count reaches zero, every read reports end of stream with -1,
                        // even if the parent has more data.
                        if (bytesRemaining == 0L) {
                            long j = -1L;

                            return j;
                        }
                        // The request is trimmed to what remains: with 10 bytes left and a
                        // byteCount of 8192, at most 10 are asked for, so the read never goes past
                        // the body.
                        long read = super.read(sink, Math.min(bytesRemaining, byteCount));
                        if (read == -1L) {
                            // The parent ran out before the declared length was reached, so the
                            // carrier is marked unusable and finish() runs before the exception is
                            // thrown.
                            this.connection.carrier.markUnusable();
                            ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                            finish();
                            throw protocolException;
                        }
                        long j = this.bytesRemaining - read;
                        this.bytesRemaining = j;
                        if (j == 0L) {
                            finish();
                        }
                        return read;
                    }
                    Logger2.throwIllegalState("closed");
                    return 0L;
                }
                Logger2.throwIllegalArgument(ProtoDispatch.concat(byteCount, "byteCount < 0: "));
                return 0L;
            }
            throw new NullPointerException("sink == null");
        } catch (Throwable th) {
            // Any throwable, checked or not, is rethrown unchanged through the generic helper
            // instead of being wrapped.
            throw rethrow(th);
        }
    }

    @Override public final void close() {
        if (closed) return;
        // Only a body closed before its end has bytes to drain; a body that was read fully goes
        // straight to being marked closed.
        if (bytesRemaining != 0L) {
            byte[] emptyBytes = AddressValidators.EMPTY_BYTES;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            unit.getClass();
            boolean z = false;
            // Try to discard the remaining bytes within 100 ms before giving up on the connection
            try {
                if (false) {
                    throw (IOException) null;
                }
                // If discard returns false or throws IOException, z stays false, so the carrier is
                // marked unusable and the body is finished.
                z = AddressValidators.discard(this, 100);
            } catch (IOException e) {
            }
            if (!z) {
                this.connection.carrier.markUnusable();
                finish();
            }
        }
        this.closed = true;
    }

    /**
     * The cast to the type parameter T lets a checked throwable leave read without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
