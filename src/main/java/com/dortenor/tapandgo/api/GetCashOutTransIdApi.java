/*
 * Requests a cash-out transaction id for a card, bank account name and bic, and turns the XML
 * reply into a GetTransIdResult. callAPI builds the form pairs in a fixed order, signs them with
 * the inherited buildSign, posts them over HTTPS with a keystore loaded from the bundled server
 * certificate, and passes the response to responseHandler. The timestamp is fixed when the
 * instance is built, so every callAPI on one instance sends the same value. Missing connectivity,
 * timeouts and other failures come back as result codes instead of being thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetCashOutTransIdApi extends AbstractApiV2
{
   protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
   protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
   protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";
   protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";
   protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
   protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
   protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";

   /**
    * Absolute paths into the reply XML, read only when the result code is "0".
    */
   protected static final String RESULT_XPATH_TRANS_ID = "/result/content/payload/cashTxnId";
   protected static final String RESULT_XPATH_BANK_ACCT_NUM = "/result/content/payload/bankAcctNum";

   public static final String REQ_PARM_KEY_CARD = "card";
   public static final String REQ_PARM_KEY_BANK_ACC_NAME = "bankAccountName";
   public static final String REQ_PARM_KEY_BIC = "bic";
   public static final String REQ_PARM_KEY_APP_VER = "appVer";

   private String card;
   private String bankAccountName;
   private String bic;
   
   private static final String ACCOUNT_BASED_YES = "Y";
   private static final String ACCOUNT_BASED_NO = "N";
   
   private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
   private static final String RESULT_KEY_BIC = "bic";
   private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
   private static final String RESULT_KEY_BANK_NAME_CH = "bankNameCh";


   /**
    * Sets only the timestamp, as the current epoch time in milliseconds written as a decimal
    * string; card, bank account name and bic stay unset.
    */
   public GetCashOutTransIdApi(){
      this.timestamp = "" + (new Date().getTime());
   }

   /**
    * Stores the three values that callAPI sends and stamps the request now, not when callAPI runs.
    */
   public GetCashOutTransIdApi(String card, String bankAccountName, String bic)
   {
      this.timestamp = "" + (new Date().getTime());
      this.card = card;
      this.bankAccountName = bankAccountName;
      this.bic = bic;
   }

   /**
    * Maps the server's string result code onto GetTransIdResult.ResultCode: "0" gives SUCCESS with
    * the transaction id and bank account number, "0404" gives NOT_FOUND, "0400" gives BAD_REQUEST,
    * and any other code or a missing code gives UNEXPECTED_ERROR.
    */
   @Override
   protected GetTransIdResult responseHandler(HttpResponse response)
   {
      GetTransIdResult result = null;

      if (response != null) {
         try {
            // Created before any parsing, so the catch block below always has an object to mark.
            result = new GetTransIdResult();
            // The body is read once into a string, and every XPath lookup below runs against that
            // same string.
            String xml = EntityUtils.toString(response.getEntity());
            Log.d("testing", "GetCashOutTransIdApi, response received");
            result.setHttpResultCode(response.getStatusLine().getStatusCode());
            String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
            Log.d("testing", "GetCashOutTransIdApi, resultcode " + resultCode);
            result.setResponseResultCode(resultCode);

            if (resultCode != null) {
               // Exact string comparison, so a code such as "00" is not treated as success and
               // falls through to UNEXPECTED_ERROR.
               if (resultCode.equals("0")) {
                  Log.d("testing", "GetCashOutTransIdApi, request success");
                  result.setResultCode(GetTransIdResult.ResultCode.SUCCESS);
                  result.setTransId(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRANS_ID));
                  result.setBankAccountNum(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_BANK_ACCT_NUM));

               } else if (resultCode.equals("0404")) {
                  result.setResultCode(GetTransIdResult.ResultCode.NOT_FOUND);
               } else if (resultCode.equals("0400")) {
                  result.setResultCode(GetTransIdResult.ResultCode.BAD_REQUEST);
               } else {
                  Log.e("testing", "GetCashOutTransIdApi, result_code unexpected: " + resultCode);
                  result.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
               }
            } else {
               Log.e("testing", "GetCashOutTransIdApi, result_code is null");
               result.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
            }

            // Read for every outcome, failures included, so the server's message text reaches the
            // caller with any result code.
            result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
            result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
            result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
         } catch (Exception e) {
            Log.e("testing", "GetCashOutTransIdApi, unexpected exception occurs", e);
            result.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
         }
      }

      // Null only when the response is null. If parsing throws, the result is returned with
      // UNEXPECTED_ERROR as its result code.
      return result;
   }

   /**
    * Returns NO_INTERNET without sending anything when there is no connection; otherwise it posts
    * the signed pairs and returns whatever responseHandler builds, which is null if the post
    * yields a null response.
    */
   @Override
   public GetTransIdResult callAPI(Context context){
      GetTransIdResult result = null;

      if (isInternetConnected(context)){
         List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
         params.add(new BasicNameValuePair("os", "A"));
         params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
         params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
         params.add(new BasicNameValuePair(REQ_PARM_KEY_BANK_ACC_NAME, bankAccountName));
         params.add(new BasicNameValuePair(REQ_PARM_KEY_BIC, bic));
         params.add(new BasicNameValuePair("timestamp", timestamp));

         // sign the request parameters
         String signature = buildSign(params);

         // Added after buildSign runs, so the list passed in for signing holds only the six
         // request pairs and the signature never covers itself.
         params.add(new BasicNameValuePair("sign", signature));

         String url = "https://wallet.example/walletmt/cashin/getCashOutId";
         Log.d("testing", url);

         try {
            // The trust keystore is opened from the raw server_cert resource with the password
            // from CommonUtilities on every call.
            HttpResponse response = HttpUtilities.executeHttpPost(url, params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
            result = responseHandler(response);
         } catch (SocketTimeoutException e) {
            result = new GetTransIdResult();
            result.setResultCode(GetTransIdResult.ResultCode.SOCKET_TIMEOUT);
         } catch (ConnectTimeoutException e) {
            result = new GetTransIdResult();
            result.setResultCode(GetTransIdResult.ResultCode.CONNECTION_TIMEOUT);
         } catch (Exception e) {
            e.printStackTrace();
            // The exception message, which may be null, is copied into all three message fields so
            // every display path has the same text.
            String exceptionMsg = e.getMessage();
            result = new GetTransIdResult();
            result.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
            result.setEngMsg(exceptionMsg);
            result.setChiMsg(exceptionMsg);
            result.setInternalMsg(exceptionMsg);
         } finally {
            // Runs after every attempted post, whether it returned normally or threw.
            HttpUtilities.closeConnection();
         }

      }else{
         result = new GetTransIdResult();
         result.setResultCode(GetTransIdResult.ResultCode.NO_INTERNET);
      }

      return result;
   }


}
