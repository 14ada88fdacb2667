package com.sylatix.utils.tlv;

/**
 * Receives each element that TLVParser reads: one-byte tags as byte, two-byte tags as short,
 * with the value's length and its offset in content.
 */
public abstract class TLVHandler {

	public abstract void parseTag(byte tag, int length, byte[] content, int offset) throws ParsingException;

	public abstract void parseTag(short tag, int length, byte[] content, int offset) throws ParsingException;
}
