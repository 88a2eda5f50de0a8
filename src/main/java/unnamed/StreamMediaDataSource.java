/*
 * Serves Android media reads from a pd1 source, which can move only within what its InputStream
 * reports as available, and tracks the current offset in position. A failed read sets position to
 * -1, so the next read seeks again.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {
    public final pd1 source;
    public long position;

    public StreamMediaDataSource(pd1 source) {
        this.source = source;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        // -1 tells MediaDataSource that the size is unknown.
        return -1L;
    }

    @Override
    public final int readAt(long requestedPosition, byte[] buffer, int offset, int size) {
        pd1 source = this.source;
        InputStream inputStream = source.a;
        if (size == 0) {
            return 0;
        }
        if (requestedPosition < 0) {
            return -1;
        }
        try {
            long current = this.position;
            if (current != requestedPosition) {
                // A seek happens when position is -1 or when the target lies before position plus
                // available(); for example, at 100 with 50 available, a request for 120 seeks but
                // a request for 200 returns -1.
                if (current < 0 || requestedPosition < ((long) inputStream.available()) + current) {
                    source.c(requestedPosition);
                    this.position = requestedPosition;
                } else {
                    return -1;
                }
            }
            // Each read asks for no more bytes than available() reports.
            int read = source.read(buffer, offset, size > inputStream.available() ? inputStream.available() : size);
            if (read >= 0) {
                this.position += (long) read;
                return read;
            }
        } catch (IOException ignored) {
        }
        // After a failed read the position is unknown
        this.position = -1;
        return -1;
    }
}
