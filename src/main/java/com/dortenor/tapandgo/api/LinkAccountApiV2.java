/*
 * Posts a request to link a slave account to a master account, with card data, alias and icon, to
 * a wallet endpoint, and turns the reply into a LinkAccountResultV2. callAPI builds the form
 * fields and an HMAC-SHA512 signature over them, posts over HTTPS with a keystore loaded from a
 * bundled certificate, then hands the reply to responseHandler. responseHandler checks the reply's
 * own signature over its content block before it maps the server result code to a
 * LinkAccountResultCode. Connection failures, timeouts and exceptions are each turned into a
 * result code rather than thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.LinkAccountResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LinkAccountApiV2 extends AbstractApiV2 {

    /**
     * These values equal the form keys that callAPI posts, but callAPI writes those keys as
     * literals, so a change here does not change the request.
     */
    public static final String REQ_PARM_KEY_ALIAS = "alias";
    public static final String REQ_PARM_KEY_ICON = "icon";
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
    public static final String REQ_PARM_KEY_SLAVE_ACCOUNT_ID = "slaveAccountId";

    /**
     * These are server result codes that responseHandler matches, along with the literal codes
     * "0", "0400" and "0404".
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE								= "0444";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED					= "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD						= "1999";

    private String alias;
    private String encryptedCardInfo;
    private String icon;
    private String masterAccountId;
    private String slaveAccountId;
    private String timestamp;

    /**
     * The constructor stores each value as given, with no checks. A null value becomes the text
     * "null" in the signing string but goes into the form pair as null.
     */
    public LinkAccountApiV2(String encryptedCardInfo, String masterAccountId, String slaveAccountId, String alias, String icon, String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.masterAccountId = masterAccountId;
        this.slaveAccountId = slaveAccountId;
        this.alias = alias;
        this.icon = icon;
        this.timestamp = timestamp;
    }

    @Override
    protected LinkAccountResultV2 responseHandler(HttpResponse httpResponse) {

        LinkAccountResultV2 result = null;

        // When there is no response, the method returns null, so callAPI can also return null.
        if (httpResponse != null) {

            try {

                // The result is created before parsing so that the signature branch can return it
                // early.
                result = new LinkAccountResultV2();

                String xml = EntityUtils.toString(httpResponse.getEntity());

                Log.d("testing", "LinkAccountApiV2, xml: " + xml);

                // The HMAC below is computed over this raw text between the content tags, not over
                // parsed nodes, so any whitespace or formatting in the body affects the hash.
                String contentXML = getXmlTagContent(xml, "content");

                String signatureValue = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "LinkAccountApiV2, content xml: " + contentXML);
                Log.d("testing", "LinkAccountApiV2, sign xml: " + signatureValue);

                String signHash = CryptoServices.generateHmacSha512Signature(contentXML);
                Log.d("testing", "LinkAccountApiV2, hash sign xml: " + signHash);

                // Verification runs only when the content is non-blank. A reply with no content
                // skips it, and then resultCode reads as null, which gives UNEXPECTED_ERROR.
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXML)) {

                    // Either a missing sign element or a mismatch fails the check. The comparison
                    // ignores case. The early return leaves the HTTP status, the response code and
                    // the messages unset.
                    if (StringUtilities.isNullOrTrimmedEmpty(signatureValue) ||
                            !signHash.equalsIgnoreCase(signatureValue)) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.SIGNATURE_NOT_MATCH);
                        return result;
                    }
                }

                // The HTTP status is recorded only after the signature check has passed.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                // A value that matches none of these codes, such as "0500", lands in
                // UNEXPECTED_ERROR but is still kept as the response result code.
                if (resultCode != null) {

                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.SUCCESS);
                    }
                    else if (resultCode.equals("0400")) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals("0404")) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.PSG_NO_RESPONSE);
                    }
                    else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.GET_EXCEPTION_FORM_FD);
                    }
                    else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.UNEXPECTED_ERROR);
                }

                // The messages are read for every outcome, failures included, so callers get the
                // server's text alongside the mapped code.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));

                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));

            }
            catch (Exception exception) {
                Log.e("testing", "unexpected exception occurs", exception);
                // The catch builds a fresh result, so any status or response code set before the
                // exception is dropped.
                result = new LinkAccountResultV2();
                result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.UNEXPECTED_ERROR);

            }

        }

        return result;
    }

    @Override
    public LinkAccountResultV2 callAPI(Context context) {

        LinkAccountResultV2 result = null;

        // Without a connection no request is made and the result is NO_INTERNET.
        if (isInternetConnected(context)) {

            List<BasicNameValuePair> params = null;

            // The parameters are added with their keys in alphabetical order, which is the same
            // order as the signing string below.
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("alias", alias));
            params.add(new BasicNameValuePair("card", encryptedCardInfo));
            params.add(new BasicNameValuePair("icon", icon));
            params.add(new BasicNameValuePair("masterAccountId", masterAccountId));
            params.add(new BasicNameValuePair("os", "A"));
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            params.add(new BasicNameValuePair("slaveAccountId", slaveAccountId));
            params.add(new BasicNameValuePair("timestamp", timestamp));

            // The signing string joins the same fields in the same order as raw key=value pairs,
            // with no URL encoding. For example, alias "Home", card "C1", icon "2" and so on give
            // "alias=Home&card=C1&icon=2&masterAccountId=…&timestamp=…". The value is kept in the
            // inherited sign field.
            sign = "alias=" + alias +
                    "&card=" + encryptedCardInfo +
                    "&icon=" + icon +
                    "&masterAccountId=" + masterAccountId +
                    "&os=A" +
                    "&osVer=" + CommonUtilities.getOSVersion() +
                    "&slaveAccountId=" + slaveAccountId +
                    "&timestamp=" + timestamp;

            Log.d("testing", "sign " + sign);
            // The field is overwritten with the hash, which is appended as the last parameter, so
            // "sign" is never part of its own input.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            params.add(new BasicNameValuePair("sign", sign));

            String url = "https://api.example/wallet/v2/card/account/addLink";

            Log.d("testing", url);

            try {

                // The keystore is rebuilt from the raw server_cert resource and the stored
                // password on every call.
                HttpResponse httpResponse = HttpUtilities.executeHttpPost(
                        url,
                        params,
                        HttpUtilities.getKeyStore(
                                context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));

                result = responseHandler(httpResponse);
            }
            catch (SocketTimeoutException ste) {
                result = new LinkAccountResultV2();
                result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException cte) {
                result = new LinkAccountResultV2();
                result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
                e.printStackTrace();

                // The exception message may be null. It is copied into all three message fields,
                // so the caller sees the same text whichever field it reads.
                String message = e.getMessage();

                result = new LinkAccountResultV2();
                result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // The connection is closed on every path, including success and each failure.
                HttpUtilities.closeConnection();
            }

        }
        else {
            result = new LinkAccountResultV2();
            result.setResultCode(LinkAccountResultV2.LinkAccountResultCode.NO_INTERNET);
        }

        return result;
    }

}
