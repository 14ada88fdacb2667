package com.sylatix.payment.cld;

import com.sylatix.utils.tlv.ParsingException;

/**
 * A text drawn on a card side. Its encoding is font, style (0x01 bold, 0x02 italic, 0x04
 * underline), colour (R, G, B), size, vertical position and horizontal position (in percent of the
 * card width), then the text in ASCII.
 */
public class Text {

	static final int STYLE_BOLD = 0x01;
	static final int STYLE_ITALIC = 0x02;
	static final int STYLE_UNDERLINE = 0x04;

	private final int font;
	private final int style;
	private final int textColor;
	private final int textSize;
	private final int textVerticalposition;
	private final int textHorizontalposition;
	private final String textValue;

	Text(byte[] data, int offset, int length) throws ParsingException {
		if (length < 9) {
			throw new ParsingException();
		}
		font = data[offset];
		style = data[offset + 1];
		textColor = (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 8 | (data[offset + 4] & 0xFF);
		textSize = data[offset + 5] & 0xFF;
		textVerticalposition = data[offset + 6] & 0xFF;
		textHorizontalposition = data[offset + 7] & 0xFF;
		try {
			textValue = new String(data, offset + 8, length - 8, "US-ASCII");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ParsingException();
		}
	}

	public int getFont() {
		return font;
	}

	public boolean isBold() {
		return (style & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (style & STYLE_ITALIC) != 0;
	}

	public boolean isUnderline() {
		return (style & STYLE_UNDERLINE) != 0;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextVerticalposition() {
		return textVerticalposition;
	}

	public int getTextHorizontalposition() {
		return textHorizontalposition;
	}

	public String getTextValue() {
		return textValue;
	}
}
