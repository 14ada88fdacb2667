package com.dortenor.tapandgo.utilities.androidkeystore;

import android.util.Base64;

/**
 * Decodes Base64 text, with or without line breaks.
 */
public class Base64Decoder {

    public static byte[] decodeToBytes(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
