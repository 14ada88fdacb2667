package com.sylatix.bytes;

import com.sylatix.utils.TLV;

import java.util.Arrays;

/**
 * A growable byte buffer used to build APDU data and TLV structures.
 */
public class ByteArray {

	private byte[] bytes;

	/**
	 * Holds a copy of the first length bytes of data; a longer length pads with zeros.
	 */
	public ByteArray(byte[] data, int length) {
		bytes = Arrays.copyOf(data, length);
	}

	public int getLength() {
		return bytes.length;
	}

	/**
	 * A copy of the bytes held.
	 */
	public byte[] getBytes() {
		return bytes.clone();
	}

	public void setByte(int index, byte value) {
		bytes[index] = value;
	}

	public void appendByte(byte value) {
		appendBytes(new byte[] { value }, 1);
	}

	/**
	 * Appends the first length bytes of data.
	 */
	public void appendBytes(byte[] data, int length) {
		int start = bytes.length;
		bytes = Arrays.copyOf(bytes, start + length);
		System.arraycopy(data, 0, bytes, start, length);
	}

	public void append(ByteArray other) {
		appendBytes(other.bytes, other.bytes.length);
	}

	/**
	 * Appends the BER length of value, then value, e.g. 3 bytes give 03 followed by them.
	 */
	public void appendByteArrayAsLV(ByteArray value) {
		append(TLV.lengthBytes(value));
		append(value);
	}

	/**
	 * Copies length bytes of source from sourceOffset into this array at destinationOffset.
	 */
	public void copyBytes(ByteArray source, int sourceOffset, int destinationOffset, int length) {
		System.arraycopy(source.bytes, sourceOffset, bytes, destinationOffset, length);
	}
}
