package com.sylatix.bytes;

/**
 * Creates the ByteArrays; the application sets the instance at start.
 */
public abstract class ByteArrayFactory {

	private static ByteArrayFactory instance;

	public static ByteArrayFactory getInstance() {
		return instance;
	}

	public static void setInstance(ByteArrayFactory factory) {
		instance = factory;
	}

	/**
	 * length zero bytes; getByteArray(0) starts an empty array to append to.
	 */
	public abstract ByteArray getByteArray(int length);

	/**
	 * A copy of the first length bytes of data.
	 */
	public abstract ByteArray getByteArray(byte[] data, int length);

	/**
	 * A copy of byteArray, to append to without changing it.
	 */
	public abstract ByteArray getFromByteArray(ByteArray byteArray);
}
