package com.dortenor.tapandgo.activity.manager.topup;

import android.content.Context;

import com.dortenor.tapandgo.api.DataPackagePaymentAPI;
import com.dortenor.tapandgo.api.model.DoPaymentResult;

import javax.inject.Inject;

/**
 * A data package is signed, encrypted and remembered as an airtime top-up is; only the payment
 * call (with the package name) and the recent-number type differ.
 */
public class InternetPackageConfirmActivityManagerImpl extends AirtimeConfirmationActivityManagerImpl implements InternetPackageConfirmActivityManager {

    /**
     * The recent-number type InternetPackageMethodSelectActivity hands to SelectNumberActivity.
     */
    private static final int RECENT_TYPE_DATA_PACKAGE = 2;

    @Inject
    public InternetPackageConfirmActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DoPaymentResult callDataPackagePaymentApi(String encryptedCardInfo, String payInitiator, String payInfoSign,
            String currency, String rsaEncryptedTotalPrice, String rsaEncryptedPackageName, String remark, String rsaEncryptedPin,
            String msisdn, String masterAccountId, String timestamp) {
        return new DataPackagePaymentAPI(encryptedCardInfo, payInitiator, payInfoSign, currency, rsaEncryptedTotalPrice,
                rsaEncryptedPackageName, remark, rsaEncryptedPin, msisdn, masterAccountId, timestamp).callAPI(context);
    }

    @Override
    protected int getRecentType() {
        return RECENT_TYPE_DATA_PACKAGE;
    }
}
