package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CardActivationResult;
import com.dortenor.tapandgo.api.model.CardActivationResult.CardActivationResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The Class CardActivationAPI.
 */
public class CardActivationAPI extends AbstractAPI {
  /** The Constant MSG_LANGUAGE_CHINESE. */
  public static final String MSG_LANGUAGE_CHINESE = "C";

  /** The Constant MSG_LANGUAGE_ENGLISH. */
  public static final String MSG_LANGUAGE_ENGLISH = "E";

  /** The Constant REQ_PARM_KEY_DEVICE_ID. */
  public static final String REQ_PARM_KEY_DEVICE_ID = "deviceId";

  /** The Constant REQ_PARM_KEY_EMAIL. */
  public static final String REQ_PARM_KEY_EMAIL = "email";

  /** The Constant REQ_PARM_KEY_LOGIN_PASSWORD. */
  public static final String REQ_PARM_KEY_LOGIN_PASSWORD = "loginPwd";

  /** The Constant REQ_PARM_KEY_MSG_LANGUAGE. */
  public static final String REQ_PARM_KEY_MSG_LANGUAGE = "msgLanguage";

  /** The Constant REQ_PARM_KEY_OPT_IN_PROMOTIONS. */
  public static final String REQ_PARM_KEY_OPT_IN_PROMOTIONS = "optInPromotions";

  /** The Constant REQ_PARM_KEY_PIN. */
  public static final String REQ_PARM_KEY_PIN = "pin";

  /** The Constant REQ_PARM_KEY_REG_KEY. */
  public static final String REQ_PARM_KEY_REG_KEY = "regKey";

  /** Result code: Card already activated. */
  protected static final String RESULT_CODE_CARD_ALREADY_ACTIVATED = "1B02";

  /** Result code: Cannot get RegKey record. */
  protected static final String RESULT_CODE_CANNOT_GET_REGKEY_RECORD = "3421";

  /** Result code: e-mail already used by another card. */
  protected static final String RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD = "1B17";

  /** Result code: e-mail format not valid. */
  protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1B16";

  /** Result code: Get exception form FD. */
  protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

  /** Result code: ID document number not matched. */
  protected static final String RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED = "1B12";

  /** Result code: Input value not completed. */
  protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";

  /** Result code: Mobile service status not valid. */
  protected static final String RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID = "1B11";

  /** Result code: Not allowed. */
  protected static final String RESULT_CODE_NOT_ALLOWED = "3405";

  /** Result code: No active account for change SIM. */
  protected static final String RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM = "1B32";

  /** Result code: No address proof. */
  protected static final String RESULT_CODE_NO_ADDRESS_PROOF = "1B13";

  /** Result code: No encrypted PAN for change SIM. */
  protected static final String RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM = "1B31";

  /** Result code: No ID copy. */
  protected static final String RESULT_CODE_NO_ID_COPY = "1B14";

  /** Result code: Number of active card exceed limit. */
  protected static final String RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT = "1B15";

  /** The Constant RESULT_CODE_ON_LIST. */
  protected static final String RESULT_CODE_ON_LIST = "1B35";
  
  /** Result code: Password incorrect. */
  protected static final String RESULT_CODE_PASSWORD_INCORRECT = "3420";

  /** Result code: PSG no response. */
  protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

  /** Result code: Profile not found. */
  protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1B01";

  /** The Constant RESULT_CODE_REJECTED. */
  protected static final String RESULT_CODE_REJECTED = "1B34";
  
  /** The Constant RESULT_CODE_SDN_WEB_SERVICE_ERROR. */
  protected static final String RESULT_CODE_SDN_WEB_SERVICE_ERROR = "1B36";

  /** Result code: UMAP server no response. */
  protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";

  /** Result code: Unexpected doc_type. */
  protected static final String RESULT_CODE_UNEXPECTED_DOCTYPE = "1B10";

  /** Result code: Unknown error. */
  protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";

  /** The Constant RESULT_XPATH_CUST_ADDRESS. */
  public static final String RESULT_XPATH_CUST_ADDRESS = "/result/cust_address";
  
  /** The Constant RESULT_XPATH_CUST_NAME. */
  public static final String RESULT_XPATH_CUST_NAME = "/result/cust_name";

  /** The Constant RESULT_XPATH_ENCRYPTED_PAN. */
  public static final String RESULT_XPATH_ENCRYPTED_PAN = "/result/encryptedPan";

  /** The Constant RESULT_XPATH_MSISDN. */
  public static final String RESULT_XPATH_MSISDN = "/result/msisdn";

  /** The device id. */
  private String deviceId;

  /** The email. */
  private String email;

  /** The opt in promotions. */
  private String optInPromotions;

  /** The encrypted card info. */
  private String encryptedCardInfo;

  /** The message language, "E" for English, "C" for Chinese. */
  private String msgLanguage;

  /** The pin. */
  private String pin;

  /** The reg key. */
  private String regKey;

  /**
   * Instantiates a new card activation API.
   * 
   * @param userIdentityType
   *            the user identity type
   * @param email
   *            the email
   * @param optInPromotions
   *            the opt in promotions
   * @param encryptedCardInfo
   *            the encrypted card info
   * @param deviceId
   *            the device id
   * @param regKey
   *            the reg key
   * @param pin
   * 			the pin
   * @param msgLanguage
   *            the message language
   */
  public CardActivationAPI(final String userIdentityType, final String email, final String optInPromotions, final String encryptedCardInfo, 
		  final String deviceId, final String regKey,final String pin, final String msgLanguage) {
	
	// Note the parameter order: regKey comes before pin, and msgLanguage is last. All three are
	// plain strings, so swapping them still compiles.
	this.pin = pin;
    this.msgLanguage = msgLanguage;
    this.userIdentityType = userIdentityType;
    this.regKey = regKey;
    this.deviceId = deviceId;
    this.email = email;
    this.optInPromotions = optInPromotions;
    this.encryptedCardInfo = encryptedCardInfo;
  }
  
  /**
   * Instantiates a new card activation API.
   * 
   * @param userIdentityType
   *            the user identity type
   * @param email
   *            the email
   * @param optInPromotions
   *            the opt in promotions
   * @param encryptedCardInfo
   *            the encrypted card info
   * @param deviceId
   *            the device id
   * @param regKey
   *            the reg key
   * @param msgLanguage
   *            the message language
   */  
  public CardActivationAPI(final String userIdentityType, final String email, final String optInPromotions, final String encryptedCardInfo, 
	        final String deviceId, final String regKey, final String msgLanguage) {
		    // This constructor never sets pin, so it stays null and no "pin" parameter is sent.
		    this.userIdentityType = userIdentityType;
		    this.regKey = regKey;
		    this.deviceId = deviceId;
		    this.email = email;
		    this.optInPromotions = optInPromotions;
		    this.encryptedCardInfo = encryptedCardInfo;
		    this.msgLanguage = msgLanguage;
  }  

  /*
   * (non-Javadoc)
   * 
   * @see com.dortenor.tapandgo.api.AbstractAPI#callAPI(android.content.Context)
   */
  @Override
  public CardActivationResult callAPI(final Context context) {
    CardActivationResult result = null;
    // Every branch below assigns a result, so callAPI never returns null; with no connection it
    // reports NO_INTERNET and sends no request.
    if (isInternetConnected(context)) {
      final List<BasicNameValuePair> reqParms = new ArrayList<BasicNameValuePair>();
      // Optional fields are sent only when non-null, so a null value omits the parameter rather
      // than sending an empty one.
      if (email != null) {
        reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_EMAIL, email));
      }
      if (optInPromotions != null) {
        reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_OPT_IN_PROMOTIONS, optInPromotions));
      }
      // The pin is present only when the eight-argument constructor was used.
      if (pin != null) {
    	  reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
      }
      if (msgLanguage != null) {
        reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_MSG_LANGUAGE, msgLanguage));
      }

      // The OS marker "A" and the OS version are sent on every request, before the identity
      // fields.
      reqParms.add(new BasicNameValuePair("os", "A"));
      reqParms.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
      // Unlike the optional fields above, this is always added, even when userIdentityType is
      // null.
      reqParms.add(new BasicNameValuePair("userIdentityType", userIdentityType));
      // The null-safe equals also covers a null userIdentityType. Device id and reg key are sent
      // only for "PC", even when they are null.
      if ("PC".equals(userIdentityType)) {
        reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID, deviceId));
        reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_REG_KEY, regKey));
      } 
   
      // encryptedCardInfo becomes a path segment as given, with no encoding; a null value yields
      // the literal segment "null".
      final String reqUrl =
          String.format("https://wallet.example/wallet/card/%s/activation", encryptedCardInfo);
      Log.d("testing", "CardActivationAPI, reqUrl= " + reqUrl);
      Log.d("testing", "CardActivationAPI, callAPI, email= " + email);
      Log.d("testing", "CardActivationAPI, callAPI, optInPromotions= " + optInPromotions);
      try {
        // The trust store is rebuilt on each call from the bundled server_cert resource and the
        // stored keystore password.
        final HttpResponse response =
            HttpUtilities.executeHttpPost(reqUrl, reqParms, HttpUtilities.getKeyStore(context
                .getResources().openRawResource(R.raw.server_cert), CommonUtilities
                .retrieveHttpKeystorePassword()));
        // Whatever the server returns, including HTTP error statuses, goes to responseHandler;
        // only thrown exceptions reach the catches below.
        result = responseHandler(response);
      } catch (final SocketTimeoutException stoe) {
        // timeout (already connected but cannot get data)
        result = new CardActivationResult();
        // A socket timeout means the connection was made but no data came back; a connect timeout
        // means no connection was made.
        result.setResultCode(CardActivationResultCode.SOCKET_TIMEOUT);
      } catch (final ConnectTimeoutException ctoe) {
        result = new CardActivationResult();
        result.setResultCode(CardActivationResultCode.CONNECTION_TIMEOUT);
      } catch (final Exception e) {
        e.printStackTrace();

        // getMessage may be null, in which case all three message fields are set to null.
        final String errMsg = e.getMessage();
        result = new CardActivationResult();
        result.setResultCode(CardActivationResultCode.UNEXPECTED_ERROR);

        result.setEngMsg(errMsg);
        result.setChiMsg(errMsg);
        result.setInternalMsg(errMsg);
      } finally {
        // Runs on every path, success and failure alike, so the connection is closed only after
        // responseHandler has read the body.
        HttpUtilities.closeConnection();
      }
    } else {
      result = new CardActivationResult();
      result.setResultCode(CardActivationResultCode.NO_INTERNET);
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.dortenor.tapandgo.api.AbstractAPI#responseHandler(org.apache.http.HttpResponse)
   */
  @Override
  protected CardActivationResult responseHandler(final HttpResponse response) {
    CardActivationResult result = null;
    // This method returns null only when the response itself is null. Any exception after the
    // result object is created is logged, and the partly filled result is returned with its
    // result code set to UNEXPECTED_ERROR.
    if (response != null) {
      try {
        // The result is created before parsing, so a failure while reading or parsing still
        // returns a non-null object.
        result = new CardActivationResult();

        // for string format
        final String responseStr = EntityUtils.toString(response.getEntity());
        Log.d("testing", "CardActivationResult, xml: " + responseStr);
        // The HTTP status is stored separately, and the result code below comes only from the XML
        // body, never from this status.
        result.setHttpResultCode(response.getStatusLine().getStatusCode());
        // -- set response_result_code --
        final String responseResultCode =
            XmlUtilities.getNodeValueByXPath(responseStr, "/result/result_code");
        result.setResponseResultCode(responseResultCode);
        // -- set result code --
        if (responseResultCode != null) {
          // Only a "0" code reads the PAN, MSISDN, address and name nodes; every other code leaves
          // those fields unset.
          if (responseResultCode.equals("0")) {
            Log.d("testing", "request success");
            result.setResultCode(CardActivationResultCode.SUCCESS);
            result.setEncryptedPAN(XmlUtilities.getNodeValueByXPath(responseStr,
                RESULT_XPATH_ENCRYPTED_PAN));
            result
                .setMsisdn(XmlUtilities.getNodeValueByXPath(responseStr, RESULT_XPATH_MSISDN));
            result.setCustAddress(XmlUtilities.getNodeValueByXPath(responseStr, RESULT_XPATH_CUST_ADDRESS));
            result.setCustName(XmlUtilities.getNodeValueByXPath(responseStr, RESULT_XPATH_CUST_NAME));
          } else if (responseResultCode.equals("0400")) {
            result.setResultCode(CardActivationResultCode.BAD_REQUEST);
          } else if (responseResultCode.equals("0404")) {

            result.setResultCode(CardActivationResultCode.NOT_FOUND);
          } else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
            result.setResultCode(CardActivationResultCode.PSG_NO_RESPONSE);
          } else if (responseResultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
            result.setResultCode(CardActivationResultCode.UMAP_SERVER_NO_RESPONSE);
          } else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
            result.setResultCode(CardActivationResultCode.PROFILE_NOT_FOUND);
          } else if (responseResultCode.equals(RESULT_CODE_CARD_ALREADY_ACTIVATED)) {
            result.setResultCode(CardActivationResultCode.CARD_ALREADY_ACTIVATED);
          } else if (responseResultCode.equals(RESULT_CODE_UNEXPECTED_DOCTYPE)) {
            result.setResultCode(CardActivationResultCode.UNEXPECTED_DOCTYPE);
          } else if (responseResultCode.equals(RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID)) {
            result.setResultCode(CardActivationResultCode.MOBILE_SERVICE_STATUS_NOT_VALID);
          } else if (responseResultCode.equals(RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED)) {
            result.setResultCode(CardActivationResultCode.ID_DOC_NUMBER_NOT_MATCHED);
          } else if (responseResultCode.equals(RESULT_CODE_NO_ADDRESS_PROOF)) {
            result.setResultCode(CardActivationResultCode.NO_ADDRESS_PROOF);
          } else if (responseResultCode.equals(RESULT_CODE_NO_ID_COPY)) {
            result.setResultCode(CardActivationResultCode.NO_ID_COPY);
          } else if (responseResultCode.equals(RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT)) {
            result.setResultCode(CardActivationResultCode.NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT);
          } else if (responseResultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
            result.setResultCode(CardActivationResultCode.EMAIL_FORMAT_NOT_VALID);
          } else if (responseResultCode.equals(RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD)) {
            result.setResultCode(CardActivationResultCode.EMAIL_ALREADY_USED_BY_ANOTHER_CARD);
          } else if (responseResultCode.equals(RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM)) {
            result.setResultCode(CardActivationResultCode.NO_ENCRYPTED_PAN_FOR_CHANGE_SIM);
          } else if (responseResultCode.equals(RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM)) {
            result.setResultCode(CardActivationResultCode.NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM);
          } else if (responseResultCode.equals(RESULT_CODE_REJECTED)) {
            result.setResultCode(CardActivationResultCode.REJECTED);
          } else if (responseResultCode.equals(RESULT_CODE_ON_LIST)) {
              result.setResultCode(CardActivationResultCode.ON_LIST);     
          } else if (responseResultCode.equals(RESULT_CODE_SDN_WEB_SERVICE_ERROR)) {
              result.setResultCode(CardActivationResultCode.SDN_WEB_SERVICE_ERROR);              
          } else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
            result.setResultCode(CardActivationResultCode.INPUT_VALUE_NOT_COMPLETED);
          } else if (responseResultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
            result.setResultCode(CardActivationResultCode.GET_EXCEPTION_FORM_FD);
          } else if (responseResultCode.equals(RESULT_CODE_NOT_ALLOWED)) {
            result.setResultCode(CardActivationResultCode.NOT_ALLOWED);
          } else if (responseResultCode.equals(RESULT_CODE_PASSWORD_INCORRECT)) {
              result.setResultCode(CardActivationResultCode.PASSWORD_INCORRECT);
          } else if (responseResultCode.equals(RESULT_CODE_CANNOT_GET_REGKEY_RECORD)) {
            result.setResultCode(CardActivationResultCode.CANNOT_GET_REGKEY_RECORD);
          } else if (responseResultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
            result.setResultCode(CardActivationResultCode.UNKNOWN_ERROR);
          } else {
            // Unknown codes are kept in the response result code set above, so the raw value stays
            // available to callers.
            Log.e("testing", "result_code unexpected: " + responseResultCode);
            result.setResultCode(CardActivationResultCode.UNEXPECTED_ERROR);
          }
        } else {
          Log.e("testing", "result_code is null");
          result.setResultCode(CardActivationResultCode.UNEXPECTED_ERROR);
        }

        // -- set messages (web service error message) --
        result.setChiMsg(XmlUtilities.getNodeValueByXPath(responseStr,
            "/result/messages/chi_msg"));
        result.setEngMsg(XmlUtilities.getNodeValueByXPath(responseStr,
            "/result/messages/eng_msg"));
        result.setInternalMsg(XmlUtilities.getNodeValueByXPath(responseStr,
            "/result/messages/internal"));
      } catch (final Exception e) {
        Log.e("testing", "unexpected exception occurs", e);
        result.setResultCode(CardActivationResultCode.UNEXPECTED_ERROR);
      }
    }
    // Null here means only that no response was passed in.
    return result;

  }

}
