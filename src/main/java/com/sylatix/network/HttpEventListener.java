package com.sylatix.network;

/**
 * Told the outcome of an HttpClientManager request.
 */
public interface HttpEventListener {

	/**
	 * A 200 answer, with the URI of the X-Admin-Next-URI header (or null) and the body.
	 */
	public void onHttpResponseReceived(String nextUri, byte[] data);

	/**
	 * A 204 answer, with the URI of the X-Admin-Next-URI header (or null) and the body.
	 */
	public void onHttpNoContent(String nextUri, byte[] data);

	/**
	 * Any other HTTP status, or 400/500 when the request failed.
	 */
	public void onHttpError(int statusCode);
}
