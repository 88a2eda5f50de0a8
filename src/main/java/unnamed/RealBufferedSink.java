/*
 * Wraps a Sink with an in-memory Buffer. Each write appends to the buffer, and
 * emitCompleteSegments then passes only the bytes in full segments to the sink, keeping a partial
 * tail for later. flush sends the whole buffer and flushes the sink. close sends the remainder,
 * closes the sink and marks this object closed. Every write checks closed first and reports
 * "closed" through Errors.illegalState.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {

    /**
     * Holds bytes not yet passed to sink; its size field counts them.
     */
    public final Buffer buffer;
    /**
     * Set only by close, and set even when writing to or closing the sink threw.
     */
    public boolean closed;
    public final Sink sink;

    @Override
    public final Timeout timeout() {
        return this.sink.timeout();
    }

    public RealBufferedSink(Sink sink) {
        super();
        this.sink = sink;
        this.buffer = new Buffer();
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.write(source, byteCount);
            RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
        }
    }

    @Override
    public final void flush() {
        if (!RealBufferedSink.this.closed) {
            // An empty buffer skips the write, but the sink is still flushed.
            if (RealBufferedSink.this.buffer.size > 0L) {
                RealBufferedSink.this.sink.write(RealBufferedSink.this.buffer, RealBufferedSink.this.buffer.size);
            }

            RealBufferedSink.this.sink.flush();
        } else {
            Errors.illegalState("closed");
        }
    }

    @Override
    public final BufferedSink write(ByteString byteString) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.write(byteString);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink write(byte[] source) {
        if (!RealBufferedSink.this.closed) {
            // Passes source.length, so the whole array is copied; a null array throws
            // NullPointerException.
            RealBufferedSink.this.buffer.write(source, source.length);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeByte(int b) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.writeByte(b);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    public final BufferedSink writeDecimalLong(long value) {
        if (!RealBufferedSink.this.closed) {
            Buffer buffer = RealBufferedSink.this.buffer;
            // 48 is ASCII '0'; zero needs its own branch because the digit loop below writes
            // nothing when value is 0.
            if (value == 0L) {
                buffer.writeByte(48);
            } else {
                boolean negative;
                if (value < 0L) {
                    value = -value;
                    // Long.MIN_VALUE stays negative after negation
                    if (value < 0L) {
                        buffer.writeUtf8("-9223372036854775808");
                        RealBufferedSink.this.emitCompleteSegments();
                        return RealBufferedSink.this;
                    }
                    negative = true;
                } else {
                    negative = false;
                }
                byte[] digits = DigitTables.HEX_DIGIT_BYTES;
                // Estimate the digit count from the bit length, then correct it against the largest value of that width
                int width = (64 - Long.numberOfLeadingZeros(value)) * 10 >>> 5;
                int length = width + (value > DigitTables.DIGIT_COUNT_TO_LARGEST_VALUE[width] ? 1 : 0);
                if (negative) {
                    length++;
                }
                Segment tail = buffer.writableSegment(length);
                byte[] data = tail.data;
                // Digits fill the reserved span from its end backwards, since value % 10 gives the
                // lowest digit first; for 12345 the bytes 5, 4, 3, 2, 1 land from right to left.
                int pos = tail.limit + length;
                for (; value != 0L; value /= 10L) {
                    int digit = (int) (value % 10L);
                    pos--;
                    data[pos] = digits[digit];
                }
                if (negative) {
                    pos--;
                    // 45 is ASCII '-', placed in the slot that length++ reserved.
                    data[pos] = 45;
                }
                // limit and size are advanced by hand because the digits were written straight
                // into the segment's array.
                tail.limit += length;
                buffer.size += (long) length;
            }
            RealBufferedSink.this.emitCompleteSegments();
            return RealBufferedSink.this;
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeHexadecimalUnsignedLong(long value) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.writeHexadecimalUnsignedLong(value);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeInt(int i) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.writeInt(i);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeShort(int s) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.writeShort(s);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeUtf8(String string) {
        if (!RealBufferedSink.this.closed) {
            RealBufferedSink.this.buffer.writeUtf8(string);
            return RealBufferedSink.this.emitCompleteSegments();
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    public final BufferedSink emitCompleteSegments() {
        if (!RealBufferedSink.this.closed) {
            // Only full segments are sent; a partly filled tail stays in the buffer until more
            // data arrives or flush or close runs.
            long emitByteCount = RealBufferedSink.this.buffer.completeSegmentByteCount();
            if (emitByteCount > 0L) {
                RealBufferedSink.this.sink.write(RealBufferedSink.this.buffer, emitByteCount);
            }

            return RealBufferedSink.this;
        } else {
            Errors.illegalState("closed");
            return null;
        }
    }

    @Override
    public final boolean isOpen() {
        return !RealBufferedSink.this.closed;
    }

    @Override
    public final void close() {
        // A second close does nothing.
        if (RealBufferedSink.this.closed) {
            return;
        }

        // Keeps only the first failure, so an error from writing the remainder wins over one from
        // closing the sink.
        Throwable thrown = null;

        try {
            if (RealBufferedSink.this.buffer.size > 0L) {
                RealBufferedSink.this.sink.write(RealBufferedSink.this.buffer, RealBufferedSink.this.buffer.size);
            }
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            RealBufferedSink.this.sink.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }

        // Marked closed before the rethrow, so a close that failed is not retried.
        RealBufferedSink.this.closed = true;
        if (thrown != null) {
            // Rethrows the kept throwable unchanged, including checked exceptions.
            throw RealBufferedSink.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "buffer(" + RealBufferedSink.this.sink + ')';
    }

    @Override
    public final int write(ByteBuffer source) {
        if (!RealBufferedSink.this.closed) {
            // Returns the count the buffer reported, taken before emitting.
            int result = RealBufferedSink.this.buffer.write(source);
            RealBufferedSink.this.emitCompleteSegments();
            return result;
        } else {
            Errors.illegalState("closed");
            return 0;
        }
    }

    // Rethrows the throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
