package com.sylatix.utils.apdu;

import com.sylatix.bytes.ByteArray;
import com.sylatix.utils.Utils;

/**
 * A command APDU: CLA INS P1 P2, then Lc and the data field when there is data, then Le when one
 * is expected (short lengths only).
 */
public abstract class CommandApdu {

	private final byte[] header;
	private byte[] data;
	private byte[] le;

	protected CommandApdu(int cla, int ins, int p1, int p2) {
		header = new byte[] { (byte) cla, (byte) ins, (byte) p1, (byte) p2 };
	}

	protected void setData(byte[] data) {
		this.data = data;
	}

	protected void setLe(int le) {
		this.le = new byte[] { (byte) le };
	}

	/**
	 * Appends the bytes to the data field when isData is true; otherwise they become Le.
	 */
	public void appendData(ByteArray bytes, boolean isData) {
		byte[] value = bytes.getBytes();
		if (!isData) {
			le = value;
		} else if (data == null) {
			data = value;
		} else {
			byte[] joined = new byte[data.length + value.length];
			System.arraycopy(data, 0, joined, 0, data.length);
			System.arraycopy(value, 0, joined, data.length, value.length);
			data = joined;
		}
	}

	public byte[] getBytes() {
		int dataLength = data == null ? 0 : data.length;
		int length = header.length + (dataLength > 0 ? 1 + dataLength : 0) + (le == null ? 0 : le.length);
		byte[] apdu = new byte[length];
		System.arraycopy(header, 0, apdu, 0, header.length);
		int index = header.length;
		if (dataLength > 0) {
			apdu[index++] = (byte) dataLength;
			System.arraycopy(data, 0, apdu, index, dataLength);
			index += dataLength;
		}
		if (le != null) {
			System.arraycopy(le, 0, apdu, index, le.length);
		}
		return apdu;
	}

	/**
	 * Wipes the data field, which may hold a PIN.
	 */
	public void clear() {
		Utils.clearByteArray(data);
	}

	protected static byte[] copyOf(byte[] bytes) {
		return bytes == null ? null : bytes.clone();
	}
}
