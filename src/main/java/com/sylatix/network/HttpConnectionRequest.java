package com.sylatix.network;

/**
 * An HTTP request to send through an HttpClientManager.
 */
public interface HttpConnectionRequest {

	public String getUrl();
}
