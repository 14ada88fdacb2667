package com.sylatix.utils.tlv;

/**
 * Reads BER length fields: one byte up to 0x7F, otherwise 0x8n followed by n big-endian bytes.
 */
public class BERTLVUtils {

	/**
	 * The length the field at offset gives, e.g. 81 C8 gives 200 and 82 01 2C gives 300.
	 */
	public static int getTLVLength(byte[] data, int offset) {
		int first = data[offset] & 0xFF;
		if (first < 0x80) {
			return first;
		}
		int length = 0;
		for (int i = 1; i <= (first & 0x7F); i++) {
			length = (length << 8) | (data[offset + i] & 0xFF);
		}
		return length;
	}

	/**
	 * The number of bytes of the length field at offset, e.g. 1 for 05 and 3 for 82 01 2C.
	 */
	public static int getTLVLengthByte(byte[] data, int offset) {
		int first = data[offset] & 0xFF;
		return first < 0x80 ? 1 : 1 + (first & 0x7F);
	}
}
