package com.sylatix.soap;

/**
 * A SOAP envelope, independent of the SOAP library.
 */
public interface MCSoapEnvelope {
}
