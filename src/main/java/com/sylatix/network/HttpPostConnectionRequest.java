package com.sylatix.network;

/**
 * An HTTP POST request with its URL and body.
 */
public interface HttpPostConnectionRequest extends HttpConnectionRequest {

	public void setURL(String url);

	public void setPostData(byte[] data);
}
