/*
 * Holds alert settings from a lookup: a result code, a sign string and a map from setting key to
 * Boolean. Two public static strings hold key values named PREF_KEY_ECOMM_FLAG and
 * PREF_KEY_ONLINE_PAYMENT.
 */
package com.dortenor.tapandgo.api.model;

import java.util.HashMap;

public class GetAlertSettingsResultV2 extends BaseResult {
    /**
     * Declared static but not final, so any code can reassign these keys at runtime, and the
     * change applies to every user of the class.
     */
    public static String PREF_KEY_ECOMM_FLAG = "OTHER";
    public static String PREF_KEY_ONLINE_PAYMENT = "ONLINE";
    private GetAlertSettingsResultCode resultCode;
    /**
     * The map values are boxed Booleans: get returns null both for an absent key and for a key
     * mapped to null, and unboxing either result throws NullPointerException.
     */
    private HashMap<String,Boolean> settingMap;
    private String sign;

    public GetAlertSettingsResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetAlertSettingsResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public HashMap<String,Boolean> getSettingMap() {
        return settingMap;
    }

    public void setSettingMap(HashMap<String,Boolean> settingMap) {
        this.settingMap = settingMap;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public enum GetAlertSettingsResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        SIGNATURE_NOT_MATCH,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
