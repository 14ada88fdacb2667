package com.sylatix.utils.tlv;

import com.sylatix.utils.Utils;

/**
 * Walks the BER-TLV elements of one level and hands each to a TLVHandler. A tag whose first byte
 * ends in 1F has two bytes (e.g. 5F 24, 9F 70); the others have one. Nested elements are not
 * entered: a handler parses a constructed value itself.
 */
public class TLVParser {

	/**
	 * Parses the length bytes of data from offset; an element running past them is a
	 * ParsingException.
	 */
	public static void parseTLV(byte[] data, int offset, int length, TLVHandler handler) throws ParsingException {
		int index = offset;
		int end = offset + length;
		while (index < end) {
			byte first = data[index];
			boolean twoByteTag = (first & 0x1F) == 0x1F;
			int tagLength = twoByteTag ? 2 : 1;
			if (index + tagLength >= end || index + tagLength + BERTLVUtils.getTLVLengthByte(data, index + tagLength) > end) {
				throw new ParsingException();
			}
			short tag = twoByteTag ? Utils.readShort(data, index) : first;
			index += tagLength;
			int valueLength = BERTLVUtils.getTLVLength(data, index);
			index += BERTLVUtils.getTLVLengthByte(data, index);
			if (index + valueLength > end) {
				throw new ParsingException();
			}
			if (twoByteTag) {
				handler.parseTag(tag, valueLength, data, index);
			} else {
				handler.parseTag(first, valueLength, data, index);
			}
			index += valueLength;
		}
	}
}
