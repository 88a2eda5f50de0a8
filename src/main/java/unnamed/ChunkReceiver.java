/*
 * Callback that takes one byte chunk with its session, a long value and chunk details.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ChunkReceiver {
    void receiveChunk(StreamSession session, ByteBuffer byteBuffer, long j, ChunkInfo chunkInfo);
}
