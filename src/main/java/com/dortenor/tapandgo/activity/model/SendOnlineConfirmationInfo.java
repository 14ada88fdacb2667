/*
 * Serializable holder for the details of a transfer confirmation. It keeps a photo, name, number,
 * amount, an emoji code, IMSI, card number, title, a photo resource id, receiving account id, icon
 * and transfer type. Every field is a plain get/set pair, and toString renders all of them except
 * icon.
 */
package com.dortenor.tapandgo.activity.model;

import java.io.Serializable;
import java.util.Arrays;

public class SendOnlineConfirmationInfo implements Serializable {

    public enum TransferType {
        ONLINE,
        NFC,
        MASTER_P2P
    };
    /**
     * Raw image bytes. The setter stores the array reference and the getter returns it, so caller
     * and holder share one array.
     */
    private byte[] photo=null;
    private String name=null;
    private String number=null;
    private String amount=null;
    /**
     * An int that defaults to 0 when never set, unlike the String fields, which default to null.
     */
    private int emoji=0;
    private String imsi=null;
    private String cardNum=null;
    private String confirmationTitle=null;
    /**
     * Boxed, so it can stay null, which a primitive int field could not.
     */
    private Integer photoResId=null;
    private String rcvAccountId;
    private String icon;

    /**
     * Null until setTransferType is called, and then one of ONLINE, NFC or MASTER_P2P.
     */
    private SendOnlineConfirmationInfo.TransferType transferType;

    public byte[] getPhoto() {
        return photo;
    }
    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public int getEmoji() {
        return emoji;
    }
    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }
    public String getImsi() {
        return imsi;
    }
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    public String getCardNum() {
        return cardNum;
    }
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
    public String getConfirmationTitle() {
        return confirmationTitle;
    }
    public void setConfirmationTitle(String confirmationTitle) {
        this.confirmationTitle = confirmationTitle;
    }
    public SendOnlineConfirmationInfo.TransferType getTransferType() {
        return transferType;
    }
    public void setTransferType(SendOnlineConfirmationInfo.TransferType transferType) {
        this.transferType = transferType;
    }
    public Integer getPhotoResId() {
        return photoResId;
    }
    public void setPhotoResId(Integer photoResId) {
        this.photoResId = photoResId;
    }
    public String getRcvAccountId() {
        return rcvAccountId;
    }
    public void setRcvAccountId(String rcvAccountId) {
        this.rcvAccountId = rcvAccountId;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    @Override
    public String toString() {
        // Arrays.toString prints every photo byte, so the output grows with the image size, and a
        // null photo prints as "null". photoResId gets a closing quote appended after its value,
        // and icon isn't included.
        return "SendOnlineConfirmationInfo{" +
                "photo=" + Arrays.toString(photo) +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", amount='" + amount + '\'' +
                ", emoji=" + emoji +
                ", imsi='" + imsi + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", confirmationTitle='" + confirmationTitle + '\'' +
                ", photoResId='" + photoResId +
                '\'' +
                ", rcvAccountId='" + rcvAccountId + '\'' +
                ", transferType=" + transferType + '}';
    }
}
