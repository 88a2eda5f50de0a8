/*
 * Stores the given ByteBuffer reference as a BaseData subtype.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferData extends BaseData {

	public final ByteBuffer buffer;

	public BufferData(final ByteBuffer buffer) {
		super();
		this.buffer = buffer;
	}
}
