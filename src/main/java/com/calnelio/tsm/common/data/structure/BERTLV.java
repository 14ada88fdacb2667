package com.calnelio.tsm.common.data.structure;

/**
 * BER-TLV (ISO/IEC 7816-4, X.690): multi-byte tags, short and long definite lengths and the
 * indefinite length ended by 00 00. Bytes 00 and FF between objects are padding.
 */
public class BERTLV extends TLV {

    public BERTLV(byte[] data) {
        super(data);
    }

    @Override
    public TLV create(byte[] data) {
        return new BERTLV(data);
    }

    @Override
    public int[] readObject(int offset) {
        int p = offset;
        while (p < data.length && (data[p] == (byte) 0x00 || data[p] == (byte) 0xFF)) {
            p++;
        }
        if (p >= data.length) {
            return null;
        }
        int tagOffset = p;
        // The low 5 bits all set mean more tag bytes follow, each with bit 8 set but the last.
        if ((data[p] & 0x1F) == 0x1F) {
            do {
                p++;
            } while (p < data.length && (data[p] & 0x80) != 0);
        }
        p++;
        if (p >= data.length) {
            return null;
        }
        int tagSize = p - tagOffset;

        int first = data[p] & 0xFF;
        p++;
        int valueOffset;
        int valueLength;
        int end;
        if (first < 0x80) {
            valueOffset = p;
            valueLength = first;
            end = valueOffset + valueLength;
        } else if (first == 0x80) {
            // Indefinite length: nested objects up to the end-of-contents octets 00 00.
            valueOffset = p;
            while (true) {
                if (p + 1 >= data.length) {
                    return null;
                }
                if (data[p] == 0 && data[p + 1] == 0) {
                    break;
                }
                int[] inner = readObject(p);
                if (inner == null) {
                    return null;
                }
                p = inner[END];
            }
            valueLength = p - valueOffset;
            end = p + 2;
        } else {
            int count = first & 0x7F;
            if (count > 3 || p + count > data.length) {
                return null;
            }
            valueLength = 0;
            for (int i = 0; i < count; i++) {
                valueLength = (valueLength << 8) | (data[p + i] & 0xFF);
            }
            valueOffset = p + count;
            end = valueOffset + valueLength;
        }
        if (end > data.length) {
            return null;
        }
        return new int[] {tagOffset, tagSize, valueOffset, valueLength, end};
    }
}
