/*
 * Posts an update of a slave account's settings (alias, icon, card, e-commerce flag, SMS
 * threshold, payment alert) to a fixed HTTPS endpoint and turns the reply into an
 * UpdateSlaveInfoResultV2. callAPI builds the form pairs and an HMAC-SHA512 signature over an
 * alphabetical parameter string, posts them using a key store loaded from a bundled certificate,
 * then hands the response to responseHandler. responseHandler checks the reply's content against
 * its sign element, maps the server's resultCode string to a result code and copies the server
 * messages. Network, timeout and parsing failures are mapped to result codes rather than thrown to
 * the caller.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdateSlaveInfoResultV2;
import com.dortenor.tapandgo.api.model.UpdateSlaveInfoResultV2.UpdateSlaveInfoResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Holds the request values given at construction; each callAPI call posts them and returns a new
 * result object.
 */
public class UpdateSlaveInfoApiV2 extends AbstractApiV2 {

    /**
     * Values meant for the eCommFlag and paymentAlert parameters; the class sends whatever string
     * the caller passed without checking it against these.
     */
    public static final String ECOMM_FLAG_ENABLED = "Y";
    public static final String ECOMM_FLAG_DISABLED = "N";
    public static final String PAYMENT_ALERT_ENABLED = "Y";
    public static final String PAYMENT_ALERT_DISABLED = "N";

    /**
     * Parameter names shared by the POST body and the signature string, so changing one keeps both
     * in step.
     */
    public static final String REQ_PARM_KEY_ALIAS = "alias";
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_ECOMM_FLAG = "eCommFlag";
    public static final String REQ_PARM_KEY_ICON = "icon";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
    public static final String REQ_PARM_KEY_PAYMENT_ALERT = "paymentAlert";
    public static final String REQ_PARM_KEY_SLAVE_ACCOUNT_ID = "slaveAccountId";
    public static final String REQ_PARM_KEY_SMS_THRESHOLD = "smsThreshold";
    private String icon;
    private String alias;
    private String encryptedCardInfo;
    private String smsThreshold;

    private String eCommFlag;
    private String paymentAlert;
    private String slaveAccountId;
    private String masterAccountId;
    /**
     * Sent and signed exactly as given; the class never generates or checks it.
     */
    private String timestamp;

    /**
     * Error code from server
     */
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    /**
     * Compared as exact strings against resultCode, so leading zeros matter: "0444" matches but
     * "444" would fall to UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

    public UpdateSlaveInfoApiV2(String encryptedCardInfo, String alias, String icon,
                                String eCommFlag, String smsThreshold, String paymentAlert,
                                String slaveAccountId, String masterAccountId, String timestamp){

        this.encryptedCardInfo = encryptedCardInfo;
        this.alias = alias;
        this.icon = icon;
        this.eCommFlag = eCommFlag;
        this.smsThreshold = smsThreshold;
        this.paymentAlert = paymentAlert;
        this.slaveAccountId = slaveAccountId;
        this.masterAccountId = masterAccountId;
        this.timestamp = timestamp;

    }

    @Override
    protected UpdateSlaveInfoResultV2 responseHandler(HttpResponse response) {

        // Stays null when response is null, so a null response yields a null result.
        UpdateSlaveInfoResultV2 r = null;
        String resultCode = null;

        if (response != null) {

            try {
                r = new UpdateSlaveInfoResultV2();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "UpdateSlaveInfoApiV2, xml: " + xml);

                String contentXml = getXmlTagContent(xml, "content");
                String signatureXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "UpdateSlaveInfoApiV2, content xml: " + contentXml);
                Log.d("testing", "UpdateSlaveInfoApiV2, sign xml: " + signatureXml);

                // Local HMAC-SHA512 over the content element's text, compared case-insensitively
                // with the server's sign value below.
                String genSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "UpdateSlaveInfoApiV2, hash sign xml: " + genSign);

                // The signature is checked only when content is non-empty; an empty content skips
                // the check and continues to resultCode parsing.
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml) == false) {
                    if (StringUtilities.isNullOrTrimmedEmpty(signatureXml) == true
                            || genSign.equalsIgnoreCase(signatureXml) == false) {
                        // Returned early, so HTTP status, resultCode and the messages stay unset
                        // on a signature mismatch.
                        r.setResultCode(UpdateSlaveInfoResultCode.SIGNATURE_NOT_MATCH);
                        return r;
                    }

                }

                r.setHttpResultCode(response.getStatusLine().getStatusCode());

                resultCode = XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/resultCode");
                r.setResponseResultCode(resultCode);

                if (resultCode != null) {

                    // Exact string matching, e.g. "0" gives SUCCESS and "0400" gives BAD_REQUEST;
                    // any other value, such as "200", gives UNEXPECTED_ERROR.
                    if (resultCode.equals("0") == true) {

                        Log.d("testing", "request success");
                        r.setResultCode(UpdateSlaveInfoResultCode.SUCCESS);

                    } else if (resultCode.equals("0400") == true) {
                        r.setResultCode(UpdateSlaveInfoResultCode.BAD_REQUEST);

                    } else if (resultCode.equals("0404") == true) {
                        r.setResultCode(UpdateSlaveInfoResultCode.NOT_FOUND);

                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE) == true) {
                        r.setResultCode(UpdateSlaveInfoResultCode.PSG_NO_RESPONSE);

                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED) == true) {
                        r.setResultCode(UpdateSlaveInfoResultCode.INPUT_VALUE_NOT_COMPLETED);

                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD) == true) {
                        r.setResultCode(UpdateSlaveInfoResultCode.GET_EXCEPTION_FORM_FD);

                    } else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        r.setResultCode(UpdateSlaveInfoResultCode.UNEXPECTED_ERROR);
                    }

                } else {
                    Log.e("testing", "resultCode is null");
                    r.setResultCode(UpdateSlaveInfoResultCode.UNEXPECTED_ERROR);

                }

                // Read whatever result code was chosen, so error results still carry the server's
                // messages.
                r.setChiMsg(XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/chiMsg"));

                r.setEngMsg(XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/engMsg"));

                r.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/internal"));


            } catch (Exception e) {
                // Any exception returns the result filled so far, marked SOCKET_TIMEOUT or
                // UNEXPECTED_ERROR.
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    r.setResultCode(UpdateSlaveInfoResultCode.SOCKET_TIMEOUT);
                } else {
                    r.setResultCode(UpdateSlaveInfoResultCode.UNEXPECTED_ERROR);
                }
            }

        }

        return r;
    }

    @Override
    public UpdateSlaveInfoResultV2 callAPI(Context context) {
        UpdateSlaveInfoResultV2 r = null;

        if (isInternetConnected(context) == true) {

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();


            final String url = "https://payments.example/walletmt/v2/card/account/updateSlaveInfo";


            // Every parameter is added to the body even when null; only the signature string below
            // drops the optional ones.
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_ALIAS, this.alias));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptedCardInfo));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_ECOMM_FLAG, this.eCommFlag));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_ICON, this.icon));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, this.masterAccountId));
            pairs.add(new BasicNameValuePair("os", "A"));
            pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_ALERT, this.paymentAlert));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SLAVE_ACCOUNT_ID, this.slaveAccountId));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SMS_THRESHOLD, this.smsThreshold));

            pairs.add(new BasicNameValuePair("timestamp", this.timestamp));

            // Signature input: the request parameters in alphabetical order, optional ones only when set
            sign = ((this.alias != null)?REQ_PARM_KEY_ALIAS+"="+this.alias+"&":"")
                    +REQ_PARM_KEY_CARD+"="+this.encryptedCardInfo
                    +((this.eCommFlag != null)?"&"+REQ_PARM_KEY_ECOMM_FLAG+"="+this.eCommFlag:"")
                    +((this.icon != null)?"&"+REQ_PARM_KEY_ICON+"="+this.icon:"")
                    +"&"+REQ_PARM_KEY_MASTER_ACCOUNT_ID+"="+this.masterAccountId
                    +"&"+"os"+"="+"A"
                    +"&"+"osVer"+"="+CommonUtilities.getOSVersion()
                    +((this.paymentAlert != null)?"&"+REQ_PARM_KEY_PAYMENT_ALERT+"="+this.paymentAlert:"")
                    +((this.slaveAccountId != null)?"&"+REQ_PARM_KEY_SLAVE_ACCOUNT_ID+"="+this.slaveAccountId:"")
                    +((this.smsThreshold != null)?"&"+REQ_PARM_KEY_SMS_THRESHOLD+"="+this.smsThreshold:"")
                    +"&"+"timestamp"+"="+this.timestamp;

            // Example: alias "Home", card "C", masterAccountId "M", OS version "9", timestamp "T"
            // and the other optional fields null give
            // alias=Home&card=C&masterAccountId=M&os=A&osVer=9&timestamp=T; with alias null the
            // string starts at card= with no leading ampersand.
            Log.d("testing", "sign "+sign);
            // The plain string is replaced by its HMAC-SHA512 value, and that hash is what goes
            // out as the sign parameter.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash "+sign);


            // Added after hashing, so sign itself is never part of the signed input.
            pairs.add(new BasicNameValuePair("sign", this.sign));

            Log.d("testing", url);

            try {
                // Builds the key store from the bundled server_cert resource and the stored
                // password, and passes it to the POST.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse response = HttpUtilities.executeHttpPost(url, pairs, keyStore);

                // If the post returns null, responseHandler returns null and so does this method.
                r = this.responseHandler(response);
            } catch (SocketTimeoutException e) {
                // Timeouts thrown by the post are mapped here; a SocketTimeoutException while
                // reading the body is caught inside responseHandler instead.
                r = new UpdateSlaveInfoResultV2();
                r.setResultCode(UpdateSlaveInfoResultV2.UpdateSlaveInfoResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                r = new UpdateSlaveInfoResultV2();
                r.setResultCode(UpdateSlaveInfoResultV2.UpdateSlaveInfoResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message is copied into all three message fields, so the caller
                // finds it whichever language field it reads.
                String errMsg = e.getMessage();

                r = new UpdateSlaveInfoResultV2();
                r.setResultCode(UpdateSlaveInfoResultV2.UpdateSlaveInfoResultCode.UNEXPECTED_ERROR);
                r.setEngMsg(errMsg);
                r.setChiMsg(errMsg);
                r.setInternalMsg(errMsg);
            } finally {
                // Runs after success and failure alike, releasing the connection held by
                // HttpUtilities.
                HttpUtilities.closeConnection();
            }

        } else {
            // No request is made without a connection, and this is the only path that sets
            // NO_INTERNET.
            r = new UpdateSlaveInfoResultV2();
            r.setResultCode(UpdateSlaveInfoResultV2.UpdateSlaveInfoResultCode.NO_INTERNET);
        }

        return r;
    }

}
