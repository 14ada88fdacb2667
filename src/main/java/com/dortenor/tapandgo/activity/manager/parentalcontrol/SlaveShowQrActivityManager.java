/*
 * Declares the one lookup the slave QR activity needs: the card record read from RSA-encrypted
 * card info.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface SlaveShowQrActivityManager extends AbstractActivityManager {

    CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo);
}
