/*
 * Protocol, host and path pieces that APIUrlConstants joins into endpoint URLs.
 */
package com.dortenor.tapandgo.utilities;

public interface APIUrlConstantInterface {
	String PROTOCOL = "https://";
	String SERVER_DOMAIN = "wallet.example";

	String WEB_SERVICE_NAME = "walletmt";
	String GATEWAY_DOMAIN = "wallet.example";
}
