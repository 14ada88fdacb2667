package com.sylatix.network;

/**
 * Holds the platform's factory of HttpClientManagers, set when the platform is configured.
 */
public abstract class HttpClientManagerFactory {

	static HttpClientManagerFactory Instance;

	public static void setInstance(HttpClientManagerFactory factory) {
		Instance = factory;
	}
}
