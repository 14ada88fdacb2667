package com.sylatix.soap;

/**
 * A SOAP message body, independent of the SOAP library.
 */
public interface MCSoapMessage {
}
