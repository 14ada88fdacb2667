/*
 * Collects the parts of a display control template: URL, display message, image encoding format,
 * and the image with its authentication data from a nested image template. Unlike
 * ApplicationTLVHandler it ignores unknown tags instead of failing and keeps no request flags, so
 * absent parts stay null or 0. decodeDisplayMessage is static and also serves tag 0x5F45 in
 * ApplicationTLVHandler.
 */
package com.sylatix.secureelement;

import com.sylatix.utils.Utils;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

import java.io.UnsupportedEncodingException;

public class DCTTLVHandler extends TLVHandler {
	
	public static final byte ASCII_FORMAT = 0x01;
	public static final byte BCD_FORMAT = 0x02;
	public static final byte HEX_FORMAT = 0x03;
	public static final byte UTF8_FORMAT = 0x04;
	
	private String displayMessage;
	private byte imageEncodingFormat;
	private byte[] image;
	private byte[] authenticationData;
	private String url;
	
	public void parseTag(byte tag, int length, byte[] content, int offset) throws ParsingException {
		//this parser looks up the tags of the display control template
		switch(tag) {
		// Takes only the first value byte, whatever the length.
		case (byte)0x53 : imageEncodingFormat = content[offset];
				  break;
		// The 0x6D value is parsed again as its own TLV list; parts missing there come back null.
		case (byte)0x6D : ImageTemplateTLVHandler theHandler = new ImageTemplateTLVHandler();
						  TLVParser.parseTLV(content, offset, length, theHandler);
						  this.image = theHandler.getApplicationImage();
						  this.authenticationData = theHandler.getAuthData();
				  break;
		default:
		}
	}

	public void parseTag(short tag, int length, byte[] content, int offset) throws ParsingException {
		switch(tag) {
		case (short)0x5F50 : url = new String(content, offset, length);
				  break;
		case (short)0x5F45 : displayMessage = decodeDisplayMessage(content, offset, length);
				  break;
		default:
		}
	}

	public String getUrl() {
		return url;
	}

	public byte[] getImage() {
		return image;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public byte getImageEncodingFormat() {
		return imageEncodingFormat;
	}

	public byte[] getAuthenticationData() {
		return authenticationData;
	}

	/**
	 * The first byte selects the encoding of the remaining len-1 bytes. An unrecognised first byte
	 * is treated as part of the text, and all len bytes are read as ASCII. An unsupported charset
	 * is turned into ParsingException.
	 */
	public static String decodeDisplayMessage(byte[] tlvData, int offset, int len) throws ParsingException {
		switch(tlvData[offset]) {
		case ASCII_FORMAT :
			try {
				return new String (tlvData, offset+1, len - 1, "ASCII");
			} catch (UnsupportedEncodingException e) {
				throw new ParsingException();
			}
		case BCD_FORMAT :
			return Utils.BCDarrayToString(tlvData, offset+1, len-1);
		case HEX_FORMAT :
			return Utils.getAsHexString(tlvData, offset+1, len-1);
		case UTF8_FORMAT :
			try {
				return new String (tlvData, offset+1, len-1, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ParsingException();
			}
		default:
			try {
				return new String (tlvData, offset, len, "ASCII");
			} catch (UnsupportedEncodingException e) {
				throw new ParsingException();
			}
		}
		
	}

}
