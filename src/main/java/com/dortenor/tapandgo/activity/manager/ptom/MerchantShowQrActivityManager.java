package com.dortenor.tapandgo.activity.manager.ptom;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetPaymentInfoDynamicQrResultV2;

public interface MerchantShowQrActivityManager extends AbstractActivityManager {

    /**
     * The content of the QR code a merchant scans to charge this card.
     */
    GetPaymentInfoDynamicQrResultV2 callGetPaymentInfoDynamicQrApiV2(String encryptedCardInfo, String pinToken);
}
