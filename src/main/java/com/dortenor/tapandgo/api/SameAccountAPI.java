/*
 * Asks the wallet server whether the cards in an encrypted card string belong to one account, and
 * turns the XML reply into a SameAccountResult. callAPI checks connectivity, builds a GET URL with
 * the card string as a path segment, and sends it over TLS using the bundled server certificate.
 * It then hands the response to responseHandler, which maps the body's result_code to a
 * SameAccountResultCode and copies the three message texts. Network timeouts and other failures
 * become result codes instead of exceptions. The shared connection in HttpUtilities is closed
 * after every request.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class SameAccountAPI extends AbstractAPI {
    
    /**
     * Body result codes that get a named outcome in responseHandler; the codes "0", "0400" and
     * "0404" are matched there as literals instead.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444"; //PSG No Response
    protected static final String RESULT_CODE_CARDS_NOT_BELONG_TO_SAME_ACCOUNT = "0409";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1C01"; 
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1C02"; 
    
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1C05"; 
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1C06"; 
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1C07"; 
    
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_REJECTED_BY_FD = "1999"; 
    protected static final String RESULT_CODE_FORCE_UPDATE_MSISDN = "1C47";
    
    /**
     * Inserted as-is into the URL path by String.format, with no encoding applied here.
     */
    private String encryptCardsInfo;
    
    public SameAccountAPI(String encryptCardsInfo) {
        this.encryptCardsInfo = encryptCardsInfo;
    }
    
    @Override
    protected SameAccountResult responseHandler(HttpResponse response) {
        // Stays null only when response is null, so a null response gives a null result; otherwise
        // the object is created before any call that can throw, so the catch block always has an
        // object to set a code on.
        SameAccountResult sameAccountResult = null;
        if (response != null) {
            try {
                sameAccountResult = new SameAccountResult();

                // Reads the whole body once as text; a SocketTimeoutException raised while reading
                // ends up in the catch below as SOCKET_TIMEOUT.
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "SameAccountAPI, xml: "+xml);
                
                // The HTTP status is stored on its own; the mapping below uses only the body code,
                // so a 500 status with result_code "0" still yields SUCCESS.
                sameAccountResult.setHttpResultCode(response.getStatusLine().getStatusCode());

                // The raw code is kept even when it is not recognised, so a caller sees, for
                // example, "1C99" next to UNEXPECTED_ERROR.
                String resultCode= XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                sameAccountResult.setResponseResultCode(resultCode);
                
                // Matching is exact and case-sensitive: "1c01" does not match PROFILE_NOT_FOUND
                // and falls through to UNEXPECTED_ERROR.
                if (resultCode!=null) {
                    if (resultCode.equals("0")) { //Success
                        Log.d("testing", "request success");
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) { //BAD Request
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) { //Resource not Found
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_CARDS_NOT_BELONG_TO_SAME_ACCOUNT)) { // cards not under same account
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.CARDS_NOT_BELONG_TO_SAME_ACCOUNT);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) { // PSG No Response
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.PROFILE_NOT_MATCH);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_REJECTED_BY_FD)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.REJECTED_BY_FD);
                    } else if (resultCode.equals(RESULT_CODE_FORCE_UPDATE_MSISDN)) {
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.FORCE_UPDATE_MSISDN);
                    } else {
                        Log.e("testing", "result_code unexpected: "+resultCode);
                        sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.UNEXPECTED_ERROR);
                    }
                    
                } else {
                    Log.e("testing", "result_code is null");
                    sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.UNEXPECTED_ERROR);
                }
                
                // Messages are read for every outcome, failures included, from the snake_case
                // nodes under /result/messages.
                sameAccountResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
                sameAccountResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
                sameAccountResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
                
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.SOCKET_TIMEOUT);
                } else {
                    sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return sameAccountResult;
    }
    
    @Override
    public SameAccountResult callAPI(Context context) {
        SameAccountResult sameAccountResult = null;

        // When offline, no request is built and the result carries only NO_INTERNET.
        if (isInternetConnected(context)) {
            String url = String.format("https://wallet.example/walletmt/cards/%s/sameAccount", encryptCardsInfo);
            
            // The query string is appended after formatting: os is fixed to "A" and osVer comes
            // from CommonUtilities.
            url += "?os=A";
            url += "&osVer="+CommonUtilities.getOSVersion();

            try {
                // The keystore is loaded from the raw server_cert resource with the password from
                // CommonUtilities and is passed along with the URL for the GET.
                HttpResponse response = HttpUtilities.executeHttpGet(url, HttpUtilities.getKeyStore(context
                        .getResources().openRawResource(R.raw.server_cert),
                        CommonUtilities.retrieveHttpKeystorePassword()));
                
                // Returns null here only if executeHttpGet gave back a null response.
                sameAccountResult = responseHandler(response);
            } catch (SocketTimeoutException e) {
                sameAccountResult = new SameAccountResult();
                sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                sameAccountResult = new SameAccountResult();
                sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String errMsg = e.getMessage();
                sameAccountResult = new SameAccountResult();
                sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.UNEXPECTED_ERROR);
                sameAccountResult.setEngMsg(errMsg);
                sameAccountResult.setChiMsg(errMsg);
                sameAccountResult.setInternalMsg(errMsg);
            } finally {
                // Runs after responseHandler has already read the body, and also on every failure
                // path.
                HttpUtilities.closeConnection();
            }
        } else {
            sameAccountResult = new SameAccountResult();
            sameAccountResult.setResultCode(SameAccountResult.SameAccountResultCode.NO_INTERNET);
        }

        return sameAccountResult;
    }
}
