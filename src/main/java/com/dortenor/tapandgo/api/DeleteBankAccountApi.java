/*
 * Sends a signed HTTPS POST that asks the server to delete a bank account, then turns the XML
 * reply into a NormalResult. callAPI first checks connectivity, then builds the form pairs (os,
 * osVer, account number, merchant id, mapping id, level, timestamp). It signs those pairs with
 * buildSign, appends the signature, and posts with a keystore loaded from the bundled server
 * certificate. The response goes to responseHandler, which reads the resultCode and message nodes
 * by XPath. Network and parsing failures are turned into result codes rather than thrown, and the
 * connection is closed on every path once a request is attempted.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DeleteBankAccountApi extends AbstractApiV2 {

  private static final String ACCOUNT_BASED_YES = "Y";
  private static final String ACCOUNT_BASED_NO = "N";
  private static final String RESULT_XPATH_RESULT_BANK_LIST = "/result/content/payload/bankListDTO";
  private static final String RESULT_XPATH_RESULT_BANK_LIST_ITEM = "/result/content/payload/bankListDTO/getBankListResultDTO";
  private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
  private static final String RESULT_KEY_BANK_NAME_CH = "bankNameCh";
  private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
  private static final String RESULT_KEY_BIC = "bic";
  private String accountNum;
  private String merchantId;
  private String mappingId;
  private String level;

  protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
  protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
  protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
  protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";
  protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";
  protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";
  protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";

  public static final String REQ_PARM_KEY_ACCOUNT_NUM = "accountNum";
  public static final String REQ_PARM_KEY_MERCHANT_ID = "merchantId";
  public static final String REQ_PARM_KEY_APP_VER = "appVer";
  public static final String REQ_PARM_KEY_CARD = "card";
  public static final String REQ_PARM_KEY_MAPPING_ID = "mappingId";
  public static final String REQ_PARM_KEY_LEVEL = "level";


  /**
   * Leaves the four request fields null, so callAPI would send null values for them unless they
   * are set some other way.
   */
  public DeleteBankAccountApi() {
    super();
    this.timestamp = "" + new Date().getTime();
  }

  public DeleteBankAccountApi(
      String accountNum, String merchantId,
      String mappingId, String level) {
    super();
    // The timestamp is fixed when the object is built, not when callAPI runs, so reusing one
    // instance later sends the same timestamp.
    this.timestamp = "" + new Date().getTime();
    this.accountNum = accountNum;
    this.merchantId = merchantId;
    this.mappingId = mappingId;
    this.level = level;
  }

  @Override
  protected NormalResult responseHandler(HttpResponse response) {
    // Stays null when response is null, so callers must handle a null return as well as the result
    // codes.
    NormalResult result = null;
    String xml;
    if (response != null) {
      try {
        // Created first inside the try so the catch block can set UNEXPECTED_ERROR on it without a
        // null check.
        result = new NormalResult();
        xml = EntityUtils.toString(response.getEntity());
        Log.d("testing", "NormalResult, xml: " + xml);
        // The HTTP status is only recorded; it plays no part in choosing the result code below.
        result.setHttpResultCode(response.getStatusLine().getStatusCode());

        String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
        Log.d("testing", "NormalResult, resultcode " + resultCode);
        result.setResponseResultCode(resultCode);

        // Only the exact string "0" counts as success. Any other code, for example "4998", becomes
        // UNEXPECTED_ERROR, with "4998" still kept in responseResultCode for the caller to
        // inspect.
        if (resultCode != null) {
          if (resultCode.equals("0")) {
            Log.d("testing", "NormalResult, request success");
            result.setResultCode(NormalResult.ResultCode.SUCCESS);
          } else {
            Log.e("testing", "NormalResult, result_code unexpected: " + resultCode);
            result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
          }
        } else {
          Log.e("testing", "NormalResult, result_code is null");
          result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
        }
        // The message nodes are copied for success and failure alike.
        result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
        result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
        result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
      } catch (Exception e) {
        // Fields already set before the failure, such as the HTTP code, stay on the returned
        // result.
        Log.e("testing", "NormalResult, unexpected exception occurs", e);
        result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
      }
    }
    return result;
  }

  @Override
  public NormalResult callAPI(Context context) {
    NormalResult result;
    // When offline, no request is built and the result carries only NO_INTERNET.
    if (isInternetConnected(context)) {
      List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
      data.add(new BasicNameValuePair("os", "A"));
      data.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
      data.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_NUM, accountNum));
      data.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, merchantId));
      data.add(new BasicNameValuePair(REQ_PARM_KEY_MAPPING_ID, mappingId));
      data.add(new BasicNameValuePair(REQ_PARM_KEY_LEVEL, level));
      data.add(new BasicNameValuePair("timestamp", timestamp));
      // The signature covers only the pairs added above, in this order, so a pair inserted after
      // this line would be sent unsigned.
      String sign = buildSign(data);
      data.add(new BasicNameValuePair("sign", sign));


      String targetUrl = "https://service.example/walletmt/cashin/delBankAcc";

      Log.d("testing", targetUrl);
      try {
        // The keystore comes from the raw server_cert resource and a password supplied by
        // CommonUtilities, and is passed to executeHttpPost for the TLS connection.
        HttpResponse response = HttpUtilities.executeHttpPost(targetUrl, data,
            HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
        result = responseHandler(response);
      } catch (SocketTimeoutException ste) {
        result = new NormalResult();
        result.setResultCode(NormalResult.ResultCode.SOCKET_TIMEOUT);
      } catch (ConnectTimeoutException cte) {
        result = new NormalResult();
        result.setResultCode(NormalResult.ResultCode.CONNECTION_TIMEOUT);
      } catch (Exception e) {
        e.printStackTrace();
        // getMessage may be null; the same text fills all three message fields.
        String errorMsg = e.getMessage();
        result = new NormalResult();
        result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
        result.setEngMsg(errorMsg);
        result.setChiMsg(errorMsg);
        result.setInternalMsg(errorMsg);
      } finally {
        // Runs after success, after a handled exception and after responseHandler returns.
        HttpUtilities.closeConnection();
      }
    } else {
      result = new NormalResult();
      result.setResultCode(NormalResult.ResultCode.NO_INTERNET);
    }
    return result;
  }
}
