// Stand-in for the kSOAP2 library's org.ksoap2.SoapEnvelope (kSOAP2 is served by no registry here): the members the app's SOAP transport uses.
package org.ksoap2;

/**
 * A SOAP envelope of the given SOAP version; bodyIn holds the body of the answer.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyIn;

	public SoapEnvelope(int version) {
	}
}
