package com.sylatix.network;

/**
 * Sends the MasterPass GET and POST requests.
 */
public abstract class HttpMasterPassClientManager {

	public abstract void get(HttpGetConnectionRequest request, HttpMasterPassListener listener);

	public abstract void post(HttpPostConnectionRequest request, HttpMasterPassListener listener);
}
