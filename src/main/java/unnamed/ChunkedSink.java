/*
 * Writes an HTTP/1 body in chunked transfer encoding onto the codec's sink. It wraps that sink's
 * timeout so that close can detach it, and the codec state is set to 3 once the body ends.
 */
package unnamed;

public final class ChunkedSink implements Sink {
    public final Http1Codec connection;
    public final ForwardingTimeout timeout;
    public boolean closed;


    public ChunkedSink(Http1Codec connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        BufferedSink sink = this.connection.sink;

        if (!this.closed) {
            // A zero-length chunk would mark the end of the body, so empty writes are skipped.
            if (byteCount != 0) {
                // The size goes out as hex, e.g. 26 bytes write "1a\r\n", the data, then "\r\n".
                sink.writeHexadecimalUnsignedLong(byteCount);
                sink.writeUtf8("\r\n");
                sink.write(source, byteCount);
                sink.writeUtf8("\r\n");
            }
        } else {
            // Any write after close is reported as an illegal state instead of being sent.
            Logger2.illegalState("closed");
        }
    }

    @Override
    public synchronized void close() {
        if (!this.closed) {
            this.closed = true;

            Http1Codec connection = this.connection;
            BufferedSink buffer = connection.sink;

            // The final zero-size chunk with an empty trailer ends the body.
            buffer.writeUtf8("0\r\n\r\n");

            ForwardingTimeout timeout = this.timeout;
            Timeout oldTimeout = timeout.delegate;
            // NONE replaces the delegate before its deadline and timeout are cleared, so later use
            // of this wrapper affects nothing.
            timeout.delegate = Timeout.NONE;
            oldTimeout.clearDeadline();
            oldTimeout.clearTimeout();

            connection.state = 3;
        }
    }

    @Override
    public synchronized void flush() {
        if (!this.closed) {
            this.connection.sink.flush();
        }
    }

}
