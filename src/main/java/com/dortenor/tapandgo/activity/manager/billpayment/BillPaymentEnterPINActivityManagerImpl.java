/*
 * Carries out the bill payment PIN step. The two network calls each build a new API object and run
 * it with the manager's context. Signing hands four fields to the inherited signPayInfo, and PIN
 * encryption goes through CommonUtilities.rsaEncryptData. A payment therefore needs the result of
 * callGetPaymentInfoAPI first, because both the signature and the encrypted PIN are inputs to
 * callDoPaymentAPI.
 */
package com.dortenor.tapandgo.activity.manager.billpayment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.BillPaymentDoPaymentAPI;
import com.dortenor.tapandgo.api.GetPaymentInfoAPI;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class BillPaymentEnterPINActivityManagerImpl extends AbstractActivityManagerImpl implements BillPaymentEnterPINActivityManager {

    @Inject
    public BillPaymentEnterPINActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DoPaymentResult callDoPaymentAPI(String encryptedCardInfo, String paymentInfoId, String payInitiator, String sdkVer,
            String payInfoSign, String rsaEncryptedPin, String qrCode) {
        // All seven values, qrCode included, are passed on without checks, so the signature and
        // PIN must already be in final form.
        return new BillPaymentDoPaymentAPI(encryptedCardInfo, paymentInfoId, payInitiator, sdkVer, payInfoSign,
                rsaEncryptedPin, qrCode).callAPI(context);
    }

    @Override
    public GetPaymentInfoResult callGetPaymentInfoAPI(String encryptedCardInfo, String paymentInfoId, String sdkVer) {
        // sdkVer goes with the payment info id, as it does in callDoPaymentAPI.
        return new GetPaymentInfoAPI(encryptedCardInfo, paymentInfoId, sdkVer).callAPI(context);
    }

    /**
     * HMAC-SHA512 of "currency=C&merTradeNo=M&remark=R&totalPrice=T", names in alphabetical order
     * and empty values left out, as the signed requests are built.
     */
    @Override
    public String generatePayInfoSign(GetPaymentInfoResult paymentInfo) {
        // The rows are already in alphabetical order of name, and each value is read straight from
        // the server's payment info; a null paymentInfo throws NullPointerException before any
        // signing.
        return signPayInfo(new String[][]{
                {"currency", paymentInfo.getCurrency()},
                {"merTradeNo", paymentInfo.getMerTradeNo()},
                {"remark", paymentInfo.getRemark()},
                {"totalPrice", paymentInfo.getTotalPrice()}});
    }

    @Override
    public String rsaEncryptPin(String pin) {
        // Lets the screen reach rsaEncryptData through its injected manager.
        return CommonUtilities.rsaEncryptData(pin);
    }
}
