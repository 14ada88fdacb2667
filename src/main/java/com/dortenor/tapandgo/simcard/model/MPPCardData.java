/*
 * Plain holder of four card strings filled through setters; each field stays null until it is set,
 * and the getters return the stored value unchanged.
 */
package com.dortenor.tapandgo.simcard.model;

/**
 * Card details read from the payment applet's DF47 record.
 */
public class MPPCardData {
    private String expiryDate;
    /**
     * GetCardInfoAsyncTask treats a null maskedPAN as a failed read of the card on the SIM.
     */
    private String maskedPAN;
    private String fullPAN;
    private String cvc;

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getFullPAN() {
        return fullPAN;
    }

    public void setFullPAN(String fullPAN) {
        this.fullPAN = fullPAN;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }
}
