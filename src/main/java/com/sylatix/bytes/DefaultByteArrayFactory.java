/*
 * Builds each ByteArray with its constructor, which copies the data it is given.
 */
package com.sylatix.bytes;

public class DefaultByteArrayFactory extends ByteArrayFactory {

	@Override
	public ByteArray getByteArray(int length) {
		// An empty source copied to length gives length zero bytes.
		return new ByteArray(new byte[0], length);
	}

	@Override
	public ByteArray getByteArray(byte[] data, int length) {
		return new ByteArray(data, length);
	}

	@Override
	public ByteArray getFromByteArray(ByteArray byteArray) {
		return new ByteArray(byteArray.getBytes(), byteArray.getLength());
	}
}
