// Stand-in for the kSOAP2 library's org.ksoap2.serialization.SoapSerializationEnvelope (kSOAP2 is served by no registry here): the members the app's SOAP transport uses.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * An envelope carrying a SoapObject as its request body.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean implicitTypes;

	public boolean dotNet;

	public Object bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
