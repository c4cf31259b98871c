package com.quamera.nofsdk.card;

import java.nio.ByteBuffer;

/**
 * Utilities to manipulate ByteBuffer.
 */
public final class ByteBufferUtils {

	/**
	 * Writes the two ints big-endian at offsets 0 and 4 without flipping, so position ends at 8; a
	 * size below 8 throws BufferOverflowException.
	 */
	public static ByteBuffer allocateBuffer(int size, int one, int two) {
		ByteBuffer buffer = ByteBuffer.allocate(size);
		buffer.putInt(one);
		buffer.putInt(two);

		return buffer;
	}

}
