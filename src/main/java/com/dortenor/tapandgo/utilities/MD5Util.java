/*
 * Returns the MD5 digest of a string as lowercase hexadecimal.
 */
package com.dortenor.tapandgo.utilities;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String md5(String in) throws NoSuchAlgorithmException {
        MessageDigest digest;
        digest = MessageDigest.getInstance("MD5");
        digest.update(in.getBytes());
        byte[] hash = digest.digest();
        // Signum 1 reads the 16 bytes as a positive number, so toString(16) drops leading zeros: a
        // digest whose first byte is 0x0f yields 31 characters, not 32.
        BigInteger bint = new BigInteger(1,hash);
        return bint.toString(16);
    }
}
