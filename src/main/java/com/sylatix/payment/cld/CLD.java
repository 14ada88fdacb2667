package com.sylatix.payment.cld;

import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

/**
 * Card Layout Description: how the card looks, read from the payment application's DF47 data
 * object. Inside DF47, template E1 holds the front side and E2 the back side; the card details
 * kept beside them are not part of the layout.
 */
public class CLD {

	public static final short TAG_CLD = (short) 0xDF47;
	static final byte TAG_FRONT_SIDE = (byte) 0xE1;
	static final byte TAG_BACK_SIDE = (byte) 0xE2;

	private CardSide frontSide;
	private CardSide backSide;

	/**
	 * An empty layout: a front side with no background yet and no back side.
	 */
	public CLD() {
		frontSide = new CardSide(CardSide.FRONT);
	}

	/**
	 * Parses the DF47 data object found in the given bytes (a GET DATA response without its status
	 * word). Throws ParsingException when the data is malformed or holds no front side.
	 */
	public CLD(byte[] data, int offset, int length) throws ParsingException {
		TLVParser.parseTLV(data, offset, length, new TLVHandler() {

			@Override
			public void parseTag(short tag, int length, byte[] value, int offset) throws ParsingException {
				if (tag == TAG_CLD) {
					parseSides(value, offset, length);
				}
			}

			@Override
			public void parseTag(byte tag, int length, byte[] value, int offset) throws ParsingException {
			}
		});
		if (frontSide == null) {
			throw new ParsingException();
		}
	}

	private void parseSides(byte[] data, int offset, int length) throws ParsingException {
		TLVParser.parseTLV(data, offset, length, new TLVHandler() {

			@Override
			public void parseTag(byte tag, int length, byte[] value, int offset) throws ParsingException {
				if (tag == TAG_FRONT_SIDE) {
					frontSide = new CardSide(CardSide.FRONT);
					frontSide.parse(value, offset, length);
				} else if (tag == TAG_BACK_SIDE) {
					backSide = new CardSide(CardSide.BACK);
					backSide.parse(value, offset, length);
				}
			}

			@Override
			public void parseTag(short tag, int length, byte[] value, int offset) throws ParsingException {
			}
		});
	}

	public CardSide getFrontSide() {
		return frontSide;
	}

	public CardSide getBackSide() {
		return backSide;
	}

	public void setBackSide(CardSide side) {
		backSide = side;
	}

	/**
	 * Wipes the layout's values, which may show card data read after a PIN check.
	 */
	public void clear() {
		if (frontSide != null) {
			frontSide.clear();
		}
		if (backSide != null) {
			backSide.clear();
		}
	}
}
