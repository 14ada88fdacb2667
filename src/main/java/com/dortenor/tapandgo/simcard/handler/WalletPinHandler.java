/*
 * Builds and interprets hex-string APDUs for a wallet PIN: initialise, verify, reset, change,
 * enable or disable, and read its status. PINs are 16 hex characters (8 bytes) and are checked by
 * isPinValid before any PIN command is built. Verify and change replies map to success, a wrong
 * PIN with the remaining tries taken from 63cx, blocked on 6983, or command failure.
 * handleFinalSetPinStatusResult merges a verify result with the later enable or disable reply into
 * one outcome. It ignores the set reply unless verification succeeded.
 */
package com.dortenor.tapandgo.simcard.handler;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.model.BasePinChangeResult;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.HktWalletPinChangeResult;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.simcard.model.HktWalletPinVerificationResult;
import com.dortenor.tapandgo.simcard.model.HktWalletSetPinStatusResult;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class WalletPinHandler {
    private static final String LOG_TAG = "testing";    
    
    // Get PIN response
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_1 = "0000";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_2 = "0100";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_3 = "0200";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_4 = "0300";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_5 = "0001";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_6 = "0101";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_7 = "0201";
    private static final String GET_PIN_RESPONSE_STATUS1_2_COMBINATION_8 = "0301";
    /**
     * The index in this array is the case number in handleGetPinStatusResponse. The first byte 00
     * to 03 gives not set, not verified, verified or blocked, and the second byte 00 or 01 gives
     * disabled or enabled. For example, '0201' is index 6, verified and enabled.
     */
    private static final String[] GET_PIN_RESPONSE_STATUS1_2_COMBINATION = new String[] {
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_1,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_2,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_3,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_4,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_5,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_6,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_7,
        GET_PIN_RESPONSE_STATUS1_2_COMBINATION_8,
    };
    // Get PIN status command
    private static final String GET_PIN_STATUS_COMMAND = "91e4000000";
    // Set PIN enable/disable command
    private static final String SET_PIN_ENABLE_COMMAND = "91e5000001";
    /**
     * One of these two values is appended after the enable header, whose last byte 01 is the Lc
     * for this single data byte.
     */
    private static final String SET_PIN_ENABLE_VALUE = "01";
    private static final String SET_PIN_DISABLE_VALUE = "00";
    
    private static final String LE = "00";
    
    private static final String STATUS_WORD_SUCCESS = "9000";
    private static final String STATUS_WORD_BLOCKED = "6983";
    /**
     * String.matches must match the whole reply, so only a four-character 63c followed by one
     * lower-case hex digit qualifies. An upper-case 63C3 does not match and ends up as
     * COMMAND_FAIL.
     */
    private static final String STATUS_WORD_VERIFY_FAIL_REGX = "63c[0123456789abcdef]";
    
    // CLA INS P1 P2[Lc (part of data field)]
    private static final String INIT_PIN_COMMAND_HEADER = "91e0000008";
    /**
     * The last byte of each header is Lc: 08 for one 8-byte PIN, and 10 (16 bytes) for the change
     * command's old PIN plus new PIN.
     */
    private static final String VERIFY_PIN_COMMAND_HEADER = "91e2000008";
    private static final String RESET_PIN_COMMAND_HEADER = "91e1000008";
    private static final String CHANGE_PIN_COMMAND_HEADER = "91e3000010";
    
    /**
     * Requires exactly 16 characters that HexUtilities can convert, which is 8 bytes to match the
     * Lc in the headers. Null is rejected before any conversion is tried.
     */
    private static boolean isPinValid(String pin) {
        if(pin != null && pin.length() == 16) {
            if(HexUtilities.hexStringToByteArray(pin) != null) {
                return true;
            } else {
                Log.w(LOG_TAG, "isPinValid: pin format is not valid");
                return false;
            }
        } else {
            Log.w(LOG_TAG, "isPinValid: pin format is not valid");        
            return false;
        }
    }
    
    public static String composeInitCommand(String pin) {
        if(isPinValid(pin)) {
            // The command is the header followed directly by the 8 PIN bytes, with no Le appended.
            return INIT_PIN_COMMAND_HEADER + pin;
        } else {
            Log.e(LOG_TAG, "composeInitCommand: pin format is not valid");  
            return null;
        }
    }
    
    public static String composeVerifyCommand(String pin) {
        if(isPinValid(pin)) {
            return VERIFY_PIN_COMMAND_HEADER + pin;
        } else {
            Log.e(LOG_TAG, "composeVerifyCommand: pin format is not valid");    
            return null;
        }
    }
    
    public static String composeResetCommand(String newPin) {
        if(isPinValid(newPin)) {
            return RESET_PIN_COMMAND_HEADER + newPin;
        } else {
            Log.e(LOG_TAG, "composeResetCommand: pin format is not valid");    
            return null;
        }
    }
    
    public static String composePinChangeCommand(String oldPin, String newPin) {
        if(isPinValid(oldPin) && isPinValid(newPin)) {
            // The old PIN goes first, then the new one, together making the 16 data bytes declared
            // by Lc 10. If either PIN is invalid, no command is built.
            return CHANGE_PIN_COMMAND_HEADER + oldPin + newPin;
        } else {
            Log.e(LOG_TAG, "composePinChangeCommand: pin format is not valid");    
            return null;
        }
    }
    
    /**
     * Gives '91e5000001' followed by 01 to enable or 00 to disable. No PIN is carried in this
     * command.
     */
    public static String composeSetPinStatusCommand(boolean enable) {
        StringBuffer sb = new StringBuffer();
        sb.append(SET_PIN_ENABLE_COMMAND);
        if(enable) {
            sb.append(SET_PIN_ENABLE_VALUE);
        } else {
            sb.append(SET_PIN_DISABLE_VALUE);
        }
        return sb.toString();
    }

    public static boolean handleInitResponse(String resp) {
        return STATUS_WORD_SUCCESS.equals(resp);
    }
    
    /**
     * Returns null for a null reply; otherwise it returns a result with exactly one of four
     * statuses. For a 63cx reply, the last hex digit is the number of tries left, so '63c2' gives
     * VERIFY_FAIL with 2 retries.
     */
    public static HktWalletPinVerificationResult handleVerifyResponse(String resp) {
        HktWalletPinVerificationResult verifyPinResult = null;
        if(resp != null) {
            verifyPinResult = new HktWalletPinVerificationResult();
            if(STATUS_WORD_SUCCESS.equals(resp)) {
                verifyPinResult.setStatus(BasePinVerificationResult.PinVerificationStatus.VERIFY_SUCCESS);
            } else if (resp.matches(STATUS_WORD_VERIFY_FAIL_REGX)) {
                verifyPinResult.setStatus(BasePinVerificationResult.PinVerificationStatus.VERIFY_FAIL);
                // The regex has already fixed the reply at four characters, so the last character
                // is always the single retry digit.
                String retryRemainTmp = resp.substring(resp.length() - 1);
                Integer retryRemain = HexUtilities.convertHexToDec(retryRemainTmp);
                verifyPinResult.setRetryRemain(retryRemain);
            } else if (STATUS_WORD_BLOCKED.equals(resp)) {
                verifyPinResult.setStatus(BasePinVerificationResult.PinVerificationStatus.PIN_BLOCKED);
            } else {
                verifyPinResult.setStatus(BasePinVerificationResult.PinVerificationStatus.COMMAND_FAIL);
            }
        }
        return verifyPinResult;
    }
    
    /**
     * Like the init reply, only an exact 9000 counts as success.
     */
    public static boolean handleResetResponse(String resp) {
        return STATUS_WORD_SUCCESS.equals(resp);
    }
    
    /**
     * Mirrors handleVerifyResponse with the change statuses: 9000 is success, 63cx is a wrong old
     * PIN with x tries left, 6983 is blocked, and anything else is command failure. A null reply
     * gives null.
     */
    public static HktWalletPinChangeResult handlePinChangeResponse(String resp) {
        HktWalletPinChangeResult changePinResult = null;
        if(resp != null) {
            changePinResult = new HktWalletPinChangeResult();
            if(STATUS_WORD_SUCCESS.equals(resp)) {
                changePinResult.setStatus(BasePinChangeResult.PinChangeStatus.CHANGE_SUCCESS);
            } else if (resp.matches(STATUS_WORD_VERIFY_FAIL_REGX)) {
                changePinResult.setStatus(BasePinChangeResult.PinChangeStatus.VERIFY_FAIL);
                String retryRemainTmp = resp.substring(resp.length() - 1);
                Integer retryRemain = HexUtilities.convertHexToDec(retryRemainTmp);
                changePinResult.setRetryRemain(retryRemain);
            } else if (STATUS_WORD_BLOCKED.equals(resp)) {
                changePinResult.setStatus(BasePinChangeResult.PinChangeStatus.PIN_BLOCKED);
            } else {
                changePinResult.setStatus(BasePinChangeResult.PinChangeStatus.COMMAND_FAIL);
            }
        }
        return changePinResult;
    }
    
    public static boolean handleSetPinStatusResponse(String resp) {
        Log.v(LOG_TAG, "handleSetPinStatusResponse: response=" + resp);
        return STATUS_WORD_SUCCESS.equals(resp);
    }
    
    /**
     * Accepts only a 10-character reply (5 bytes) ending in 9000: two status bytes, one retry
     * byte, then the status word. For example, '0101039000' gives NOT_VERIFIED, ENABLE and 3
     * retries.
     */
    public static HktWalletPinStatus handleGetPinStatusResponse(String resp) {
        HktWalletPinStatus pinStatus = null;
        
        if(resp != null && resp.endsWith(STATUS_WORD_SUCCESS) && resp.length() == 10) {
            byte[] respArray = HexUtilities.hexStringToByteArray(resp);
            ByteBuffer bb = ByteBuffer.wrap(respArray);
            
            byte[] statusByte = new byte[2];
            bb.get(statusByte);
            // The table entries hold digits only, so the letter case produced by
            // byteArrayToHexString cannot affect the lookup below.
            String statusTmp = HexUtilities.byteArrayToHexString(statusByte);
            
            byte[] retryRemainByte = new byte[1];
            bb.get(retryRemainByte);
            byte retryRemain = retryRemainByte[0];
            
            // A combination not in the table gives -1, which matches no case and leaves the result
            // null.
            int statusRespCode = Arrays.asList(GET_PIN_RESPONSE_STATUS1_2_COMBINATION).indexOf(statusTmp);
            
            switch(statusRespCode) {
            case 0:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.NOT_SET);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.DISABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 1:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.NOT_VERIFIED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.DISABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 2:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.VERIFIED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.DISABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 3:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.BLOCKED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.DISABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 4:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.NOT_SET);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.ENABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 5:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.NOT_VERIFIED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.ENABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 6:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.VERIFIED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.ENABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
                
            case 7:
                pinStatus = new HktWalletPinStatus();
                pinStatus.setStatus1(BasePinStatus.PinStatus1.BLOCKED);
                pinStatus.setStatus2(BasePinStatus.PinStatus2.ENABLE);
                pinStatus.setRetryRemain(retryRemain);
                break;
            }
        }
        return pinStatus;
    }
    
    /**
     * Returns null when the verify result or its status is null. On VERIFY_SUCCESS, the set reply
     * decides between SET_PIN_SUCCESS and SET_PIN_FAIL, with a null reply counted as failure. The
     * other verify outcomes are copied across without looking at the set reply, and only
     * VERIFY_FAIL carries the retry count.
     */
    public static HktWalletSetPinStatusResult handleFinalSetPinStatusResult(HktWalletPinVerificationResult verifyPinResult, Boolean setPinStatusResponse) {
        HktWalletSetPinStatusResult result = null;
        if(verifyPinResult != null && verifyPinResult.getStatus() != null) {
            switch(verifyPinResult.getStatus()) {
            case VERIFY_SUCCESS:
                result = new HktWalletSetPinStatusResult();
                if(setPinStatusResponse != null) {
                    if(setPinStatusResponse.booleanValue()) {
                        result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.SET_PIN_SUCCESS);
                    } else {
                        result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.SET_PIN_FAIL);
                        // System error
                        Log.e(LOG_TAG, "handleFinalSetPinStatusResult: setPinStatusResponse VERIFY_SUCCESS but setPinStatusResponse is false");
                    }
                } else {
                    // Error
                    Log.e(LOG_TAG, "handleFinalSetPinStatusResult: setPinStatusResponse VERIFY_SUCCESS but setPinStatusResponse is null");
                    result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.SET_PIN_FAIL);
                }
                break;

            case VERIFY_FAIL:
                Log.e(LOG_TAG, "handleFinalSetPinStatusResult: VERIFY_FAIL");
                result = new HktWalletSetPinStatusResult();
                result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.VERIFY_FAIL);
                result.setRetryRemain(verifyPinResult.getRetryRemain());
                break;

            case PIN_BLOCKED:
                Log.e(LOG_TAG, "handleFinalSetPinStatusResult: PIN_BLOCKED");
                result = new HktWalletSetPinStatusResult();
                result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.PIN_BLOCKED);
                break;

            case COMMAND_FAIL:
                Log.e(LOG_TAG, "handleFinalSetPinStatusResult: COMMAND_FAIL");
                result = new HktWalletSetPinStatusResult();
                result.setStatus(HktWalletSetPinStatusResult.SetPinStatusStatus.COMMAND_FAIL);                
                break;
            }
        }
        return result;
    }

    /**
     * The command is fixed: header 91e40000 followed by 00, with no data field.
     */
    public static String composeGetPinStatusCommand() {
        return GET_PIN_STATUS_COMMAND;
    }
}
