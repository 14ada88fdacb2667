/*
 * Splits a raw APDU response into its data and the two trailing status bytes, trims the data to
 * the requested length, and records whether the response is complete.
 */
package com.calnelio.tsm.agentlibrary.proxy;

final class ApduResponse {

    byte[] data = null;
    int length = 0;
    public byte sw1;
    public byte sw2;
    boolean complete = false;

    public ApduResponse(byte[] rawData, int requiredLength, boolean lastHit) throws PALProcessException {
        if (rawData == null) {
            throw new PALProcessException("APDU response data null.");
        }
        if (rawData.length < 2) {
            throw new PALProcessException("APDU response data invalid.");
        }

        sw1 = rawData[rawData.length - 2];
        sw2 = rawData[rawData.length - 1];
        int actualDataLength = rawData.length - 2;

        complete = false;

        // requiredLength 0, an error status, the last hit, or a request larger than the data keeps
        // all the data. A value of -1 keeps none and stays incomplete. Any other value cuts the
        // data to requiredLength. Example: 10 raw bytes with requiredLength 4 give 4 data bytes
        // plus the status pair, so length is 6.
        if (requiredLength == 0 || isError() || lastHit || requiredLength > actualDataLength) {
            complete = true;
            requiredLength = actualDataLength;
        } else {
            if (requiredLength == -1) {
                requiredLength = 0;
            } else {
                complete = true;
            }
        }

        length = requiredLength;
        length += 2;

        data = new byte[length];
        System.arraycopy(rawData, 0, data, 0, length - 2);
        data[length - 2] = sw1;
        data[length - 1] = sw2;
    }

    public final boolean isError() {
        // Status 90 00 is success; SW1 61 or 62, and SW1 63 with a nonzero SW2, also count as
        // non-errors.
        return !(sw1 == (byte) 0x90 && sw2 == 0) && (sw1 != (byte) 0x61 && sw1 != (byte) 0x62 && (sw1 != (byte) 0x63 || sw2 == 0));
    }
}
