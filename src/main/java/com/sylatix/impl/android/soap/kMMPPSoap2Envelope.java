package com.sylatix.impl.android.soap;

import com.sylatix.soap.MCSoapEnvelope;
import com.sylatix.soap.MCSoapMessage;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The Class kMMPPSoap2Envelope.
 *
 */
public class kMMPPSoap2Envelope implements MCSoapEnvelope {

    /**
     * The k soap envelope.
     */
    private final SoapSerializationEnvelope soapEnvelope;

    {
        // Every envelope is SOAP 1.1, fixed when the instance is created.
        soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapEnvelope#setSoapMessage(com.sylatix.soap.MCSoapMessage)
    */
    public void setSoapMessage(MCSoapMessage soapMessage) {
        // The flags are set before the body is attached; implicitTypes leaves out type attributes
        // and dotNet switches serialization to the .NET style.
        soapEnvelope.implicitTypes = true;
        soapEnvelope.dotNet = true;

        // Only messages from this package work here; any other MCSoapMessage throws
        // ClassCastException.
        KMMPPSoap2Message kSoapMessage = (KMMPPSoap2Message) soapMessage;

        soapEnvelope.setOutputSoapObject(kSoapMessage.getSoapObj());

    }

    /**
     * Gets the k soap envelope.
     *
     * @return the k soap envelope
     */
    public SoapSerializationEnvelope getkSoapEnvelope() {
        return soapEnvelope;
    }

}
