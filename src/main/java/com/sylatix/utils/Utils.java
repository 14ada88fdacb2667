package com.sylatix.utils;

import com.sylatix.utils.tlv.BERTLVUtils;

import java.util.Arrays;

/**
 * Byte, hex and BCD helpers for the card data. Hex is written in upper case.
 */
public class Utils {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * e.g. {0xA0, 0x00} gives "A000"; null for a null array.
	 */
	public static String getAsHexString(byte[] data) {
		return data == null ? null : getAsHexString(data, 0, data.length);
	}

	public static String getAsHexString(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]).append(HEX_DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Hex digits of either case to bytes, e.g. "a0000000041010" gives 7 bytes.
	 */
	public static byte[] readHexString(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/**
	 * The big-endian short at offset, e.g. 90 00 gives 0x9000.
	 */
	public static short readShort(byte[] data, int offset) {
		return makeShort(data[offset], data[offset + 1]);
	}

	public static short makeShort(byte high, byte low) {
		return (short) (((high & 0xFF) << 8) | (low & 0xFF));
	}

	public static boolean arrayCompare(byte[] first, int firstOffset, byte[] second, int secondOffset, int length) {
		for (int i = 0; i < length; i++) {
			if (first[firstOffset + i] != second[secondOffset + i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean equals(byte[] first, byte[] second) {
		return Arrays.equals(first, second);
	}

	/**
	 * Overwrites a secret, such as a PIN, with zeros.
	 */
	public static void clearByteArray(byte[] data) {
		if (data != null) {
			Arrays.fill(data, (byte) 0);
		}
	}

	public static void clearCharArray(char[] data) {
		if (data != null) {
			Arrays.fill(data, '\0');
		}
	}

	/**
	 * The digits of packed BCD bytes, ending at the first filler nibble (A-F), e.g. 12 34 5F
	 * gives "12345".
	 */
	public static String BCDarrayToString(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 2 * offset; i < 2 * (offset + length); i++) {
			int digit = (i % 2 == 0) ? (data[i / 2] >> 4) & 0x0F : data[i / 2] & 0x0F;
			if (digit > 9) {
				break;
			}
			sb.append((char) ('0' + digit));
		}
		return sb.toString();
	}

	/**
	 * A BCD amount in minor units as a decimal with two places, e.g. 00 00 00 00 12 50 gives
	 * "12.50".
	 */
	public static String BCDAmountarrayToString(byte[] data, int offset, int length) {
		String digits = BCDarrayToString(data, offset, length);
		long amount = digits.length() == 0 ? 0 : Long.parseLong(digits);
		return (amount / 100) + (amount % 100 < 10 ? ".0" : ".") + (amount % 100);
	}

	/**
	 * The offset of the first byte of tag in the BER-TLV data, looking inside constructed
	 * elements too; -1 when it isn't there.
	 */
	public static int findTag(short tag, byte[] data, int offset, int length) {
		int index = offset;
		while (index < offset + length) {
			int tagOffset = index;
			boolean twoByteTag = (data[index] & 0x1F) == 0x1F;
			boolean constructed = (data[index] & 0x20) != 0;
			short current = twoByteTag ? readShort(data, index) : (short) (data[index] & 0xFF);
			if (current == tag) {
				return tagOffset;
			}
			index += twoByteTag ? 2 : 1;
			int valueLength = BERTLVUtils.getTLVLength(data, index);
			index += BERTLVUtils.getTLVLengthByte(data, index);
			if (constructed) {
				int found = findTag(tag, data, index, valueLength);
				if (found >= 0) {
					return found;
				}
			}
			index += valueLength;
		}
		return -1;
	}
}
