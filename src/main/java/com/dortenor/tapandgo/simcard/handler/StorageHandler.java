/*
 * Builds hex-string write and read APDUs for a data store addressed by a 2-byte offset, and
 * interprets their replies. Both composers log and return null for null, empty, non-hex or wrongly
 * sized input. A read reply ending in 9000 is unpacked from its length-prefixed form into the data
 * bytes as hex, and a write counts as successful only on an exact 9000 reply.
 */
package com.dortenor.tapandgo.simcard.handler;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;

import java.nio.ByteBuffer;

public class StorageHandler {
    private static final String LOG_TAG = "testing";
    
    private static final String STATUS_WORD_SUCCESS = "9000";
    
    // CLA INS P1 P2[P3 (part of data field)]
    private static final String WRITE_COMMAND_HEADER = "91e10000";
    /**
     * The write and read headers differ only in the instruction byte, e1 versus e0.
     */
    private static final String READ_COMMAND_HEADER = "91e00000";
    private static final String LE = "00";
    
    public static boolean handleWriteCommandResponse(String resp) {
        Log.v(LOG_TAG, "handleWriteCommandResponse, resp= " + resp);
        // Uses an exact comparison, so null, or a reply carrying bytes before 9000, gives false.
        return STATUS_WORD_SUCCESS.equals(resp);
    }
    
    public static String handleReadCommandReponse(String resp) {
        String data = null;
        if(resp != null) {
            byte[] respArray = HexUtilities.hexStringToByteArray(resp);
            if(respArray != null) {
                // Only the status suffix is checked here. The first reply byte is then taken as
                // the data length, so '03aabbcc9000' yields 'aabbcc'. A length byte larger than
                // the bytes that follow makes bb.get throw BufferUnderflowException, which this
                // method does not catch.
                if(resp.endsWith(STATUS_WORD_SUCCESS)) {
                    ByteBuffer bb = ByteBuffer.wrap(respArray);
                    // Length byte is unsigned
                    int lengthOfData = bb.get() & 0xFF;
                    byte[] dataTmp = new byte[lengthOfData];
                    Log.v(LOG_TAG, "handleReadCommandReponse, mByteBuffer.limit()= " + bb.limit());
                    bb.get(dataTmp);
                    data = HexUtilities.byteArrayToHexString(dataTmp);
                } else {
                    Log.w(LOG_TAG, "handleReadCommandReponse: operation is not successful");
                }
            } else {
                Log.e(LOG_TAG, "handleReadCommandReponse: response may contains non-hex character");
            }
        } else {
            Log.e(LOG_TAG, "handleReadCommandReponse: response is null");
        }
        return data;
    }

    /**
     * The offset must be exactly 4 hex characters and the data an even number of hex characters.
     * Lc counts the 2 offset bytes plus the data bytes, and no Le is appended. For example, offset
     * '0010' with data 'aabb' gives '91e10000' + '04' + '0010' + 'aabb'.
     */
    public static String composeWriteCommand(String offset, String data) {
        if(offset != null && data != null 
                && offset.length() != 0 && data.length() != 0) {
            // The converted arrays are thrown away; the calls serve only to confirm that both
            // strings are hex.
            if(HexUtilities.hexStringToByteArray(offset) != null && HexUtilities.hexStringToByteArray(data) != null) {
                if(offset.length() == 4) {
                    if(data.length() % 2 == 0) {
                        StringBuffer sb = new StringBuffer();
                        String dataLength = HexUtilities.intToOneByteHexString(2 + data.length()/2);
                        sb.append(WRITE_COMMAND_HEADER).append(dataLength).append(offset).append(data);
                        return sb.toString();
                    } else {
                        Log.e(LOG_TAG, "composeWriteCommand: data is not a complete byte string");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, "composeWriteCommand: offset is not 2-byte");        
                    return null;
                }
            } else {
                Log.e(LOG_TAG, "composeWriteCommand: offset / data is not hex string");        
                return null;
            }
        } else {
            Log.e(LOG_TAG, "composeWriteCommand: offset / data is empty");
            return null;
        }
    }
    
    /**
     * The length is a single byte written as two hex characters, giving how many bytes to read.
     * For example, offset '0010' and length '20' give '91e00000' + '03' + '0010' + '20' + '00'.
     */
    public static String composeReadCommand(String offset, String length) {
        if(offset != null && length != null
                && offset.length() != 0 && length.length() != 0) {
            if(HexUtilities.hexStringToByteArray(offset) != null && HexUtilities.hexStringToByteArray(length) != null) {
                if(offset.length() == 4) {
                    if(length.length() == 2) {
                        // Lc: 2-byte offset + 1-byte length
                        return READ_COMMAND_HEADER + "03" + offset + length + LE;
                    } else {
                        Log.e(LOG_TAG, "composeReadCommand: data is not a 1-byte");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, "composeReadCommand: offset is not 2-byte");        
                    return null;
                }
            } else {
                Log.e(LOG_TAG, "composeReadCommand: offset / data is not hex string");        
                return null;
            }
        } else {
            Log.e(LOG_TAG, "composeReadCommand: offset / data length is empty");
            return null;
        }
    }
}
