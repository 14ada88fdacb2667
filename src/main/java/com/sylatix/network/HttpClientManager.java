package com.sylatix.network;

/**
 * Sends an HTTP request and reports the answer to the listener.
 */
public interface HttpClientManager {

	public void performRequest(HttpConnectionRequest request, HttpEventListener listener);
}
