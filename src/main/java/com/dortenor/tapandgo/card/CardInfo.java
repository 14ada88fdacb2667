/*
 * Card contract: an id, a mode, a masked PAN, several encrypted forms of its details for API
 * calls, and an identity type.
 */
package com.dortenor.tapandgo.card;

public interface CardInfo {
    String getId();
    String getEncryptedCardInfo();
    String getEncryptedIccidCardInfo();
    CardMode getCardMode();
    String getMaskedPan();
    String geRsaEncryptedCardInfo();
    String getRsaEncryptedCardInfoV2();
    String getRsaEncryptedCardInfoV3();
    String getAPIUserIdentityType();
}
