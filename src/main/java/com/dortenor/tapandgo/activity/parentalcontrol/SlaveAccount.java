package com.dortenor.tapandgo.activity.parentalcontrol;

import java.io.Serializable;

/**
 * Object for each slave card information
 */
public class SlaveAccount implements Serializable {

    // ID of slave account
    private String accountId;
    // account type
    private String type;
    // user id
    private String userId;
    // iccid value
    private String iccid;
    // masked card number
    private String maskedPan;
    // card status
    private CardStatus cardStatus;
    // nickname of card
    private String alias;
    // indicate the color theme, default value = green_default, other param = {color}_{theme}
    private String icon;

    /**
     * Instances travel between activities as Serializable extras, so every field type must stay
     * serializable.
     */
    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public SlaveAccount() {
    }

    /**
     * Costructor
     *
     * @param accountId
     * @param type
     * @param userId
     * @param iccid
     * @param cardNumber
     * @param cardStatus
     * @param alias
     * @param icon
     */
    public SlaveAccount(String accountId,
                        String type,
                        String userId,
                        String iccid,
                        String cardNumber,
                        CardStatus cardStatus,
                        String alias,
                        String icon) {
        this.accountId = accountId;
        this.type = type;
        this.userId= userId;
        this.iccid = iccid;
        // The cardNumber argument is stored as maskedPan; there is no separate card number field.
        this.maskedPan = cardNumber;
        this.cardStatus = cardStatus;
        this.alias = alias;
        // The icon is expected in colorTheme form, such as "green_default", because drawable names
        // are built from it.
        this.icon = icon;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public CardStatus getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(CardStatus cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Enum constants serialize by name, so renaming one affects deserializing stored or passed
     * accounts.
     */
    public enum CardStatus {
        ACTIVE,
        TERMINATED
    }

}
