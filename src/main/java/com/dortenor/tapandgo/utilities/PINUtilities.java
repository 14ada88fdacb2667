/*
 * Checks PIN strings for length and digits only, and converts them to ASCII bytes that are passed
 * to CommonUtilities.padByteArray.
 */
package com.dortenor.tapandgo.utilities;

import com.dortenor.common.utilities.Log;

import java.io.UnsupportedEncodingException;

public class PINUtilities {

    /**
     * Accepts exactly eight characters: the six digits typed and the "00" the PIN screens append.
     * Null returns false.
     */
    public static boolean validatePinLength(String pin) {
        if (pin != null){
            int pinLen = pin.length();
            Log.v("testing", "pinLen= " + pinLen);
            if(pinLen >= 8 && pinLen <= 8){
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the ASCII digits 0 to 9. An empty string passes because no character is tested,
     * so this check needs validatePinLength alongside it.
     */
    public static boolean validatePinFormat(String pin) {
        if(pin != null){
            for(char c: pin.toCharArray()){
                if(c < '0' || c > '9'){
                    return false;
                }
            }
            return true;
        } else {
            Log.e("testing", "PIN is null");
            return false;
        }
    }

    /**
     * Returns null if the US-ASCII charset is unavailable, and a null string throws
     * NullPointerException from getBytes. Characters outside ASCII become '?' bytes before
     * padding.
     */
    public static byte[] formatStringToByteArray(String string){
        byte[] byteArray = null;

        try{
            byte[] pinContents = string.getBytes("US-ASCII");
            byteArray = CommonUtilities.padByteArray(pinContents, 6);
        }catch (UnsupportedEncodingException e){
            Log.e("testing", "formatStringToByteArray unexpected error occur", e);
        }

        return byteArray;
    }
}
