/*
 * Builds BER-TLV encodings, where a length up to 127 takes one byte and a longer length takes an
 * 0x81 to 0x84 prefix followed by that many big-endian length bytes.
 */
package com.sylatix.utils;

import com.sylatix.bytes.ByteArray;
import com.sylatix.bytes.ByteArrayFactory;

/**
 * Helper class to manage Tag-Length-Value elements.
 */
public class TLV {

    public static ByteArray lengthBytes(ByteArray value) {
        int length = value.getLength();
        // Zero-length values also take this branch and encode as a single 00 byte.
        if (length <= 0x7F) {
            // Directly expressed length
            ByteArray lenBA = ByteArrayFactory.getInstance().getByteArray(1);
            lenBA.setByte(0, (byte) (length & 0xFF));
            return lenBA;
        } else if (length <= 0xFF) {
            // One length byte
            ByteArray lenBA = ByteArrayFactory.getInstance().getByteArray(2);
            // For example, a 200-byte value encodes as 81 C8.
            lenBA.setByte(0, (byte) 0x81);
            lenBA.setByte(1, (byte) (length & 0xFF));
            return lenBA;
        } else if (length <= 0xFFFF) {
            // Two length bytes
            ByteArray lenBA = ByteArrayFactory.getInstance().getByteArray(3);
            // For example, a 300-byte value encodes as 82 01 2C.
            lenBA.setByte(0, (byte) 0x82);
            lenBA.setByte(1, (byte) ((length >> 8) & 0xFF));
            lenBA.setByte(2, (byte) (length & 0xFF));
            return lenBA;
        } else if (length <= 0xFFFFFF) {
            // Three length bytes
            ByteArray lenBA = ByteArrayFactory.getInstance().getByteArray(4);
            lenBA.setByte(0, (byte) 0x83);
            lenBA.setByte(1, (byte) ((length >> 16) & 0xFF));
            lenBA.setByte(2, (byte) ((length >> 8) & 0xFF));
            lenBA.setByte(3, (byte) (length & 0xFF));
            return lenBA;
        } else {
            // Four length bytes
            ByteArray lenBA = ByteArrayFactory.getInstance().getByteArray(5);
            lenBA.setByte(0, (byte) 0x84);
            lenBA.setByte(1, (byte) ((length >> 24) & 0xFF));
            lenBA.setByte(2, (byte) ((length >> 16) & 0xFF));
            lenBA.setByte(3, (byte) ((length >> 8) & 0xFF));
            lenBA.setByte(4, (byte) (length & 0xFF));
            return lenBA;
        }
    }

    public static ByteArray create(ByteArray tag, ByteArray value) {
        // Starts from the tag bytes, so tags of any width are supported, and then appends the
        // length and the value.
        ByteArray tlv = ByteArrayFactory.getInstance().getFromByteArray(tag);
        ByteArray lengthBytes = TLV.lengthBytes(value);
        tlv.append(lengthBytes);
        tlv.append(value);
        return tlv;
    }

    public static ByteArray create(byte tag, ByteArray value) {
        ByteArray lengthBytes = TLV.lengthBytes(value);
        // The array is allocated at its exact final size; for example, tag 4F with a 7-byte value
        // gives 1 + 1 + 7 = 9 bytes.
        int lengthTotal = 1 + lengthBytes.getLength() + value.getLength();
        ByteArray tlv = ByteArrayFactory.getInstance().getByteArray(lengthTotal);
        int index = 0;
        tlv.setByte(index, tag);
        index++;
        // The length bytes go directly after the single tag byte, and the value goes directly
        // after them.
        tlv.copyBytes(lengthBytes, 0, index, lengthBytes.getLength());
        index += lengthBytes.getLength();
        tlv.copyBytes(value, 0, index, value.getLength());

        return tlv;
    }

}
