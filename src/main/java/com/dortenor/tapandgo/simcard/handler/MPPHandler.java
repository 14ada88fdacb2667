/*
 * Decodes a TLV card-details buffer into an MPPCardData by reading four values nested under DF47:
 * 5F24, DF03, 5A and DF05. Only the first parsed record is used. A null input, an empty parse or
 * any exception thrown while filling the object yields null rather than a partly filled result.
 */
package com.dortenor.tapandgo.simcard.handler;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;

import java.util.List;

public class MPPHandler extends BaseHandler {
    // MPP Constants
    private static final String MPP_CLD_TAG_PATH = "/DF47";
    /**
     * These are the tag paths handed to parseTLVResult; each child tag sits under the DF47 record.
     */
    private static final String MPP_CLD_EXPIRY_DATE_TAG_PATH = MPP_CLD_TAG_PATH + "/5F24";
    private static final String MPP_CLD_MASKED_PAN_TAG_PATH = MPP_CLD_TAG_PATH + "/DF03";
    private static final String MPP_CLD_FULL_PAN_TAG_PATH = MPP_CLD_TAG_PATH + "/5A";
    private static final String MPP_CLD_CVC_TAG_PATH = MPP_CLD_TAG_PATH + "/DF05";
    
    public static MPPCardData handleCardDetail(byte[] data) {
        MPPCardData cldData = null;
        try {
            cldData = new MPPCardData();
            if(data != null) {
                // The order of this array sets the index of each value in resultData, and the loop
                // below maps each index back to its path.
                String[] tagPaths = new String[] 
                {
                    MPP_CLD_EXPIRY_DATE_TAG_PATH, 
                    MPP_CLD_MASKED_PAN_TAG_PATH, 
                    MPP_CLD_FULL_PAN_TAG_PATH,
                    MPP_CLD_CVC_TAG_PATH};
                List<String[]> cldDataList = parseTLVResult(data, tagPaths);
                if(cldDataList != null && cldDataList.size() > 0) {
                    Log.d("testing", "MPPHandler, handleCardDetail, cldDataList.size() = " + cldDataList.size());
                    // Extra records are only logged; everything after the first one is ignored.
                    if(cldDataList.size() > 1) {
                        Log.w("testing", "MPPHandler, handleCardDetail, more than one set of data found");
                    }
                    String[] resultData = cldDataList.get(0);
                    for(int i = 0; i < resultData.length; i++) {
                        if(MPP_CLD_EXPIRY_DATE_TAG_PATH.equalsIgnoreCase(tagPaths[i])) {
                            cldData.setExpiryDate(resultData[i]);
                        } else if (MPP_CLD_MASKED_PAN_TAG_PATH.equalsIgnoreCase(tagPaths[i])) {
                            // DF03 arrives as hex-encoded ASCII. Spaces are removed and each X
                            // becomes Constants.MASK_CHARACTER, so text '5412 XXXX' becomes '5412'
                            // followed by four mask characters.
                            byte[] tmp = HexUtilities.hexStringToByteArray(resultData[i]);
                            if(tmp != null) {
                                cldData.setMaskedPAN(new String(tmp, "US-ASCII").replace(" ", "").replace("X", String.valueOf(Constants.MASK_CHARACTER)));
                            }
                        } else if (MPP_CLD_FULL_PAN_TAG_PATH.equalsIgnoreCase(tagPaths[i])) {
                            // 5A comes after DF03 in tagPaths, so a non-null full PAN overwrites
                            // the masked PAN taken from DF03 with one built by
                            // CommonUtilities.maskPAN.
                            String rPAN = resultData[i];
                            cldData.setFullPAN(rPAN);
                            if(rPAN != null) {
                                String maskedPan = CommonUtilities.maskPAN(rPAN);
                                cldData.setMaskedPAN(maskedPan);
                            }
                        } else if (MPP_CLD_CVC_TAG_PATH.equalsIgnoreCase(tagPaths[i])) {
                            byte[] tmp = HexUtilities.hexStringToByteArray(resultData[i]);
                            if(tmp != null) {
                                // new String with a named charset declares a checked exception;
                                // the outer catch turns any such failure into a null result.
                                cldData.setCvc(new String(tmp, "US-ASCII"));
                            }
                        }
                    }
                } else {
                    Log.e("testing", "MPPHandler, handleCardDetail TLV parsed is null");
                    cldData = null;
                }
            } else {
                Log.e("testing", "MPPHandler, handleCardDetail data is null");
                cldData = null;
            }
        } catch (Exception e){
            Log.e("testing", "MPPHandler, handleCardDetail encounter exception", e);
            cldData = null;
        }
        return cldData;
    }
    
}
