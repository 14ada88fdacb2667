package com.sylatix.payment.cld;

import com.sylatix.utils.Utils;
import com.sylatix.utils.tlv.ParsingException;

/**
 * A picture drawn on a card side. Its encoding is type, scale, vertical position and horizontal
 * position (one byte each, the last three in percent of the card width), then the value, read as
 * the background value of the same type.
 */
public class Picture {

	private final int pictureType;
	private final int pictureScale;
	private final int pictureVerticalposition;
	private final int pictureHorizontalposition;
	private final byte[] pictureValue;

	Picture(byte[] data, int offset, int length) throws ParsingException {
		if (length < 5) {
			throw new ParsingException();
		}
		pictureType = data[offset];
		pictureScale = data[offset + 1] & 0xFF;
		pictureVerticalposition = data[offset + 2] & 0xFF;
		pictureHorizontalposition = data[offset + 3] & 0xFF;
		pictureValue = new byte[length - 4];
		System.arraycopy(data, offset + 4, pictureValue, 0, pictureValue.length);
	}

	public int getPictureType() {
		return pictureType;
	}

	public int getPictureScale() {
		return pictureScale;
	}

	public int getPictureVerticalposition() {
		return pictureVerticalposition;
	}

	public int getPictureHorizontalposition() {
		return pictureHorizontalposition;
	}

	public byte[] getPictureValue() {
		return pictureValue;
	}

	void clear() {
		Utils.clearByteArray(pictureValue);
	}
}
