/*
 * A plastic card keyed by serial number. Each encrypted form passes the serial number and masked
 * PAN to CommonUtilities, and returns null with an error log when either is missing. getId returns
 * the serial number, and the identity type is "PC".
 */
package com.dortenor.tapandgo.card;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class CardInfoImplPC extends AbstractCardInfoImpl implements CardInfo {
    private String sn;

    public CardInfoImplPC(String sn, String maskedPan) {
        this.maskedPan = maskedPan;
        this.sn = sn;
    }

    @Override
    public String getId() {
        return sn;
    }

    @Override
    public CardMode getCardMode() {
        return CardMode.PLASTIC_CARD;
    }

    @Override
    public String getEncryptedCardInfo(){
        // Both fields are required; a null in either gives a null result rather than an exception,
        // so callers must handle null.
        if(sn != null && maskedPan != null){
            return CommonUtilities.encryptData(sn, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getEncryptedCardInfo sn or maskedPan null");
        return null;
    }

    @Override
    public String geRsaEncryptedCardInfo() {
        if(sn != null && maskedPan != null){
            return CommonUtilities.rsaEncryptCardInfo(sn, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getEncryptedCardInfo sn or maskedPan null");
        return null;
    }

    /**
     * V2 passes the "PC" tag together with both fields, and V3 uses the timestamped variant of the
     * same call.
     */
    @Override
    public String getRsaEncryptedCardInfoV2() {
        if(sn != null && maskedPan != null){
            return CommonUtilities.rsaEncryptData("PC", sn, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getRsaEncryptedCardInfoV2 sn or maskedPan null");
        return null;
    }

    @Override
    public String getRsaEncryptedCardInfoV3() {
        if(sn != null && maskedPan != null){
            return CommonUtilities.rsaEncryptDataWithTimestamp("PC", sn, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getRsaEncryptedCardInfoV2 sn or maskedPan null");
        return null;
    }

    /**
     * A plastic card has no ICCID, so this makes the same call as getEncryptedCardInfo.
     */
    @Override
    public String getEncryptedIccidCardInfo() {
        if(sn != null && maskedPan != null){
            return CommonUtilities.encryptData(sn, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getEncryptedIccidCardInfo sn or maskedPan null");
        return null;
    }

    public String getSn(){
        return sn;
    }

    @Override
    public String getAPIUserIdentityType() {
        return "PC";
    }
}
