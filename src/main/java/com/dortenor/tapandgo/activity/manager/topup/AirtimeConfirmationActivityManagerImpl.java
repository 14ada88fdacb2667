/*
 * Prepares and sends an airtime top-up payment. The screen signs the plain price, currency, remark
 * and timestamp, encrypts the price and PIN, and sends all of it with the card and account
 * details. It then records the number in the recent list. The recent-number type is the only
 * per-subclass hook, which the data package manager overrides.
 */
package com.dortenor.tapandgo.activity.manager.topup;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.AirtimePaymentAPI;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.database.service.SendOnlineInfoService;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class AirtimeConfirmationActivityManagerImpl extends AbstractActivityManagerImpl implements AirtimeConfirmationActivityManager {

    /**
     * The recent-number type AirtimeMethodSelectActivity hands to SelectNumberActivity.
     */
    private static final int RECENT_TYPE_AIRTIME = 1;

    @Inject
    public AirtimeConfirmationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DoPaymentResult callAirtimePaymentApi(String encryptedCardInfo, String payInitiator, String payInfoSign, String currency,
            String rsaEncryptedTotalPrice, String remark, String rsaEncryptedPin, String msisdn, String masterAccountId,
            String timestamp) {
        // Passes its arguments straight through in order; the price and PIN must already come from
        // rsaEncryptTotalPrice and rsaEncryptPin.
        return new AirtimePaymentAPI(encryptedCardInfo, payInitiator, payInfoSign, currency, rsaEncryptedTotalPrice, remark,
                rsaEncryptedPin, msisdn, masterAccountId, timestamp).callAPI(context);
    }

    /**
     * HMAC-SHA512 of "currency=C&remark=R&timestamp=T&totalPrice=P", names in alphabetical order
     * and empty values left out, as the signed requests are built.
     */
    @Override
    public String generatePayInfoSign(String totalPrice, String currency, String remark, String timestamp) {
        // Signs the plain total, not the encrypted one, so the sign and rsaEncryptedTotalPrice
        // must come from the same price string, sent with the same timestamp.
        return signPayInfo(new String[][]{
                {"currency", currency},
                {"remark", remark},
                {"timestamp", timestamp},
                {"totalPrice", totalPrice}});
    }

    @Override
    public String rsaEncryptPin(String pin) {
        return CommonUtilities.rsaEncryptData(pin);
    }

    @Override
    public String rsaEncryptTotalPrice(String totalPrice) {
        return CommonUtilities.rsaEncryptData(totalPrice);
    }

    /**
     * The screen builds the record with the 3-argument constructor; it is stored under this
     * screen's recent-number type.
     */
    @Override
    public void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo) {
        // The record is copied rather than saved as passed, so the stored type always comes from
        // getRecentType, whatever type the caller set; id, number and date carry over.
        new SendOnlineInfoService(context).addSendOnlineInfoToDB(new SendOnlineInfo(sendOnlineInfo.getId(),
                sendOnlineInfo.getContactNum(), sendOnlineInfo.getSendDate(), getRecentType()));
    }

    /**
     * InternetPackageConfirmActivityManagerImpl overrides this to return 2, so
     * saveSendOnlineInfoToDb files data package numbers in their own list.
     */
    protected int getRecentType() {
        return RECENT_TYPE_AIRTIME;
    }
}
