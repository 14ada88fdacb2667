package com.dortenor.common.utilities;

/**
 * Hex string helpers for the SIM commands and responses. Hex is written in lower case, as the
 * SIM handlers compare status words such as "9000" and "63c[0-9a-f]".
 */
public class HexUtilities {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Null for a null array, e.g. {0x63, (byte) 0xC2} gives "63c2".
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Digits of either case; null when the input is null, empty, of odd length or not hex.
	 */
	public static byte[] hexStringToByteArray(String hex) {
		if (countLengthOfHexStringInByte(hex) == null) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * The value of a hex number, e.g. "c" gives 12; null when the input is null or not hex.
	 */
	public static Integer convertHexToDec(String hex) {
		if (!isHex(hex)) {
			return null;
		}
		return Integer.valueOf(hex, 16);
	}

	/**
	 * The number of bytes a hex string holds, e.g. "a0000000041010" gives 7; null when it is not
	 * a whole number of hex bytes.
	 */
	public static Integer countLengthOfHexStringInByte(String hex) {
		if (!isHex(hex) || hex.length() % 2 != 0) {
			return null;
		}
		return hex.length() / 2;
	}

	/**
	 * The low byte of the value as two hex digits, e.g. 9 gives "09" and 300 gives "2c".
	 */
	public static String intToOneByteHexString(int value) {
		return String.format("%02x", value & 0xFF);
	}

	public static boolean isHex(String input) {
		return input != null && input.matches("[0-9a-fA-F]+");
	}
}
