// Stand-in for the kSOAP2 library's org.ksoap2.transport.HttpsTransportSE: like HttpTransportSE, every call fails as a network error.
package org.ksoap2.transport;

/**
 * The https form of HttpTransportSE, given host, port and path apart.
 */
public class HttpsTransportSE extends HttpTransportSE {

	public HttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
