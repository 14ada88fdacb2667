/*
 * Fetches a card's message-alert settings over HTTPS and turns the XML reply into a
 * GetMessagePreferenceResult. callAPI checks connectivity and builds the request URL from the
 * encrypted card info and the identity type. It runs the GET and passes the response to
 * responseHandler, turning timeouts and other exceptions into result objects that carry a status
 * code. responseHandler reads the preference, SMS threshold, language, result code and message
 * texts by XPath, maps fixed string codes to enum values, and maps unknown values to null or
 * UNEXPECTED_ERROR. A null comes back only when the HTTP call yields a null response.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetMessagePreferenceResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Holds the encrypted card info for one request; userIdentityType is inherited from AbstractAPI
 * and set here by the constructor.
 */
public class GetMessagePreferenceAPI extends AbstractAPI {
    /**
     * Wire values for the alert preference, matched exactly in responseHandler; any other value,
     * or a missing node, leaves the preference null.
     */
    private static final String PREFERENCE_OFF = "00";
    private static final String PREFERENCE_BOTH = "01";
    private static final String PREFERENCE_SMS = "02";
    private static final String PREFERENCE_PUSH_NOTIFICATION = "03";

    /**
     * Matched case-sensitively, so "c" or "e" gives a null language.
     */
    private static final String LANGUAGE_CHINESE = "C";
    private static final String LANGUAGE_ENGLISH = "E";

    private static final String RESULT_XPATH_PREFERENCE = "/result/preference";
    private static final String RESULT_XPATH_SMS_THRESHOLD = "/result/sms_threshold";
    private static final String RESULT_XPATH_MSG_LANGUAGE = "/result/msg_language";

    /**
     * Compared as exact strings in responseHandler; the codes "0", "0400" and "0404" are compared
     * inline there instead.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE = "0445";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND_IMSI = "1C01";
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN = "1C02";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD = "1C05";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM = "1C06";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER = "1C07";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

    /**
     * Inserted by String.format into the URL path, as the segment before
     * "/notification/messagePreference".
     */
    private String encryptedICCIDCardInfo;

    public GetMessagePreferenceAPI(String userIdentityType, String encryptedICCIDCardInfo) {
        super();
        this.userIdentityType = userIdentityType;
        this.encryptedICCIDCardInfo = encryptedICCIDCardInfo;
    }

    @Override
    protected GetMessagePreferenceResult responseHandler(HttpResponse response) {
        // Stays null when the response is null, and callAPI then returns that null to its caller.
        GetMessagePreferenceResult prefResult = null;
        if (response != null) {
            try {
                // Created as the first step inside the try, so an exception later on returns a
                // partly filled object instead of null; fields set before the throw keep their
                // values.
                prefResult = new GetMessagePreferenceResult();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetMessagePreferenceResult, xml: " + xml);
                // The HTTP status is stored on its own, so a non-200 reply whose body can be read
                // is still parsed in full.
                prefResult.setHttpResultCode(response.getStatusLine().getStatusCode());

                // The raw code string is kept through setResponseResultCode even when the mapping
                // below turns it into UNEXPECTED_ERROR.
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                Log.d("testing", "SettingFragment, rescode " + XmlUtilities.getNodeValueByXPath(xml, "/result/result_code"));
                prefResult.setResponseResultCode(resultCode);

                // The preference and language are parsed before the result code. A failure here
                // leaves the result code unset.
                String preferenceString = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PREFERENCE);
                if (PREFERENCE_OFF.equals(preferenceString)) {
                    prefResult.setPreference(GetMessagePreferenceResult.AlertPreference.OFF);
                } else if (PREFERENCE_BOTH.equals(preferenceString)) {
                    prefResult.setPreference(GetMessagePreferenceResult.AlertPreference.BOTH);
                } else if (PREFERENCE_SMS.equals(preferenceString)) {
                    prefResult.setPreference(GetMessagePreferenceResult.AlertPreference.SMS);
                } else if (PREFERENCE_PUSH_NOTIFICATION.equals(preferenceString)) {
                    prefResult.setPreference(GetMessagePreferenceResult.AlertPreference.PUSH_NOTIFICATION);
                } else {
                    Log.e("testing", "GetMessagePreferenceResult, no result matches message preferences");
                    // An explicit null lets callers tell an unrecognised preference apart from the
                    // four known ones.
                    prefResult.setPreference(null);
                }
                Log.d("testing", "SettingFragment, pref" + XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PREFERENCE));

                String smsThresholdString = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_SMS_THRESHOLD);
                // A missing or empty threshold node is read as 0 instead of failing the parse.
                if (smsThresholdString == null || "".equals(smsThresholdString)) {
                    prefResult.setSmsThreshold(0);
                } else {
                    // For example, "12.50" splits into "12" and "50" and keeps 12, and "-3.7"
                    // gives -3. "12." splits into just "12", because split drops trailing empty
                    // strings.
                    if (smsThresholdString.contains(".")) {
                        smsThresholdString = smsThresholdString.split("\\.")[0]; // drop the decimal part
                    }
                    // parseInt throws NumberFormatException for text such as "abc" or ".5", where
                    // ".5" splits to an empty first part. The catch below then leaves the
                    // language, result code and messages unset.
                    prefResult.setSmsThreshold(Integer.parseInt(smsThresholdString));
                }
                Log.d("testing", "SettingFragment, threshold" + XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_SMS_THRESHOLD));

                String languageString = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MSG_LANGUAGE);
                if (LANGUAGE_CHINESE.equals(languageString)) {
                    prefResult.setMsgLanguage(GetMessagePreferenceResult.AlertLanguage.CHINESE);
                } else if (LANGUAGE_ENGLISH.equals(languageString)) {
                    prefResult.setMsgLanguage(GetMessagePreferenceResult.AlertLanguage.ENGLISH);
                } else {
                    Log.e("testing", "GetMessagePreferenceResult, no result matches message language");
                    prefResult.setMsgLanguage(null);
                }
                Log.d("testing", "SettingFragment, language" + XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MSG_LANGUAGE));

                // A missing result_code node gets the same UNEXPECTED_ERROR as an unknown code,
                // but only the unknown-code branch logs the value.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "GetMessagePreferenceResult, request success");
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.NOTIFICATION_SERVER_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_IMSI)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.PROFILE_NOT_FOUND_IMSI);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.PROFILE_NOT_MATCH_MASKEDPAN);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.ACCOUNT_NO_ACTIVE_CARD);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.ACCOUNT_NO_ACTIVE_SIM);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "GetMessagePreferenceResult, result_code unexpected: " + resultCode);
                        prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "GetMessagePreferenceResult, result_code is null");
                    prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.UNEXPECTED_ERROR);
                }

                // The message texts are read last, so any exception earlier in the parse leaves
                // all three unset.
                prefResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
                prefResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
                prefResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
            } catch (Exception e) {
                Log.e("testing", "GetMessagePreferenceResult, unexpected exception occurs", e);
            }
        }
        return prefResult;
    }

    @Override
    public GetMessagePreferenceResult callAPI(Context context) {
        GetMessagePreferenceResult prefResult;

        // With no connection, no request is made and NO_INTERNET is returned.
        if (isInternetConnected(context)) {
            List<NameValuePair> headerValuePairs = new ArrayList<NameValuePair>();
            headerValuePairs.add(new BasicNameValuePair("os", "A"));
            headerValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            headerValuePairs.add(new BasicNameValuePair("userIdentityType", userIdentityType));

            // For example, card info "abc" gives
            // ".../walletmt/iccid/abc/notification/messagePreference". The same os, osVer and
            // identity values then follow as query parameters.
            String reqUrl = String.format("https://api.example/walletmt/iccid/%s/notification/messagePreference", encryptedICCIDCardInfo);
            reqUrl += "?os=A&osVer=" + CommonUtilities.getOSVersion() + "&userIdentityType=" + userIdentityType;
            Log.d("testing", "SettingFragment, req url " + reqUrl);
            try {
                // The key store is built from the bundled server_cert raw resource and the
                // password that CommonUtilities provides. Failures in loading it, in opening the
                // resource or in the GET fall into the catches below.
                prefResult = responseHandler(HttpUtilities.executeHttpGet(reqUrl, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword())));
            } catch (SocketTimeoutException e) {
                prefResult = new GetMessagePreferenceResult();
                prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                prefResult = new GetMessagePreferenceResult();
                prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String exceptionMsg = e.getMessage();
                prefResult = new GetMessagePreferenceResult();
                prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.UNEXPECTED_ERROR);
                prefResult.setEngMsg(exceptionMsg);
                prefResult.setChiMsg(exceptionMsg);
                prefResult.setInternalMsg(exceptionMsg);
            } finally {
                // Runs after success and after every caught failure, so the shared connection in
                // HttpUtilities is closed before the result goes back.
                HttpUtilities.closeConnection();
            }
        } else {
            prefResult = new GetMessagePreferenceResult();
            prefResult.setResultCode(GetMessagePreferenceResult.MessagePreferenceResultCode.NO_INTERNET);
        }
        return prefResult;
    }
}
