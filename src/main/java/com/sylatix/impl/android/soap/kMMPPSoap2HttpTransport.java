/*
 * Sends a SOAP request through ksoap2 over HTTP or HTTPS and reports the outcome to a listener
 * instead of throwing. The constructor picks the transport class from the URL scheme. call then
 * posts the envelope and logs the request and response dumps. It passes a SoapObject body to
 * onSuccess, passes any other body or an XML parse failure to onSoapError with 401, and passes an
 * I/O failure to onNetworkError with 400.
 */
package com.sylatix.impl.android.soap;

import com.sylatix.soap.MCSoapEnvelope;
import com.sylatix.soap.MCSoapEventListener;
import com.sylatix.soap.MCSoapHttpTransport;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class kMMPPSoap2HttpTransport.
 *
 */
public class kMMPPSoap2HttpTransport implements MCSoapHttpTransport {

    /**
     * The Constant NETWORK_ERROR.
     */
    public final static int NETWORK_ERROR = 400;

    /**
     * The Constant SOAP_ERROR.
     */
    public final static int SOAP_ERROR = 401;

    /**
     * The log.
     */
    private Logger logger = LoggerFactory.getInstance().getLogger(this);


    /**
     * The k soap2 http transport.
     */
    private HttpTransportSE kSoap2HttpTransport;

    /**
     * Instantiates a new k mm pp soap2 http transport.
     *
     * @param url     the url to call
     * @param timeout the timeout
     */
    public kMMPPSoap2HttpTransport(String url, int timeout) {

        // The HTTPS transport takes host, port and path separately, so such URLs are parsed first,
        // while other URLs go to HttpTransportSE whole.
        if (url.startsWith("https")) {
            try {
                URL mURL = new URL(url);
                logger.i("url: " + url);

                // host name, port number, url, timeout
                kSoap2HttpTransport = new HttpsTransportSE(mURL.getHost(), mURL.getPort() == -1 ? mURL.getDefaultPort() : mURL.getPort(), mURL.getFile(), timeout);

            } catch (MalformedURLException e) {

                e.printStackTrace();
            }

        } else {
            // url and timeout
            kSoap2HttpTransport = new HttpTransportSE(url, timeout);
        }

    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapHttpTransport#call(java.lang.String, com.sylatix.soap.MCSoapEnvelope, com.sylatix.soap.MCSoapEventListener)
    */
    public void call(String urlCall, MCSoapEnvelope envelope, MCSoapEventListener listener) {

        logger.i("-->Calling: " + urlCall);
        try {

            kMMPPSoap2Envelope kEnvelope = (kMMPPSoap2Envelope) envelope;

            SoapSerializationEnvelope soapSerializationEnvelope = kEnvelope.getkSoapEnvelope();
            // With debug on, ksoap2 keeps requestDump and responseDump, which the logging below
            // and the IOException handler print.
            kSoap2HttpTransport.debug = true;

            logger.i("call: " + urlCall);
            kSoap2HttpTransport.call(urlCall, soapSerializationEnvelope);

            logger.i("'->" + kSoap2HttpTransport.requestDump);
            logger.i("'->" + kSoap2HttpTransport.responseDump);

            // After call returns, bodyIn holds the parsed response body.
            Object bodyObj = soapSerializationEnvelope.bodyIn;

            logger.i("Response type" + bodyObj.getClass().getName());

            SoapObject soappObj;
            // Any body that is not a SoapObject is reported as a SOAP error, not passed on.
            if (bodyObj instanceof SoapObject) {
                soappObj = (SoapObject) bodyObj;
                logger.i("'SoapObject ok->");
                // The response is wrapped so that the listener reads it through the MCSoapMessage
                // interface.
                listener.onSuccess(new KMMPPSoap2Message(soappObj));
            } else {
                logger.i("Error on response message");
                listener.onSoapError(SOAP_ERROR);
            }
        } catch (IOException e) {
            logger.i("'IOException->" + e.getMessage());
            // The dumps are logged here too, to show how much of the exchange took place before
            // the failure.
            logger.i("'->" + kSoap2HttpTransport.requestDump);
            logger.i("'->" + kSoap2HttpTransport.responseDump);
            listener.onNetworkError(NETWORK_ERROR);
        } catch (XmlPullParserException e) {
            // A parse failure uses the same code as a body that is not a SoapObject, so the
            // listener cannot tell the two apart.
            logger.i("'XmlPullParserException->" + e.getMessage());
            listener.onSoapError(SOAP_ERROR);
        }
    }
}
