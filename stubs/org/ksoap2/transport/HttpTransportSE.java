// Stand-in for the kSOAP2 library's org.ksoap2.transport.HttpTransportSE: the SOAP server it would call commands other machines and is not rebuilt, so every call fails as a network error.
package org.ksoap2.transport;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Would post the envelope to the URL and read the answer into it; here no SOAP server exists, so
 * call() throws IOException.
 */
public class HttpTransportSE {

	public boolean debug;

	public String requestDump;

	public String responseDump;

	protected final String url;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		throw new IOException("No SOAP server is available for " + url);
	}
}
