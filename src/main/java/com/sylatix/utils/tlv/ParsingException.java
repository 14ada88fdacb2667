package com.sylatix.utils.tlv;

/**
 * Thrown when TLV data is malformed or holds an unexpected tag.
 */
public class ParsingException extends Exception {
}
