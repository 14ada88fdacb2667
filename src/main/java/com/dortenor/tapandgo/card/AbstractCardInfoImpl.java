/*
 * Holds the masked PAN, which subclass constructors set, and provides its getter.
 */
package com.dortenor.tapandgo.card;

public abstract class AbstractCardInfoImpl implements CardInfo {
    protected String maskedPan;

    public String getMaskedPan() {
        return maskedPan;
    }
}
