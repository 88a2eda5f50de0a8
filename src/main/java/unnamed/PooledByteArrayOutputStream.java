package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
  public final BufferPool pool;

  public PooledByteArrayOutputStream(BufferPool pool, int size) {
    this.pool = pool;
    // Reserves an array of at least 256 bytes.
    this.buf = pool.acquire(Math.max(size, 256));
  }

  public final void ensureCapacity(int extra) {
    // Can lead to overflow if array grows to larger than MAX_INT bytes.
    if (this.count + extra <= this.buf.length) {
      return; // already big enough to hold current count + extra
    }
    // Grows to twice the required size.
    int needed = this.count + extra;

    byte[] newBuf = this.pool.acquire(needed + needed);
    System.arraycopy(this.buf, 0, newBuf, 0, this.count);
    this.pool.release(this.buf);
    this.buf = newBuf;
  }

  // Returns the buffer to the pool and drops the reference.
  @Override public final void close() throws IOException {
    this.pool.release(this.buf);
    this.buf = null;
    super.close();
  }

  @Override public final void finalize() {
    pool.release(this.buf);
  }

  @Override public final synchronized void write(int b) {
    ensureCapacity(1);
    super.write(b);
  }

  @Override public final synchronized void write(byte[] b, int off, int len) {
    ensureCapacity(len);
    super.write(b, off, len);
  }
}
