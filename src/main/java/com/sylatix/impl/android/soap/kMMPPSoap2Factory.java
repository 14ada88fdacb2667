/*
 * Supplies the generic SOAP layer with ksoap2-backed parts: messages wrap a SoapObject, envelopes
 * wrap a SOAP 1.1 serialization envelope, and transports send them. The transport casts the
 * envelope it gets to kMMPPSoap2Envelope, so a transport and its envelope should both come from
 * this factory.
 */
package com.sylatix.impl.android.soap;

import com.sylatix.soap.MCSoapEnvelope;
import com.sylatix.soap.MCSoapFactory;
import com.sylatix.soap.MCSoapHttpTransport;
import com.sylatix.soap.MCSoapMessage;

/**
 * The Class kMMPPSoap2Factory.
 *
 */
public class kMMPPSoap2Factory extends MCSoapFactory {

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapFactory#getSoapMessage(java.lang.String, java.lang.String)
    */
    public MCSoapMessage getSoapMessage(String nameSpace, String name) {
        return new KMMPPSoap2Message(nameSpace, name);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapFactory#getSoapEnvelope()
    */
    public MCSoapEnvelope getSoapEnvelope() {
        return new kMMPPSoap2Envelope();
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapFactory#getSoapHttpTransport(java.lang.String, int)
    */
    public MCSoapHttpTransport getSoapHttpTransport(String url, int timeOut) {
        // Each call builds a new transport, and the constructor picks HTTP or HTTPS from the URL.
        return new kMMPPSoap2HttpTransport(url, timeOut);
    }

}
