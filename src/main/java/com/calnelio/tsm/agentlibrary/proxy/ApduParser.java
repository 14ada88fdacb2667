package com.calnelio.tsm.agentlibrary.proxy;

/**
 * Reads the length fields of a command APDU (ISO/IEC 7816-4 cases 1 to 4, short and extended).
 */
class ApduParser {

    static final int VALID = 0;
    static final int INVALID = 1;

    private final byte[] apdu;
    /** Length of the command data. */
    int lc = 0;
    /** Expected response length; 0 means as much as the card has, -1 means no Le (no data). */
    int le = -1;

    ApduParser(byte[] apdu) {
        this.apdu = apdu;
    }

    /**
     * @return VALID when the lengths add up to the size of the command, INVALID otherwise.
     */
    int parse() {
        lc = 0;
        le = -1;
        if (apdu == null || apdu.length < 4) {
            return INVALID;
        }
        int length = apdu.length;
        if (length == 4) {
            return VALID;
        }
        int p3 = apdu[4] & 0xFF;
        if (length == 5) {
            le = p3;
            return VALID;
        }
        if (p3 != 0) {
            lc = p3;
            if (length == 5 + lc) {
                return VALID;
            }
            if (length == 6 + lc) {
                le = apdu[length - 1] & 0xFF;
                return VALID;
            }
            return INVALID;
        }
        // Extended lengths: 00 then two bytes.
        if (length < 7) {
            return INVALID;
        }
        int value = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
        if (length == 7) {
            le = value;
            return VALID;
        }
        lc = value;
        if (lc != 0 && length == 7 + lc) {
            return VALID;
        }
        if (lc != 0 && length == 9 + lc) {
            le = ((apdu[length - 2] & 0xFF) << 8) | (apdu[length - 1] & 0xFF);
            return VALID;
        }
        return INVALID;
    }
}
