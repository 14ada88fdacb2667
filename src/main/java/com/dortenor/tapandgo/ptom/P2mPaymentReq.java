/*
 * Defines a serializable payment request as six getter and setter pairs, with the pay initiator
 * typed as the enum rather than as its string form.
 */
package com.dortenor.tapandgo.ptom;

import java.io.Serializable;

public interface P2mPaymentReq extends Serializable {
    String getAppId();
    void setAppId(String appId);

    String getMerTradeNo();
    void setMerTradeNo(String merTradeNo);

    String getSdkVer();
    void setSdkVer(String sdkVer);

    String getPaymentInfoId();
    void setPaymentInfoId(String paymentInfoId);

    P2mPayInitiator getPayInitiator();
    void setPayInitiator(P2mPayInitiator payInitiator);

    String getSign();
    void setSign(String sign);
}
