/*
 * Posts a purchase order for an event, with account, card, item, price and currency, to a wallet
 * endpoint, and turns the reply into a MakeOrderResultV2. callAPI builds the form fields and an
 * HMAC-SHA512 signature over them, posts over HTTPS with a keystore loaded from a bundled
 * certificate, then passes the reply to responseHandler. responseHandler verifies the reply's
 * signature over its content block, maps the server result code to a MakeOrderResultCode, and
 * reads the payment identifiers only when the code is "0". Timeouts, lack of connection and
 * exceptions come back as result codes instead of being thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MakeOrderApiV2 extends AbstractApiV2 {

    /**
     * These values match the form keys used in callAPI, which writes those keys as literals, so
     * editing a constant does not change the request.
     */
    public static final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_CURRENCY = "currency";
    public static final String REQ_PARM_KEY_EVENT_ID = "eventId";
    public static final String REQ_PARM_KEY_PURCHASE_ITEM = "purchaseItem";
    public static final String REQ_PARM_KEY_TOTAL_PRICE = "totalPrice";
    /**
     * These are server result codes that responseHandler maps to their own enum values, next to
     * the literal codes "0", "0400" and "0404".
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    /**
     * These paths are read only on success. Under any other code, paymentInfoId and merTradeNo
     * stay unset.
     */
    private static final String RESULT_XPATH_PAYMENT_INFO_ID = "/result/content/payload/paymentInfoId";
    private static final String RESULT_XPATH_MER_TRADE_NO = "/result/content/payload/merTradeNo";

    private String encryptedCardInfo;
    private String timestamp;
    private String totalPrice;
    private String currency;
    private String eventId;
    private String purchaseItem;
    private String accountId;

    /**
     * The arguments are stored unchecked. Note that the parameter order differs from the field
     * order, so callers must pass eventId before purchaseItem, and totalPrice before currency.
     */
    public MakeOrderApiV2(String encryptedCardInfo, String accountId, String eventId, String purchaseItem, String totalPrice, String currency, String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.eventId = eventId;
        this.currency = currency;
        this.totalPrice = totalPrice;
        this.purchaseItem = purchaseItem;
        this.timestamp = timestamp;
    }

    @Override
    protected MakeOrderResultV2 responseHandler(HttpResponse httpResponse) {

        MakeOrderResultV2 result = null;

        // A null response makes the method return null, which callAPI passes on to its caller.
        if (httpResponse != null) {

            try {

                // The result is created first so the signature branch can return it, and so that
                // the catch below always has an object to update.
                result = new MakeOrderResultV2();

                String xml = EntityUtils.toString(httpResponse.getEntity());

                Log.d("testing", "MakeOrderApiV2, xml: " + xml);

                // The HMAC is taken over this raw substring of the body, so the bytes between the
                // content tags must be exactly what the server signed.
                String contentXML = getXmlTagContent(xml, "content");

                String signatureValue = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "MakeOrderApiV2, content xml: " + contentXML);
                Log.d("testing", "MakeOrderApiV2, sign xml: " + signatureValue);

                String signHash = CryptoServices.generateHmacSha512Signature(contentXML);
                Log.d("testing", "MakeOrderApiV2, hash sign xml: " + signHash);

                // A blank content block skips verification. In that case resultCode is null and
                // the result ends up as UNEXPECTED_ERROR.
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXML)) {

                    // A missing sign element or a hash that differs ignoring case gives
                    // SIGNATURE_NOT_MATCH. The early return leaves the status, the codes and the
                    // messages unset.
                    if (StringUtilities.isNullOrTrimmedEmpty(signatureValue) ||
                            !signHash.equalsIgnoreCase(signatureValue)) {
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.SIGNATURE_NOT_MATCH);
                        return result;
                    }
                }

                // The HTTP status is recorded only once the reply's signature has been accepted.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {

                    // Only the success branch pulls the payment identifiers, so a caller must
                    // check for SUCCESS before using them.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.SUCCESS);

                        result.setPaymentInfoId(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PAYMENT_INFO_ID));
                        result.setMerTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MER_TRADE_NO));
                    }
                    else if (resultCode.equals("0400")) {
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals("0404")) {
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                    }
                    else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                    }
                    else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.UNEXPECTED_ERROR);
                }

                // Messages are read whatever the code, so failure replies still carry the server's
                // text.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));

                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));

            }
            catch (Exception exception) {
                Log.e("testing", "unexpected exception occurs", exception);
                // Unlike the link-account handler, this reuses the existing result. Any HTTP
                // status, response code or payment fields set before the exception stay in place,
                // and only the result code is overwritten.
                result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.UNEXPECTED_ERROR);

            }

        }

        return result;
    }

    @Override
    public MakeOrderResultV2 callAPI(Context context) {

        MakeOrderResultV2 result = null;

        // Without a connection nothing is sent and the result is NO_INTERNET.
        if (isInternetConnected(context)) {

            List<BasicNameValuePair> params = null;

            // The keys are added in alphabetical order, matching the order of the signing string.
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("accountId", accountId));
            params.add(new BasicNameValuePair("card", encryptedCardInfo));
            params.add(new BasicNameValuePair("currency", currency));
            params.add(new BasicNameValuePair("eventId", eventId));
            params.add(new BasicNameValuePair("os", "A"));
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            params.add(new BasicNameValuePair("purchaseItem", purchaseItem));
            params.add(new BasicNameValuePair("timestamp", timestamp));
            params.add(new BasicNameValuePair("totalPrice", totalPrice));

            // This builds the signing input from the same fields in the same order, unencoded. For
            // example, accountId "A1", card "C", currency "HKD" and so on give
            // "accountId=A1&card=C&currency=HKD&eventId=…&totalPrice=…". The result goes into the
            // inherited sign field.
            sign = "accountId=" + accountId +
                    "&card=" + encryptedCardInfo +
                    "&currency=" + currency +
                    "&eventId=" + eventId +
                    "&os=A" +
                    "&osVer=" + CommonUtilities.getOSVersion() +
                    "&purchaseItem=" + purchaseItem +
                    "&timestamp=" + timestamp +
                    "&totalPrice=" + totalPrice;

            Log.d("testing", "sign " + sign);
            // The plain string is replaced by its hash. The hash is then added as the final
            // parameter, so "sign" is never signed.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            params.add(new BasicNameValuePair("sign", sign));

            String url = "https://api.example/wallet/v2/event/makeOrder";

            Log.d("testing", url);

            try {

                // On each call a keystore is loaded from the raw server_cert resource using the
                // stored password.
                HttpResponse httpResponse = HttpUtilities.executeHttpPost(
                        url,
                        params,
                        HttpUtilities.getKeyStore(
                                context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));

                result = responseHandler(httpResponse);
            }
            catch (SocketTimeoutException ste) {
                result = new MakeOrderResultV2();
                result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException cte) {
                result = new MakeOrderResultV2();
                result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
                e.printStackTrace();

                // The message can be null. It is copied into the English, Chinese and internal
                // message fields alike.
                String message = e.getMessage();

                result = new MakeOrderResultV2();
                result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // The connection is closed after success, after every caught failure, and after
                // any exception thrown out of this block.
                HttpUtilities.closeConnection();
            }

        }
        else {
            result = new MakeOrderResultV2();
            result.setResultCode(MakeOrderResultV2.MakeOrderResultCode.NO_INTERNET);
        }

        return result;
    }

}
