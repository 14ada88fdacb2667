/*
 * Sends a remote payment request and turns the XML reply into a RemotePaymentResult; every request
 * field, including payload, payloadSign and sign, is supplied by the caller. callAPI checks
 * connectivity, posts the nine fields as form pairs over HTTPS with a key store loaded from the
 * app's bundled server certificate, and passes the response to responseHandler. responseHandler
 * reads the result code and three message strings by XPath under /result. Network and parsing
 * failures become result codes rather than exceptions. Each instance holds one request, and its
 * fields are set only in the constructor.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.RemotePaymentResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RemotePaymentAPI extends AbstractAPI {
    private String appId;
    private String merTradeNo;
    private String totalPrice;
    private String currency;
    private String paymentType;
    private String remark;
    /**
     * payload, payloadSign and sign are posted exactly as given; this class computes no signature
     * of its own.
     */
    private String payload;
    private String payloadSign;
    private String sign;

    public RemotePaymentAPI(
            String appId,
            String merTradeNo,
            String totalPrice,
            String currency,
            String paymentType,
            String remark,
            String payload,
            String payloadSign,
            String sign) {
        this.appId = appId;
        this.merTradeNo = merTradeNo;
        this.totalPrice = totalPrice;
        this.currency = currency;
        this.paymentType = paymentType;
        this.remark = remark;

        this.payload = payload;
        this.payloadSign = payloadSign;
        this.sign = sign;
    }

    @Override
    protected RemotePaymentResult responseHandler(HttpResponse httpResp) {

        RemotePaymentResult result = null;

        // Returns null only when no HTTP response came back. Otherwise a result is returned even
        // if parsing throws part way, holding the fields set before the exception and
        // SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
        if (httpResp != null) {
            try {
                result = new RemotePaymentResult();

                String entityStr = EntityUtils.toString(httpResp.getEntity());
                Log.d("testing", "RemotePaymentResult, xml: " + entityStr);

                // The HTTP status is recorded but takes no part in choosing the result code, which
                // comes only from the XML body.
                int statusCode = httpResp.getStatusLine().getStatusCode();
                result.setHttpResultCode(statusCode);

                // XPath runs on the whole body string for each lookup; a null value here is marked
                // UNEXPECTED_ERROR just below.
                String resultCode = XmlUtilities.getNodeValueByXPath(entityStr, "/result/result_code");

                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Only the exact string "0" counts as success, so "00" or " 0" go to
                    // UNEXPECTED_ERROR. The success branch sets no result code, so the result
                    // keeps the code a new RemotePaymentResult starts with.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.UNEXPECTED_ERROR);
                }

                String chiMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/messages/chi_msg");

                result.setChiMsg(chiMsg);

                String engMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/messages/eng_msg");

                result.setEngMsg(engMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/messages/internal");

                result.setInternalMsg(internalMsg);

            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // A SocketTimeoutException can reach this catch while the entity body is being
                // read, after the post itself has returned.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        return result;
    }

    @Override
    public RemotePaymentResult callAPI(Context context) {
        RemotePaymentResult result = null;

        // Connectivity is checked first, so an offline device gets NO_INTERNET without loading the
        // key store or opening a connection.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            nvps.add(new BasicNameValuePair("appId", appId));
            nvps.add(new BasicNameValuePair("merTradeNo", merTradeNo));
            nvps.add(new BasicNameValuePair("totalPrice", totalPrice));
            nvps.add(new BasicNameValuePair("currency", currency));
            nvps.add(new BasicNameValuePair("paymentType", paymentType));
            nvps.add(new BasicNameValuePair("remark", remark));

            nvps.add(new BasicNameValuePair("payload", payload));
            nvps.add(new BasicNameValuePair("payloadSign", payloadSign));
            nvps.add(new BasicNameValuePair("sign", sign));

            String uri = String.format("https://service.example/p2m/payment");

            Log.d("testing", uri);

            try {
                // The key store is rebuilt from the raw server_cert resource on every call. A
                // failure while loading it lands in the generic catch as UNEXPECTED_ERROR.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse httpResp = HttpUtilities.executeHttpPost(uri, nvps, keyStore);

                // responseHandler returns null only when the post gave no response, and that is
                // the one case where callAPI returns null. Otherwise the body is fully read here,
                // before the finally block closes the connection.
                result = this.responseHandler(httpResp);
            } catch (SocketTimeoutException ste) {
                // Socket timeout
                result = new RemotePaymentResult();
                result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException cte) {
                // Connection timeout
                result = new RemotePaymentResult();
                result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String errMsg = e.getMessage();

                result = new RemotePaymentResult();
                result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // This runs on every outcome of the try, including timeouts and parse failures.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new RemotePaymentResult();
            result.setResultCode(RemotePaymentResult.RemotePaymentResultCode.NO_INTERNET);
        }

        return result;
    }

}
