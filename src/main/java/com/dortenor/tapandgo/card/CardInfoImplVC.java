/*
 * A virtual card keyed by IMSI that also carries an ICCID and, optionally, full PAN, CVC and
 * expiry date, each with a setter. The encrypted forms pass the IMSI and masked PAN to
 * CommonUtilities, and the ICCID form puts the ICCID in front of them. A missing input gives null
 * with an error log. getId returns the IMSI, and the identity type is "VC".
 */
package com.dortenor.tapandgo.card;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.utilities.CommonUtilities;

public class CardInfoImplVC extends AbstractCardInfoImpl implements CardInfo{
    private String imsi;

    private String iccid;

    private String fullPan;

    private String cvc;

    private String expiryDate;

    /**
     * The short constructor leaves fullPan, cvc and expiryDate null.
     */
    public CardInfoImplVC(String imsi, String iccid, String maskedPan){
        this.maskedPan = maskedPan;
        this.imsi = imsi;
        this.iccid = iccid;
    }

    public CardInfoImplVC(String imsi, String iccid, String maskedPan, String fullPan, String cvc, String expiryDate){
        this.maskedPan = maskedPan;
        this.imsi = imsi;
        this.iccid = iccid;
        this.fullPan = fullPan;
        this.cvc = cvc;
        this.expiryDate = expiryDate;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    @Override
    public String getId(){
        return imsi;
    }

    @Override
    public CardMode getCardMode(){
        return CardMode.VIRTUAL_CARD;
    }

    @Override
    public String getEncryptedCardInfo(){
        // Only the IMSI and masked PAN are needed here; a null ICCID does not matter.
        if(imsi != null && maskedPan != null){
            return CommonUtilities.encryptData(imsi, maskedPan);
        }
        Log.e("testing", "CardInfoImplVC, getEncryptedCardInfo sn or maskedPan null");
        return null;
    }

    @Override
    public String geRsaEncryptedCardInfo() {
        if(imsi != null && maskedPan != null){
            return CommonUtilities.rsaEncryptCardInfo(imsi, maskedPan);
        }
        Log.e("testing", "CardInfoImplVC, getEncryptedCardInfo sn or maskedPan null");
        return null;
    }

    @Override
    public String getRsaEncryptedCardInfoV2(){
        if(imsi != null && maskedPan != null){
            // The "VC" tag is passed ahead of the IMSI and masked PAN.
            return CommonUtilities.rsaEncryptData("VC", imsi, maskedPan);
        }
        Log.e("testing", "CardInfoImplVC, getRsaEncryptedCardInfoV2 imsi or maskedPan null");
        return null;
    }

    @Override
    public String getRsaEncryptedCardInfoV3() {
        if(imsi != null && maskedPan != null){
            return CommonUtilities.rsaEncryptDataWithTimestamp("PC", imsi, maskedPan);
        }
        Log.e("testing", "CardInfoImplPC, getRsaEncryptedCardInfoV2 sn or maskedPan null");
        return null;
    }

    @Override
    public String getEncryptedIccidCardInfo() {
        // All three fields must be non-null, and the ICCID comes first in the argument order, for
        // example (iccid, imsi, maskedPan).
        if(iccid != null && imsi != null && maskedPan != null){
            return CommonUtilities.encryptData(iccid, imsi, maskedPan);
        }
        Log.e("testing", "CardInfoImplVC, getEncryptedIccidCardInfo sn or maskedPan null");
        return null;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * The encrypted forms are computed on every call and never cached, so a new IMSI changes getId
     * and every encrypted value produced afterwards.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getFullPan() {
        return fullPan;
    }

    public void setFullPan(String fullPan) {
        this.fullPan = fullPan;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public String getAPIUserIdentityType() {
        return "VC";
    }
}
