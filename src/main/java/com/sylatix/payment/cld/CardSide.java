/*
 * Holds one parsed side of the card layout. CLD creates a CardSide and passes parse the contents
 * of an E1 or E2 template. parse walks the one-byte tags and fills the background, the element
 * bits and the picture and text lists, which the getters return directly. clear zeroes the
 * background and picture bytes and empties both lists.
 */
package com.sylatix.payment.cld;

import com.sylatix.utils.Utils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of the card layout: a background, the printed card elements (chip, hologram, brand,
 * magstripe, signature panel, as bits) and the pictures and texts drawn over them.
 */
public class CardSide {

	public static final byte FRONT = 1;
	public static final byte BACK = 2;

	static final byte TAG_BACKGROUND = (byte) 0xC1;
	static final byte TAG_CARD_ELEMENTS = (byte) 0xC2;
	static final byte TAG_PICTURE = (byte) 0xC3;
	static final byte TAG_TEXT = (byte) 0xC4;

	private final Background cardBackground = new Background();
	private short cardElements;
	private final List<Picture> pictureList = new ArrayList<Picture>();
	private final List<Text> text = new ArrayList<Text>();

	/**
	 * The side argument is not stored, so a front and a back object are told apart only by where
	 * CLD keeps them.
	 */
	public CardSide(byte side) {
	}

	public Background getCardBackground() {
		return cardBackground;
	}

	public short getCardElements() {
		return cardElements;
	}

	public List<Picture> getPictureList() {
		return pictureList;
	}

	public List<Text> getText() {
		return text;
	}

	/**
	 * Reads the side's elements; tags this side does not know are skipped.
	 */
	void parse(byte[] data, int offset, int length) throws ParsingException {
		TLVParser.parseTLV(data, offset, length, new TLVHandler() {

			@Override
			public void parseTag(byte tag, int length, byte[] value, int offset) throws ParsingException {
				switch (tag) {
					case TAG_BACKGROUND:
						if (length < 1) {
							throw new ParsingException();
						}
						// The first value byte is the type and the rest is its value. For example,
						// C1 04 01 FF 00 00 gives type 1 with value FF 00 00, and length 1 gives
						// an empty value.
						byte[] background = new byte[length - 1];
						System.arraycopy(value, offset + 1, background, 0, background.length);
						cardBackground.setBackgroundParams(value[offset], background);
						break;
					case TAG_CARD_ELEMENTS:
						if (length != 2) {
							throw new ParsingException();
						}
						// The length must be exactly 2 so that readShort stays inside this
						// element.
						cardElements = Utils.readShort(value, offset);
						break;
					case TAG_PICTURE:
						// Each C3 or C4 element adds one entry, so repeated tags pile up in card
						// order.
						pictureList.add(new Picture(value, offset, length));
						break;
					case TAG_TEXT:
						text.add(new Text(value, offset, length));
						break;
					default:
						break;
				}
			}

			@Override
			public void parseTag(short tag, int length, byte[] value, int offset) throws ParsingException {
			}
		});
	}

	void clear() {
		cardBackground.clear();
		// Picture values are zeroed before the list drops them; Text holds Strings, which cannot
		// be overwritten, so texts are only removed.
		for (Picture picture : pictureList) {
			picture.clear();
		}
		pictureList.clear();
		text.clear();
	}
}
