/*
 * Builds hex-string APDUs that list card applications by AID and switch one application's
 * activation state, and reads their replies. A listing reply that starts with tag 61 goes through
 * parseTLVResult and becomes Card objects holding the AID, one lifecycle byte and the selection
 * priority. The boolean result tells the caller whether a trailing 6310 calls for another listing
 * command. Activation replies count as success only on an exact 9000. All members are static and
 * share no mutable state.
 */
package com.dortenor.tapandgo.simcard.handler;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.model.ActivationState;
import com.dortenor.tapandgo.simcard.model.Card;

import java.util.List;

public class CRSHandler extends BaseHandler {
    // Constant
    private static final byte TAG_61 = 0x61;
    /**
     * Each application record in a listing reply is a 61 template, so replies carrying records
     * start with it and every parsed tag path is nested under it.
     */
    private static final String TAG_61_STRING = "61";
    private static final byte TAG_AID = 0x4F;
    private static final String TAG_AID_STRING = "4F";
    private static final String TAG_LIFECYCLE_STATE_STRING = "9F70";
    private static final String TAG_PRIORITY_STRING = "81";
    
    /**
     * Status words are matched as lower-case hex with startsWith or endsWith, so an upper-case
     * reply falls through to the error log.
     */
    private static final String DATA_NOT_FOUND = "6a88";
    private static final String INCORRECT_DATA_VALUE = "6a80";
    private static final String MORE_DATA = "6310";
    
    private static final String STATUS_WORD_SUCCESS = "9000";
    
    // Public API
    public static String composeGetCardCommand(String searchTag, boolean reset) {
        String command = null;
        try {
            // A null length skips building entirely, so the method returns null rather than a
            // partial command.
            Integer length = HexUtilities.countLengthOfHexStringInByte(searchTag);
            if(length != null) {
                StringBuffer sb = new StringBuffer();
                // 80 f2 40 are class, instruction and P1; P2 then chooses whether the search
                // starts over or continues.
                sb.append("80f240");    // APDU header
                if(reset) {             // P2: 00 = From start 01 = next 
                    sb.append("00");
                } else {
                    sb.append("01");
                }
                // Lc covers the 4f tag byte, the length byte and the AID. For example, a 7-byte
                // AID 'a0000000041010' with reset true gives '80f2400009' + '4f07a0000000041010' +
                // '00'.
                sb.append(HexUtilities.intToOneByteHexString(2 + length)); // Search tag length
                sb.append(TAG_AID_STRING);          // Starting tag
                sb.append(HexUtilities.intToOneByteHexString(length));       // AID length
                sb.append(searchTag);
                sb.append("00");
                command = sb.toString();
            }
        } finally {
            
        }
        return command;
    }
    
    public static String composeSetCardActivationStateToActivatedCommand(String aid) {
        return composeSetCardActivationStateCommand(aid, ActivationState.ACTIVATED);
    }
    
    public static String composeSetCardActivationStateToDeactivatedCommand(String aid) {
        return composeSetCardActivationStateCommand(aid, ActivationState.DEACTIVATED);
    }
    
    /**
     * Uses the same layout as the listing command: header, Lc of 2 plus the AID length, 4f, AID
     * length, AID and a trailing 00. P2 is 00 only for DEACTIVATED; ACTIVATED and any other state
     * get 01.
     */
    private static String composeSetCardActivationStateCommand(String aid, ActivationState activationState) {
        String command = null;
        try {
            Integer length = HexUtilities.countLengthOfHexStringInByte(aid);
            if(length != null) {
                StringBuffer sb = new StringBuffer();
                switch(activationState) {
                case ACTIVATED:
                    sb.append("80f00101");
                    break;
                    
                case DEACTIVATED:
                    sb.append("80f00100");
                    break;
                    
                default:
                    sb.append("80f00101");
                    break;
                }       
                sb.append(HexUtilities.intToOneByteHexString(2 + length)); // Data length
                sb.append("4f");          // AID tag
                sb.append(HexUtilities.intToOneByteHexString(length));       // AID length
                sb.append(aid);
                sb.append("00");
                command = sb.toString();
            }
        } finally {
            
        }
        return command;
    }

    /**
     * Appends cards to the caller's list rather than returning them. Returns true only when the
     * reply ends in 6310, so a caller wanting every entry sends the next command with reset false
     * while this returns true. Replies starting 6a88 or 6a80 add nothing, and a null reply or any
     * other prefix is only logged.
     */
    public static boolean convertGetCardResponseToCardList(List<Card> in,
            String resp) {
        Log.v("testing", "convertGetCardResponseToCardList, resp= " + resp);
        boolean hasNext = false;

        if(resp != null) {
            // Check is there more data to fetch
            if(resp.endsWith(MORE_DATA)) {
                hasNext = true;
            }
            // Check response status
            if(resp.startsWith(DATA_NOT_FOUND)) {
                // Do nothing
            } else if(resp.startsWith(INCORRECT_DATA_VALUE)) {
                // Do nothing
            } else if(resp.startsWith(TAG_61_STRING)) {
                // The whole reply, trailing status word included, is handed to the TLV parser.
                byte[] data = HexUtilities.hexStringToByteArray(resp);
                digestGetCardApduResponseToResultList(in, data);
            } else {
                Log.e("testing", "convertGetCardResponseToCardList: APDU response is not start with " + TAG_61_STRING);
            }
        } else {
            Log.e("testing", "convertGetCardResponseToCardList: APDU response is null");
        }
        return hasNext;
    }

    /**
     * Each record must yield exactly three values in tagPaths order. A record is dropped without a
     * log if its AID is null, its lifecycle value is not 4 hex characters, or its priority is
     * missing or fails conversion.
     */
    private static void digestGetCardApduResponseToResultList(
            List<Card> in, byte[] data) {
        String[] tagPaths = new String[] {"/"+TAG_61_STRING+"/"+TAG_AID_STRING, 
                "/"+TAG_61_STRING+"/"+TAG_LIFECYCLE_STATE_STRING,
                "/"+TAG_61_STRING+"/"+TAG_PRIORITY_STRING};
        List<String[]> resultList = parseTLVResult(data, tagPaths);
        
        if(resultList != null) {
            for(String[] resultData : resultList) {
                if(resultData != null && resultData.length == tagPaths.length) {
                    String resAid = resultData[0];
                    String resLifeCycleState = resultData[1];
                    String resPriority = resultData[2];
                    
                    String resState = null;
                    Integer resPriorityInt = null;
                    
                    // Only the second byte of the 2-byte lifecycle value is kept as the state; for
                    // example, '0107' becomes '07'.
                    if(resLifeCycleState != null && resLifeCycleState.length() == 4) {
                        resState = resLifeCycleState.substring(2, 4);
                    }
                    if(resPriority != null) {
                        resPriorityInt = HexUtilities.convertHexToDec(resPriority);
                    }
                    
                    if(resAid != null && resState != null && resPriorityInt != null) {
                        Card cardTmp = new Card();
                        cardTmp.setAid(resAid);
                        Log.v("testing", "digestGetCardApduResponseToResultList, resState= " + resState);
                        cardTmp.setActiveState(resState);
                        cardTmp.setSelectionPriority(resPriorityInt);
                        in.add(cardTmp);
                    }
                } else {
                    Log.e("testing", "digestGetCardApduResponseToResultList, result data errors");
                }
            }            
        } else {
            Log.e("testing", "digestGetCardApduResponseToResultList, parse TLV error occured");
        }
    }

    /**
     * Uses an exact match, so null, or a reply with data in front of 9000, gives false.
     */
    public static boolean handleSetCardActivationStateResponse(String resp) {
        if(STATUS_WORD_SUCCESS.equals(resp)) {
            return true;            
        }
        return false;
    }
}
