/*
 * Keeps a few paired-card values in a Java properties file in the app's files directory, keyed by
 * the PlasticCardInfo constant names. Each write loads the whole file, changes it in memory and
 * rewrites it, so other keys in the file survive, and each read loads the file afresh. Failures
 * are logged and reported as null or false rather than thrown as IO errors. Streams are closed
 * through the two safeClose helpers.
 */
package com.dortenor.tapandgo.utilities;

import android.content.Context;

import com.dortenor.common.utilities.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PlasticCardInfoStorageUtilities {

    /**
     * The constant names, for example "MSISDN", are the property keys, so renaming a constant
     * orphans any value already stored under it.
     */
    public static enum PlasticCardInfo {
        IS_PAIRED,
        SERIAL_NUMBER,
        MASKED_PAN,
        REG_KEY,
        MSISDN
    }

    private static final String PLASTIC_CARD_INFO_PROPERTY_FILE_NAME = "/plastic_card_info.properties";

    public static String getPlasticCardInfoFromStorage(Context context, PlasticCardInfo key) {
        FileInputStream fIn = null;
        String result = null;
        try {
            // The file-name constant starts with a slash, so it is appended straight onto the
            // files directory path.
            String path = context.getFilesDir().getPath() + PLASTIC_CARD_INFO_PROPERTY_FILE_NAME;
            fIn = new FileInputStream(path);

            Properties props = new Properties();

            props.load(fIn);
            result = props.getProperty(key.toString());
            Log.d("testing", "PlasticCardInfoStorageUtilities, getPlasticCardInfoFromStorage, key = " + key);
        } catch (FileNotFoundException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, getPlasticCardInfoFromStorage", e);
        } catch (IOException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, getPlasticCardInfoFromStorage", e);
        } finally {
            safeCloseFileInputStream(fIn);
        }

        return result;
    }

    /**
     * value must not be null, because Properties rejects null values with a NullPointerException
     * that is not caught here. Returns false if the existing file can't be read or the new one
     * can't be written.
     */
    public static boolean putPlasticCardInfoToStorage(Context context, PlasticCardInfo key, String value) {
        Log.d("testing", "PlasticCardInfoStorageUtilities, putPlasticCardInfoToStorage, key = " + key);
        FileOutputStream fOut = null;
        try {
            Properties props = new Properties();
            String path = context.getFilesDir().getPath() + PLASTIC_CARD_INFO_PROPERTY_FILE_NAME;
            FileInputStream fIn = null;
            // A missing file starts from empty properties. Any other read error skips the write,
            // and the outer catch returns false with the file left as it was.
            try {
                fIn = new FileInputStream(path);

                props.load(fIn);
            } catch (FileNotFoundException e) {
                Log.e("testing", "PlasticCardInfoStorageUtilities, putPlasticCardInfoToStorage", e);
                //ignored if the file cannot be found. might be the first time to store plastic card info
            } finally {
                safeCloseFileInputStream(fIn);
            }

            props.setProperty(key.toString(), value);

            // Opening for output truncates the file, so every loaded entry is written back in full
            // by store.
            fOut = new FileOutputStream(path);
            props.store(fOut, null);
            return true;
        } catch (IOException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, putPlasticCardInfoToStorage", e);
            return false;
        } finally {
            safeCloseFileOutputStream(fOut);
        }
    }

    public static boolean removeAllPlasticCardInfoFromStorage(Context context) {
        Log.d("testing", "PlasticCardInfoStorageUtilities, removeAllPlasticCardInfoFromStorage");
        FileOutputStream fOut = null;
        try {
            Properties props = new Properties();
            String path = context.getFilesDir().getPath() + PLASTIC_CARD_INFO_PROPERTY_FILE_NAME;
            FileInputStream fIn = null;
            try {
                fIn = new FileInputStream(path);

                props.load(fIn);
            } catch (FileNotFoundException e) {
                Log.e("testing", "PlasticCardInfoStorageUtilities, removeAllPlasticCardInfoFromStorage", e);
                //ignored if the file cannot be found.
            } finally {
                safeCloseFileInputStream(fIn);
            }

            // Only the enum's keys are removed; any other entries are written back, and the file
            // stays even when it ends up empty.
            for (PlasticCardInfo key : PlasticCardInfo.values()) {
                props.remove(key.toString());
            }

            fOut = new FileOutputStream(path);
            props.store(fOut, null);
            return true;
        } catch (IOException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, removeAllPlasticCardInfoFromStorage", e);
            return false;
        } finally {
            safeCloseFileOutputStream(fOut);
        }
    }

    /**
     * Tolerates null and logs instead of throwing, so it can sit in finally blocks without
     * replacing the method's return value.
     */
    public static void safeCloseFileInputStream(FileInputStream fIn) {
        try {
            if (fIn != null) {
                fIn.close();
            }
        } catch (IOException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, safeCloseFileInputStream", e);
        }
    }

    public static void safeCloseFileOutputStream(FileOutputStream fOut) {
        try {
            if (fOut != null) {
                fOut.close();
            }
        } catch (IOException e) {
            Log.e("testing", "PlasticCardInfoStorageUtilities, safeCloseFileOutputStream", e);
        }
    }
}
