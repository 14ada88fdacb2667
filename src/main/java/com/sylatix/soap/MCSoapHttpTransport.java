package com.sylatix.soap;

/**
 * Sends SOAP envelopes over HTTP, independent of the SOAP library.
 */
public interface MCSoapHttpTransport {
}
