package com.sylatix.network;

/**
 * Told the outcome of an HttpMasterPassClientManager request.
 */
public interface HttpMasterPassListener {

	public void onSuccess(byte[] data);

	public void onError(int statusCode);
}
