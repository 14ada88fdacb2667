package com.sylatix.payment.cld;

import com.sylatix.utils.Utils;

/**
 * Background of a card side. Type 1 is a solid colour (value: R, G, B), 2 a raw image, 3 an image
 * URI (ASCII) and 4 the name of a bundled picture (ASCII).
 */
public class Background {

	private int backgroundType;
	private byte[] backgroundValue = new byte[0];

	public int getBackgroundType() {
		return backgroundType;
	}

	public byte[] getBackgroundValue() {
		return backgroundValue;
	}

	public void setBackgroundParams(byte type, byte[] value) {
		backgroundType = type;
		backgroundValue = value;
	}

	void clear() {
		Utils.clearByteArray(backgroundValue);
	}
}
