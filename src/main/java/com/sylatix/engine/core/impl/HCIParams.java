/*
 * Turns the raw HCI parameter bytes for one AID into the single event code that
 * EMVEngineImpl.processNFCEvent switches on. Null or empty input gives 1, a single byte of 1 or 4
 * is kept as is, and longer input is read as TLV, taking the first value byte of tag 0x82.
 */
package com.sylatix.engine.core.impl;

import com.sylatix.engine.core.EngineParams;
import com.sylatix.utils.tlv.ParsingException;
import com.sylatix.utils.tlv.TLVHandler;
import com.sylatix.utils.tlv.TLVParser;

public class HCIParams implements EngineParams {

    public static final byte TAG_AID_PARAMETERS = (byte) 0x81;
    public static final byte TAG_HCI_PARAMETERS = (byte) 0x82;

    byte event;
    String aid;

    /**
     * Create a new HCIParams from an AID and its parameter byte array
     * 
     * @param parameterBytes
     *            AID parameters
     * @param _aid
     *            aid
     */
    public HCIParams(byte[] parameterBytes, String _aid) {
        aid = _aid;
        if ((parameterBytes == null) || (parameterBytes.length == 0))
            event = 1;
        else if (parameterBytes.length == 1) {
            // Any other single byte leaves event at its default 0, which processNFCEvent handles
            // like 1, as end of transaction.
            switch (parameterBytes[0]) {
            case 1:
                event = 1;
                break;
            case 4:
                event = 4;
                break;
            }
        }
        else {
            try {
                TLVParser.parseTLV(parameterBytes, 0, parameterBytes.length, new TLVHandler() {
                    @Override
                    public void parseTag(byte tag, int length, byte[] parameters, int parameter_offset) throws ParsingException {
                        // Only a non-empty 0x82 tag sets the event; tag 0x81 and two-byte tags are
                        // ignored, and if 0x82 repeats the last one wins.
                        if (tag == TAG_HCI_PARAMETERS && length > 0) {
                            event = parameters[parameter_offset];
                        }
                    }

                    @Override
                    public void parseTag(short tag, int length, byte[] parameters, int parameter_offset) throws ParsingException {
                    }
                });
            } catch (ParsingException exception) {
                // On malformed TLV, input starting with 0x04 becomes 1; otherwise event keeps
                // whatever the handler set before the failure, or 0.
                if (parameterBytes[0] == 0x04)
                    event = 1;
            }
        }
    }

    public String getAid() {
        return aid;
    }

    public void setEvent(byte event) {
        this.event = event;
    }

    @Override
    public byte getEvent() {
        return event;
    }
}
