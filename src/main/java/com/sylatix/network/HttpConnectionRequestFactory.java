package com.sylatix.network;

/**
 * Creates the platform's HTTP requests; set when the platform is configured.
 */
public abstract class HttpConnectionRequestFactory {

	static HttpConnectionRequestFactory Instance;

	public static void setInstance(HttpConnectionRequestFactory factory) {
		Instance = factory;
	}

	public abstract HttpPostConnectionRequest getPostConnectionRequest();

	public abstract HttpGetConnectionRequest getGetConnectionRequest();
}
