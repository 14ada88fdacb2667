/*
 * Collects the compile-time constants for a payment request and its result: the web scheme and
 * host, the app intent action, extra keys, maximum field lengths, trade status codes and the
 * accepted pay-initiator strings. Each is a static final String or int literal, so Java copies its
 * value into every class that reads it. A change here therefore reaches other classes only after
 * they are recompiled.
 */
package com.dortenor.tapandgo.ptom;

public class P2mConstants {
    public static final String MERCHANT_PAYMENT_REQUEST_WEB_INTENT_SCHEME = "tapngomuwallet";

    public static final String MERCHANT_PAYMENT_REQUEST_WEB_INTENT_HOST = "tapngopay";

    public static final String MERCHANT_PAYMENT_REQUEST_APP_INTENT_ACTION = "com.hktpayment.action.TAP_N_GO_PAY";

    public static final String MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY = "MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY";

    public static final String MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY_QR = "QR_PAYMENT";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAYMENT_INFO_ID = "paymentInfoId";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_SDK_VER = "sdkVer";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_APP_ID = "appId";

    /**
     * The request and the result use the same key strings, merTradeNo and sign, so either constant
     * finds the same entry in a map or bundle.
     */
    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MERCHANT_TRADE_NUMBER = "merTradeNo";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR = "payInitiator";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_SIGN = "sign";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_PAYMENT_REQUEST_OBJECT = "paymentRequestObject";

    /**
     * These caps are plain int maximums. For example, a 64-character merTradeNo sits exactly on
     * its cap, while a 65-character one exceeds it.
     */
    public static final int MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_APP_ID = 10;

    public static final int MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_PAYMENT_INFO_ID = 86;

    public static final int MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_TRADE_NUMBER = 64;

    public static final int MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_MAX_LENGTH_SIGN = 44;

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_TOTAL_PRICE = "totalPrice";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_REMARK = "remark";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_MASK_PAN = "maskPan";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_CURRENCY = "currency";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_PAYMENT_TYPE = "paymentType";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_APP_NAME_EN = "appNameEn";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_APP_NAME_ZH = "appNameZh";

    public static final String MERCHANT_PAYMENT_INTENT_EXTRA_PARAM_PAYMENT_RESULT_OBJECT = "paymentResultObject";

    /**
     * The result keys resultCode and tradeStatus name two separate entries.
     */
    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_RESULT_CODE = "resultCode";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_MSG = "msg";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_MSG_EN = "msgEn";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_MSG_ZH = "msgZh";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_TRADE_STATUS = "tradeStatus";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_RECURRENT_TOKEN = "recurrentToken";

    /**
     * Trade status codes are Strings, so success is the text "0" and not the number zero; compare
     * them with equals, not ==.
     */
    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_TRADE_STATUS_SUCCESS = "0";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_TRADE_STATUS_USER_CANCEL = "SA001";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_MERCHANT_TRADE_NUMBER = "merTradeNo";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_TRADE_NUMBER = "tradeNo";

    public static final String MERCHANT_PAYMENT_RESULT_INTENT_EXTRA_PARAM_SIGN = "sign";

    /**
     * Five of these strings, APP, WALLET, WEB, CUSAMOUNT and INPUTAMT, equal P2mPayInitiator
     * constant names, so name() and valueOf convert those between string and enum. PAYBILL matches
     * no constant, so valueOf throws IllegalArgumentException for it.
     */
    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_APP = "APP";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_WALLET = "WALLET";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_WEB = "WEB";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_CUSTOM_AMOUNT = "CUSAMOUNT";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_INPUT_AMOUNT = "INPUTAMT";

    public static final String MERCHANT_PAYMENT_REQUEST_INTENT_EXTRA_PARAM_PAY_INITIATOR_VALID_VALUE_PAY_BILL = "PAYBILL";
}
