/*
 * Supplies the Android request types, handing out a new AndroidHttpPostConnection for POST and a
 * new AndroidHttpGetConnection for GET on each call.
 */
package com.sylatix.impl.network;

import com.sylatix.network.HttpConnectionRequestFactory;
import com.sylatix.network.HttpGetConnectionRequest;
import com.sylatix.network.HttpPostConnectionRequest;

public class AndroidHttpConnectionRequestFactory extends HttpConnectionRequestFactory {

	@Override
	public HttpPostConnectionRequest getPostConnectionRequest() {
		return new AndroidHttpPostConnection();
	}

	@Override
	public HttpGetConnectionRequest getGetConnectionRequest() {
		return new AndroidHttpGetConnection();
	}

}
