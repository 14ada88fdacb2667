package com.calnelio.tsm.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

/**
 * Small helpers shared by the TSM library.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Overwrites sensitive bytes with zeros; null is ignored.
     */
    public static void clearData(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * Closes quietly; null is ignored and a failure to close is dropped.
     */
    public static void closeClosable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing left to do with a stream that cannot be closed.
            }
        }
    }
}
