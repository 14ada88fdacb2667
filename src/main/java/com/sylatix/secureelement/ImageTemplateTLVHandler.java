/*
 * Extracts authentication data (tag 0x67) and image bytes (tag 0x5F44) from an image template,
 * copying each value and ignoring other tags; an absent tag leaves its field null and a repeated
 * one replaces it.
 */
package com.sylatix.secureelement;

import com.sylatix.utils.tlv.TLVHandler;

public class ImageTemplateTLVHandler extends TLVHandler {
	
	private byte[] authData;
	private byte[] applicationImage;
	
	public void parseTag(byte tag, int length, byte[] content, int offset) {
		switch(tag) {
		case (byte) 0x67 :
			authData = new byte[length];
			System.arraycopy(content, offset, authData, 0, length);
			break;
		default:
		}
	}

	public void parseTag(short tag, int length, byte[] content, int offset) {
		switch(tag) {
		case (short) 0x5F44 :
			applicationImage = new byte[length];
			System.arraycopy(content, offset, applicationImage, 0, length);
			break;
		default:
		}
	}

	public byte[] getApplicationImage() {
		return applicationImage;
	}

	public byte[] getAuthData() {
		return authData;
	}

}
