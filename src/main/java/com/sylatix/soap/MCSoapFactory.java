package com.sylatix.soap;

/**
 * Creates the SOAP messages, envelopes and transports of one SOAP library.
 */
public abstract class MCSoapFactory {
}
