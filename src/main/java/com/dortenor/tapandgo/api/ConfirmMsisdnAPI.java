/*
 * Confirms a card's MSISDN by posting a password over HTTPS and turning the XML reply into a
 * ConfirmMsisdnResult. callAPI checks connectivity, builds the form fields, loads a key store from
 * a bundled raw certificate resource, posts, and hands the response to responseHandler. Each
 * failure path instead builds its own result with a fixed result code. responseHandler maps the
 * server's result_code text onto ConfirmMsisdnResultCode and copies the Chinese, English and
 * internal messages. The card and password are set once in the constructor and reused on each
 * call.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ConfirmMsisdnResult;
import com.dortenor.tapandgo.api.model.ConfirmMsisdnResult.ConfirmMsisdnResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http post to server with the card's password to confirm its msisdn
 */
public class ConfirmMsisdnAPI extends AbstractAPI<ConfirmMsisdnResult>
{
    /**
     * Form field name for the password; the other two fields, os and osVer, are named inline in
     * callAPI.
     */
    protected final String REQ_PARM_KEY_PASSWORD = "password";

    /**
     * Server result_code strings, matched exactly and case-sensitively by equals; "0", "0400" and
     * "0404" are compared as inline literals instead, and any other text, such as "1v01", falls to
     * UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1V01";
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1V02";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";

    /**
     * Inserted as is into the URL path by String.format, which applies no URL encoding.
     */
    private String encryptCardInfo;
    private String password;

    public ConfirmMsisdnAPI(final String encryptCardInfo, final String password)
    {
        this.encryptCardInfo = encryptCardInfo;
        this.password = password;
    }

    /**
     * Returns null when responseHeader is null, otherwise a result. The HTTP status is recorded
     * but plays no part in choosing the result code, so a reply whose XML carries result_code "0"
     * reads as SUCCESS whatever its status.
     */
    @Override
    protected ConfirmMsisdnResult responseHandler(final HttpResponse responseHeader)
    {
        ConfirmMsisdnResult result = null;

        if (responseHeader != null)
        {
            try
            {
                // Created before any step that can throw, so the catch block can set a code on it
                // without a null check.
                result = new ConfirmMsisdnResult();

                HttpEntity entity = responseHeader.getEntity();
                // The body is read once into this string, and every XPath lookup below parses the
                // same text.
                String xml = EntityUtils.toString(entity);

                Log.d("testing", "CheckVersionResult, xml: " + xml);

                result.setHttpResultCode(responseHeader.getStatusLine().getStatusCode());

                String responseResultCode =
                        XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                result.setResponseResultCode(responseResultCode);

                // A null code still lets the message fields below be read, so server text can
                // reach the caller even without a code.
                if (responseResultCode != null)
                {
                    if (responseResultCode.equals("0"))
                    {
                        Log.d("testing", "request success");
                        result.setResultCode(ConfirmMsisdnResultCode.SUCCESS);
                    }
                    else if (responseResultCode.equals("0400"))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.BAD_REQUEST);
                    }
                    else if (responseResultCode.equals("0404"))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.NOT_FOUND);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.PSG_NO_RESPONSE);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.PROFILE_NOT_FOUND);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.PROFILE_NOT_MATCH);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED))
                    {
                        result.setResultCode(ConfirmMsisdnResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else
                    {
                        // Any unlisted code, such as "0500", ends here; the raw text is still
                        // available from setResponseResultCode above.
                        Log.e("testing", "result_code unexpected: " + responseResultCode);
                        result.setResultCode(ConfirmMsisdnResultCode.UNEXPECTED_ERROR);
                    }
                }
                else
                {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(ConfirmMsisdnResultCode.UNEXPECTED_ERROR);
                }

                // Messages are read for every code, success included.
                String chi = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg");
                result.setChiMsg(chi);

                String eng = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg");
                result.setEngMsg(eng);

                String internal = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal");
                result.setInternalMsg(internal);
            }
            catch (Exception e)
            {
                // Codes already set before the exception, such as the HTTP status, are kept; only
                // the result code is overwritten.
                Log.e("testing", "unexpected exception occurs", e);
                result.setResultCode(ConfirmMsisdnResultCode.UNEXPECTED_ERROR);
            }

        }

        return result;
    }

    /**
     * Returns NO_INTERNET when offline, SOCKET_TIMEOUT or CONNECTION_TIMEOUT for those exceptions,
     * and UNEXPECTED_ERROR for any other exception; otherwise it returns whatever responseHandler
     * gives, which is null only if executeHttpPost returns null.
     */
    @Override
    public ConfirmMsisdnResult callAPI(Context context)
    {
        ConfirmMsisdnResult result = null;

        if (isInternetConnected(context))
        {
            List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
            reqParams.add(new BasicNameValuePair("os", "A"));
            reqParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_PASSWORD, this.password));

            String url = String.format("https://server.example/walletmt/card/%s/msisdn/otp", this.encryptCardInfo);

            try
            {
                KeyStore keyStore =
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword());
                HttpResponse responseHeader = HttpUtilities.executeHttpPost(url, reqParams, keyStore);
                result = responseHandler(responseHeader);
            }
            catch (SocketTimeoutException e)
            {
                // The timeout clauses must come before catch (Exception), since Java rejects a
                // subclass catch placed after its superclass.
                result = new ConfirmMsisdnResult();
                result.setResultCode(ConfirmMsisdnResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e)
            {
                result = new ConfirmMsisdnResult();
                result.setResultCode(ConfirmMsisdnResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // getMessage may return null, and then all three message fields are null.
                String error = e.getMessage();
                result = new ConfirmMsisdnResult();
                result.setResultCode(ConfirmMsisdnResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(error);
                result.setChiMsg(error);
                result.setInternalMsg(error);
            }
            finally
            {
                // Runs on every path through the try, after responseHandler has already read the
                // body into a string.
                HttpUtilities.closeConnection();
            }

        }
        else
        {
            result = new ConfirmMsisdnResult();
            result.setResultCode(ConfirmMsisdnResultCode.NO_INTERNET);
        }
        return result;
    }

}
