/*
 * Holds the image bytes, URI and display message of an application, either parsed at once from a
 * template value through DCTTLVHandler or filled piece by piece through the setters. Only these
 * three parts are kept; the encoding format and authentication data the parser finds are dropped.
 */
package com.sylatix.secureelement;

import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVParser;

public class DisplayControlTemplate {
	private byte[] dctImage;
	private String dctUri;
	private String dctMessage;
	
	public DisplayControlTemplate () {
	}
	
	public DisplayControlTemplate (byte[] content, int offset, int len) throws ParsingException {
	    DCTTLVHandler dctParser = new DCTTLVHandler();
	    TLVParser.parseTLV(content, offset, len, dctParser);
	    dctImage = dctParser.getImage();
	    dctUri = dctParser.getUrl();
	    dctMessage = dctParser.getDisplayMessage();
  }

	public byte[] getApplicationImage () {
		return this.dctImage;
	}
	
	/**
	 * Copies len bytes from content[offset], so later changes to content do not affect the stored
	 * image.
	 */
	public void setApplicationImage(byte[] content, int offset, int len ) {
		this.dctImage = new byte[len];
		System.arraycopy(content, offset, this.dctImage, 0, len);
	}
	
	public String getUri () {
		return dctUri;
	}

	public void setUri (String uri) {
		dctUri = uri;
	}
	
	public String getApplicationDisplayMessage () {
		return dctMessage;
	}
	
	public void setApplicationDisplayMessage (String applicationDisplayMessage) {
		this.dctMessage = applicationDisplayMessage;
	}
	
}
