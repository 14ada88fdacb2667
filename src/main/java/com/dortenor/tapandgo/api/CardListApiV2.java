/*
 * Fetches the card list and account settings for an encrypted card reference and turns the signed
 * XML reply into a CardListResultV2. callAPI builds the form pairs and derives an HMAC-SHA512 sign
 * over a string that mirrors those pairs. It posts them with a keystore loaded from a raw resource
 * and hands the reply to responseHandler. responseHandler rejects any reply whose content HMAC
 * differs from its sign element, maps the result code to a CardListResultCode, and on code "0"
 * reads each payload field by XPath, passing card nodes to nodeListToCardList. The timestamp and
 * sign fields it assigns belong to AbstractApiV2, and the timestamp set by a constructor is used
 * in both the pairs and the signed string.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CardListResultV2;
import com.dortenor.tapandgo.api.model.CardListResultV2.AccountRelationship;
import com.dortenor.tapandgo.api.model.CardListResultV2.AccountType;
import com.dortenor.tapandgo.api.model.CardListResultV2.AcctStatus;
import com.dortenor.tapandgo.api.model.CardListResultV2.AutoTopupInd;
import com.dortenor.tapandgo.api.model.CardListResultV2.Card;
import com.dortenor.tapandgo.api.model.CardListResultV2.CardListResultCode;
import com.dortenor.tapandgo.api.model.CardListResultV2.CardType;
import com.dortenor.tapandgo.api.model.CardListResultV2.ECommerceFlag;
import com.dortenor.tapandgo.api.model.CardListResultV2.EcommSignal;
import com.dortenor.tapandgo.api.model.CardListResultV2.EnrollSrcOfFund;
import com.dortenor.tapandgo.api.model.CardListResultV2.ErollStatus;
import com.dortenor.tapandgo.api.model.CardListResultV2.HasTopEnroll;
import com.dortenor.tapandgo.api.model.CardListResultV2.P2pReceiver;
import com.dortenor.tapandgo.api.model.CardListResultV2.RetailPaymentFlag;
import com.dortenor.tapandgo.api.model.CardListResultV2.SMSFlag;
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
import org.w3c.dom.NodeList;

/**
 * One instance describes one request: the constructor fixes the card reference, the optional
 * master account and the timestamp, and callAPI reads them to build and sign the form. Calling
 * callAPI again reuses the same timestamp and overwrites the inherited sign field.
 */
public class CardListApiV2 extends AbstractApiV2{
	/**
	 * Selects every card element. The nine relative names that follow, from type through
	 * cardBlockDate, are evaluated against each of those card nodes in nodeListToCardList, not
	 * against the document root.
	 */
	public static final String RESULT_XPATH_RESULT_CARD = "/result/content/payload/cards/card";
    public static final String RESULT_XPATH_RESULT_TYPE = "type";
    public static final String RESULT_XPATH_RESULT_USER_ID = "userId";
    public static final String RESULT_XPATH_RESULT_MASKEDPAN = "maskedPan";
    public static final String RESULT_XPATH_RESULT_ICCID = "iccid";
    public static final String RESULT_XPATH_RESULT_CARDFACEOVERLAY = "cardFaceOverlay";
    public static final String RESULT_XPATH_RESULT_CARD_FACE_ID = "cardFaceId";
    public static final String RESULT_XPATH_RESULT_CARD_STATUS = "cardStatus";
    public static final String RESULT_XPATH_RESULT_CARD_BLOCK_CODE = "cardBlockCode";
    public static final String RESULT_XPATH_RESULT_CARD_BLOCK_DATE = "cardBlockDate";
    /**
     * Absolute paths read from the whole response text; responseHandler reads them only when the
     * result code is "0".
     */
    public static final String RESULT_XPATH_RESULT_MSISDN = "/result/content/payload/msisdn";
    public static final String RESULT_XPATH_RESULT_LOGO = "/result/content/payload/logo";
    public static final String RESULT_XPATH_RESULT_CURRENCY = "/result/content/payload/currency";
    public static final String RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL = "/result/content/payload/hasTopupEnroll";
    public static final String RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG = "/result/content/payload/retailPaymentFlag";
    
    /**
     * Amount and threshold values here may carry decimals and are truncated to whole numbers
     * before being stored.
     */
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_AMOUNT = "/result/content/payload/autoTopupAmount";
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_IND = "/result/content/payload/autoTopupInd";
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_THRESHOLD = "/result/content/payload/autoTopupThreshold";
    public static final String RESULT_XPATH_RESULT_AUTO_SMS_FLAG = "/result/content/payload/smsFlag";
    public static final String RESULT_XPATH_RESULT_AUTO_SMS_THRESHOLD = "/result/content/payload/smsThreshold";
    
    public static final String RESULT_XPATH_RESULT_ENROLL_BANK = "/result/content/payload/enrollBank";
    public static final String RESULT_XPATH_RESULT_ENROLL_STATUS = "/result/content/payload/enrollStatus";
    public static final String RESULT_XPATH_RESULT_AUTO_ACCT_STATUS = "/result/content/payload/acctStatus";
    public static final String RESULT_XPATH_RESULT_ENROLL_NUM = "/result/content/payload/enrollNum";
    public static final String RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND = "/result/content/payload/enrollSrcOfFund";	
    public static final String RESULT_XPATH_RESULT_ENROLL_TOKEN = "/result/content/payload/enrollToken";	
    
    public static final String RESULT_XPATH_RESULT_P2P_RECEIVER = "/result/content/payload/p2pReceiver";
    public static final String RESULT_XPATH_RESULT_NATIONALITY = "/result/content/payload/nationality";
    
    public static final String RESULT_XPATH_RESULT_ECOMM_FLAG = "/result/content/payload/ecommFlag";

    public static final String RESULT_XPATH_RESULT_PIZZAHUT_COUPON = "/result/content/payload/pizzahutCoupon";
    
    public static final String RESULT_XPATH_RESULT_MEMBER_ID_759 = "/result/content/payload/memberId759";
    
    public static final String RESULT_XPATH_RESULT_ACCOUNT_ID_12 = "/result/content/payload/accountId12";
    
    public static final String RESULT_XPATH_RESULT_ACCOUNT_ID = "/result/content/payload/accountId";	
    
    public static final String RESULT_XPATH_RESULT_ACCOUNT_TYPE = "/result/content/payload/accountType";
    
    public static final String RESULT_XPATH_RESULT_NEED_UPDATE_EMAIL = "/result/content/payload/needUpdateEmail";
    
    public static final String RESULT_XPATH_RESULT_ACCOUNT_RELATIONSHIP = "/result/content/payload/accountRelation";
    
    public static final String RESULT_XPATH_RESULT_ECOMM_SIGNAL = "/result/content/payload/ecommSignal";
    
    /**
     * These three flags and isStudent are read as Y/N into nullable Booleans.
     */
    public static final String RESULT_XPATH_HAS_ACTIVE_VC = "/result/content/payload/hasActiveVc";
    
    public static final String RESULT_XPATH_HAS_ACTIVE_PC = "/result/content/payload/hasActivePc";
    
    public static final String RESULT_XPATH_HAS_ACTIVE_IC = "/result/content/payload/hasActiveIc";
    
    public static final String RESULT_XPATH_IS_STUDENT = "/result/content/payload/isStudent";
    
	/**
	 * Card type codes are matched case-insensitively in nodeListToCardList, so "vc" and "VC" both
	 * map to CardType.VC.
	 */
	private static final String CARD_TYPE_VC = "VC";
	private static final String CARD_TYPE_PC = "PC";
	private static final String CARD_TYPE_IC = "IC";
	
	/**
	 * Payload codes are compared by exact, case-sensitive equals in responseHandler. A value that
	 * matches none of a group's codes leaves that field either null or unset, depending on whether
	 * the branch has an else.
	 */
	private static final String ENROLL_STATUS_ACTIVE = "A";
	private static final String ENROLL_STATUS_PENDING = "P";
	
	private static final String ENROLL_SRC_OF_FUND_CREDIT_CARD = "CC";
	private static final String ENROLL_SRC_OF_FUND_BACK_ACCOUNT = "BK";
	
	private static final String ACCT_STATUS_A = "A";
	private static final String ACCT_STATUS_P = "P";
	
	private static final String AUTO_TOPUP_IND_YES = "Y";
	private static final String AUTO_TOPUP_IND_NO = "N";
	
	/**
	 * The SMS flag uses "1" and "0" rather than the Y/N letters the other flags use.
	 */
	private static final String SMSFLAG_YES = "1";
	private static final String SMSFLAG_NO = "0";
	
	private static final String P2P_RECEIVER_ENABLE = "Y";
	private static final String P2P_RECEIVER_DISABLE = "N";
	
	private static final String ECOMM_ENABLE = "Y";
	private static final String ECOMM_DISABLE = "N";
	
	private static final String RETAIL_PAYMENT_ENABLE = "Y";	
	private static final String RETAIL_PAYMENT_DISABLE = "N";	
	
	private static final String NEED_UPDATE_EMAIL_YES = "Y";	
	private static final String NEED_UPDATE_EMAIL_NO = "N";	
	
	private static final String ACCOUNT_TYPE_CLASSIC = "CLASSIC";
	
	private static final String ACCOUNT_TYPE_STARTER = "STARTER";
	
	private static final String ACCOUNT_TYPE_LITE = "LITE";
	
	private static final String ACCOUNT_TYPE_GIFT = "GIFT";
	
	private static final String ACCOUNT_TYPE_BLUE = "BLUE";
	
	private static final String ACCOUNT_RELATIONSHIP_MASTER = "M";
	
	private static final String ACCOUNT_RELATIONSHIP_SLAVE = "S";
	
	private static final String ACCOUNT_RELATIONSHIP_NONE = "NA";
	
	/**
	 * The master pair is numbered out of step with the self pair: "2" maps to MASTER_ON and "3" to
	 * MASTER_OFF.
	 */
	private static final String ECOMM_SIGNAL_SELF_OFF = "0";
	
	private static final String ECOMM_SIGNAL_SELF_ON = "1";
	
	private static final String ECOMM_SIGNAL_MASTER_OFF = "3";
	
	private static final String ECOMM_SIGNAL_MASTER_ON = "2";
	
	
	
	private static final String HAS_ACTIVE_VC_YES = "Y";	
	private static final String HAS_ACTIVE_VC_NO = "N";	
	
	private static final String HAS_ACTIVE_PC_YES = "Y";	
	private static final String HAS_ACTIVE_PC_NO = "N";	
	
	private static final String HAS_ACTIVE_IC_YES = "Y";	
	private static final String HAS_ACTIVE_IC_NO = "N";
	
	private static final String IS_STUDENT_YES = "Y";	
	private static final String IS_STUDENT_NO = "N";
	
	private static final String HAS_TOPUP_ENROLL_YES = "Y";
	private static final String HAS_TOPUP_ENROLL_NO = "N";

    /**
     * Server result codes besides "0", "0400" and "0404". Each maps to the CardListResultCode of
     * the same name, and any code outside these falls through to UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND         = "1C01";
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH         = "1C02";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1C05";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1C06";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1C07";
    protected static final String RESULT_CODE_INVALID_CARD_TIER         = "0464";
    protected static final String RESULT_CODE_REJECTED_BY_FD     		= "1999"; 
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_FORCE_UPDATE_MSISDN = "1C47";

	//request parameter
	protected final String REQ_PARM_KEY_ENCRYPTED_CARD_INFO             = "card";
	/**
	 * Sent only when a master account id was given; the signed string adds this key under the same
	 * condition.
	 */
	protected final String REQ_PARM_KEY_MASTER_ACCOUNT_ID             = "masterAccountId";

	/**
	 * Encrypted card reference passed in by the caller and sent unchanged under the "card" key;
	 * this class never decrypts it.
	 */
	private String encryptCardInfo;
	/**
	 * Null when built with the two-argument constructor, which drops the masterAccountId pair from
	 * both the request and the signed string.
	 */
	private String masterAccountId;
	
	/**
	 * Leaves masterAccountId null, so the request carries only card, os, osVer, timestamp and
	 * sign.
	 */
	public CardListApiV2(String encryptCardInfo, String timesample) {
    	this.encryptCardInfo = encryptCardInfo;
		this.timestamp = timesample;
	}
	
	/**
	 * The master id comes first here, before the card info, so swapping the two arguments would
	 * sign and send the wrong values under each key.
	 */
	public CardListApiV2(String masterAccountId, String encryptCardInfo, String timesample) {
    	this.encryptCardInfo = encryptCardInfo;
    	this.masterAccountId = masterAccountId;
		this.timestamp = timesample;
	}
	
	/**
	 * Returns null only when httpResponse is null. Otherwise it always returns a result carrying
	 * SIGNATURE_NOT_MATCH, a mapped server code, or UNEXPECTED_ERROR when any step throws.
	 */
	@Override
	protected CardListResultV2 responseHandler(HttpResponse httpResponse) {
		CardListResultV2 response = null;
		if (httpResponse != null) {
			try {
				
				// Created before any parsing so the catch block below has an object to mark with
				// UNEXPECTED_ERROR.
				response = new CardListResultV2();
				String responseEntity = null;
				// The entity is turned into a string once, and every later XPath query parses this
				// same text.
				responseEntity = EntityUtils.toString(httpResponse.getEntity());
				
				
				// The raw text inside the content element is what gets hashed, so the check
				// depends on its exact characters, whitespace included.
				String xmlContent = getXmlTagContent(responseEntity, "content");
				String xmlSign = XmlUtilities.getNodeValueByXPath(responseEntity, "/result/sign");
				
				Log.d("testing", "CardListResultV2, content xml: "+xmlContent);	
				Log.d("testing", "CardListResultV2, content hash xml: "+CryptoServices.generateHmacSha512Signature(xmlContent));	
				Log.d("testing", "CardListResultV2, sign xml: "+xmlSign);	
				
				// The reply content is hashed with the same HMAC used for request signing. The
				// comparison below ignores case, so a sign that differs only in letter case still
				// matches.
				String hashedSign = CryptoServices.generateHmacSha512Signature(xmlContent);
				Log.d("testing", "CardListResultV2, hash sign xml: "+hashedSign);	
				
				// reject the response when the content or sign is missing, or the content HMAC does not match the returned sign
				if (	StringUtilities.isNullOrTrimmedEmpty(xmlContent) ||
						StringUtilities.isNullOrTrimmedEmpty(xmlSign) || 
						hashedSign == null ||
						!hashedSign.equalsIgnoreCase(xmlSign)){
					// Returns before the HTTP status and the chiMsg, engMsg and internal messages
					// are read, so a rejected reply carries only this result code.
					response.setResultCode(CardListResultCode.SIGNATURE_NOT_MATCH);
					return response;
				}
				
				// The HTTP status is stored only after the signature check passes, and it is kept
				// apart from the business result code.
				response.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
	
				// The business outcome comes from this element, not from the HTTP status, and "0"
				// is the only success value.
				String resultCode = XmlUtilities.getNodeValueByXPath(responseEntity, "/result/content/resultCode");
				response.setResponseResultCode(resultCode);
				
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						
						Log.d("testing", "request success");
						response.setResultCode(CardListResultCode.SUCCESS);
						
                        NodeList nodeList = XmlUtilities.getNodeListByXPath(responseEntity, RESULT_XPATH_RESULT_CARD);
                        // May be null when the card fields don't line up or no node list comes
                        // back; that null is stored as is, and the result code stays SUCCESS.
                        List<Card> cardList = nodeListToCardList(nodeList, response);
                        
                        response.setCardList(cardList);
                        response.setMsisdn(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_MSISDN));
                        // The logo path is queried twice, once to test and once to parse. A
                        // parsable value such as "12" gives 12, and anything isParsable rejects,
                        // such as "abc", is replaced by "0" and gives 0.
                        response.setLogo(Integer.parseInt(CommonUtilities.isParsable(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_LOGO))?XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_LOGO):"0"));
                        response.setCurrency(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_CURRENCY));

                        
                        // The constant is on the left of equals, so an absent value falls to the
                        // else branch and stores null.
                        if(HAS_TOPUP_ENROLL_YES.equals(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL))){
                        	response.setHasTopupEnroll(HasTopEnroll.YES);
						}else if(HAS_TOPUP_ENROLL_NO.equals(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL))){
							response.setHasTopupEnroll(HasTopEnroll.NO);
						}else{
							response.setHasTopupEnroll(null);
						}
                        
                        response.setEnrollBank(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_BANK));
                        
                        
						// "A" gives ACTIVE, "P" gives PENDING, and any other value stores null.
						// The node is queried again for each comparison.
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_STATUS).equals(ENROLL_STATUS_ACTIVE)){
							response.setEnrollStatus(ErollStatus.ACTIVE);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_STATUS).equals(ENROLL_STATUS_PENDING)){
							response.setEnrollStatus(ErollStatus.PENDING);
						}else{
							response.setEnrollStatus(null);
						}
						
						response.setEnrollNum(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_NUM));
						
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND).equals(ENROLL_SRC_OF_FUND_CREDIT_CARD)){
							response.setEnrollSrcOfFund(EnrollSrcOfFund.CREDIT_CARD);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND).equals(ENROLL_SRC_OF_FUND_BACK_ACCOUNT)){
							response.setEnrollSrcOfFund(EnrollSrcOfFund.BACK_ACCOUNT);
						}else{
							response.setEnrollSrcOfFund(null);
						}
						
						// Only the integer part of the amount is kept, so "150.50" becomes "150"
						// and stores 150. A blank or missing value leaves the amount unset. A
						// value parseInt can't read throws, and the catch below then changes the
						// result to UNEXPECTED_ERROR even though SUCCESS was already set.
						String autoTopupAmount = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_TOPUP_AMOUNT);
						if(!StringUtilities.isNullOrTrimmedEmpty(autoTopupAmount)){
							// split takes a regular expression, hence the escaped dot. An
							// unescaped "." would match every character and leave an empty array,
							// so index 0 would throw.
							autoTopupAmount = autoTopupAmount.contains(".")?autoTopupAmount.split("\\.")[0]:autoTopupAmount;
							response.setAutoTopupAmount(Integer.parseInt(autoTopupAmount));
						}
						
						response.setEnrollToken(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ENROLL_TOKEN));
						
						
						// Unlike the enroll fields, there is no else branch here, so an unmatched
						// value skips the setter and the field keeps whatever the new
						// CardListResultV2 held.
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_TOPUP_IND).equals(AUTO_TOPUP_IND_YES)){
							response.setAutoTopupInd(AutoTopupInd.YES);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_TOPUP_IND).equals(AUTO_TOPUP_IND_NO)){
							response.setAutoTopupInd(AutoTopupInd.NO);
						}
						
						String autoTopupThreshold = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_TOPUP_THRESHOLD);
						if(!StringUtilities.isNullOrTrimmedEmpty(autoTopupThreshold)){
							// Truncated the same way as the top-up amount, so "20.00" becomes 20.
							autoTopupThreshold = autoTopupThreshold.contains(".")?autoTopupThreshold.split("\\.")[0]:autoTopupThreshold;
							response.setAutoTopupThreshold(Integer.parseInt(autoTopupThreshold));
						}
						
						
						// "1" maps to YES and "0" maps to NO; any other value leaves the flag
						// unset.
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_SMS_FLAG).equals(SMSFLAG_YES)){
							response.setSmsFlag(SMSFlag.YES);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_SMS_FLAG).equals(SMSFLAG_NO)){
							response.setSmsFlag(SMSFlag.NO);
						}
						
						
						String smsThreshold = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_SMS_THRESHOLD);
						if(!StringUtilities.isNullOrTrimmedEmpty(smsThreshold)){
							// Truncated rather than rounded, so "50.9" becomes 50, not 51.
							smsThreshold = smsThreshold.contains(".")?smsThreshold.split("\\.")[0]:smsThreshold;
							response.setSmsThreshold(Integer.parseInt(smsThreshold));
						}
						
						// Only "A" and "P" are recognised; any other status leaves acctStatus
						// unset.
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_ACCT_STATUS).equals(ACCT_STATUS_A)){
							response.setAcctStatus(AcctStatus.A);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_AUTO_ACCT_STATUS).equals(ACCT_STATUS_P)){
							response.setAcctStatus(AcctStatus.P);
						}
						
						// The P2P receiver, e-commerce and retail payment flags use Y/N, and their
						// disable constants map to the DISABLED enum values.
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_P2P_RECEIVER).equals(P2P_RECEIVER_ENABLE)){
							response.setP2pReceiver(P2pReceiver.ENABLE);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_P2P_RECEIVER).equals(P2P_RECEIVER_DISABLE)){
							response.setP2pReceiver(P2pReceiver.DISABLED);
						}
						
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ECOMM_FLAG).equals(ECOMM_ENABLE)){
							response.setECommerceFlag(ECommerceFlag.ENABLE);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ECOMM_FLAG).equals(ECOMM_DISABLE)){
							response.setECommerceFlag(ECommerceFlag.DISABLED);
						}
						
						response.setMemberId759(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_MEMBER_ID_759));
						
						response.setPizzahutCoupon(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_PIZZAHUT_COUPON));
						
						response.setAccountId(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ACCOUNT_ID));
						
						
						
						if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG).equals(RETAIL_PAYMENT_ENABLE)){
							response.setRetailPaymentFlag(RetailPaymentFlag.ENABLE);
						}else if(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG).equals(RETAIL_PAYMENT_DISABLE)){
							response.setRetailPaymentFlag(RetailPaymentFlag.DISABLED);
						}
						
						// Five account types are recognised, each by exact uppercase match.
						// "classic" in lower case, or any other type, leaves accountType unset.
						String typeAccount = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ACCOUNT_TYPE);
						if(typeAccount.equals(ACCOUNT_TYPE_CLASSIC)){
							response.setAccountType(AccountType.CLASSIC);
						}else if(typeAccount.equals(ACCOUNT_TYPE_STARTER)){
							response.setAccountType(AccountType.STARTER);
						}else if(typeAccount.equals(ACCOUNT_TYPE_LITE)){
							response.setAccountType(AccountType.LITE);
						}else if(typeAccount.equals(ACCOUNT_TYPE_GIFT)){
							response.setAccountType(AccountType.GIFT);
						}else if(typeAccount.equals(ACCOUNT_TYPE_BLUE)){
							response.setAccountType(AccountType.BLUE);
						}
						
						// Stored as a three-state Boolean: "Y" gives true, "N" gives false and
						// anything else gives null, so callers can tell a missing value from a
						// "no".
						String needUpdateEmail = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_NEED_UPDATE_EMAIL);
						if(needUpdateEmail.equals(NEED_UPDATE_EMAIL_YES)){
							response.setNeedUpdateEmail(true);
						}else if(needUpdateEmail.equals(NEED_UPDATE_EMAIL_NO)){
							response.setNeedUpdateEmail(false);
						}else{
							response.setNeedUpdateEmail(null);
						}
						
						// Null is tested first so an absent element stores null. "NA" maps to the
						// NONE value, which is kept apart from the null stored for an absent or
						// unknown value.
						String accoutRelationship = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ACCOUNT_RELATIONSHIP);
						
						if(accoutRelationship == null){
							response.setAccountRelationship(null);
						}else if(accoutRelationship.equals(ACCOUNT_RELATIONSHIP_MASTER)){
							response.setAccountRelationship(AccountRelationship.MASTER);
						}else if(accoutRelationship.equals(ACCOUNT_RELATIONSHIP_SLAVE)){
							response.setAccountRelationship(AccountRelationship.SLAVE);
						}else if(accoutRelationship.equals(ACCOUNT_RELATIONSHIP_NONE)){
							response.setAccountRelationship(AccountRelationship.NONE);
						}else{
							response.setAccountRelationship(null);
						}
						
						
						// Mapping by code: "0" gives SELF_OFF, "1" SELF_ON, "2" MASTER_ON and "3"
						// MASTER_OFF; null or any other code stores null.
						String eCommSignal = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ECOMM_SIGNAL);
						
						if(eCommSignal == null){
							response.setEcommSignal(null);
						}else if(eCommSignal.equals(ECOMM_SIGNAL_SELF_OFF)){
							response.setEcommSignal(EcommSignal.SELF_OFF);
						}else if(eCommSignal.equals(ECOMM_SIGNAL_SELF_ON)){
							response.setEcommSignal(EcommSignal.SELF_ON);
						}else if(eCommSignal.equals(ECOMM_SIGNAL_MASTER_OFF)){
							response.setEcommSignal(EcommSignal.MASTER_OFF);
						}else if(eCommSignal.equals(ECOMM_SIGNAL_MASTER_ON)){
							response.setEcommSignal(EcommSignal.MASTER_ON);
						}else{
							response.setEcommSignal(null);
						}
						
						// The three active-card checks put the constant first in equals, so a
						// missing element yields null rather than a call on a null value.
						String hasActiveVc = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_HAS_ACTIVE_VC);
						
						if(HAS_ACTIVE_VC_YES.equals(hasActiveVc)){
							response.setHasActiveVc(true);
						}else if(HAS_ACTIVE_VC_NO.equals(hasActiveVc)){
							response.setHasActiveVc(false);
						}else{
							response.setHasActiveVc(null);
						}
						
						
						String hasActivePc = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_HAS_ACTIVE_PC);
						
						if(HAS_ACTIVE_PC_YES.equals(hasActivePc)){
							response.setHasActivePc(true);
						}else if(HAS_ACTIVE_PC_NO.equals(hasActivePc)){
							response.setHasActivePc(false);
						}else{
							response.setHasActivePc(null);
						}
						
						String hasActiveIc = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_HAS_ACTIVE_IC);
						
						if(HAS_ACTIVE_IC_YES.equals(hasActiveIc)){
							response.setHasActiveIc(true);
						}else if(HAS_ACTIVE_IC_NO.equals(hasActiveIc)){
							response.setHasActiveIc(false);
						}else{
							response.setHasActiveIc(null);
						}
						
						response.setNationality(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_NATIONALITY));
						
						response.setAccountId12(XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_RESULT_ACCOUNT_ID_12));
						
						// Follows the same Y/N/null pattern as needUpdateEmail.
						String isStudent = XmlUtilities.getNodeValueByXPath(responseEntity, RESULT_XPATH_IS_STUDENT);
						
						if(isStudent.equals(IS_STUDENT_YES)){
							response.setIsStudent(true);
						}else if(isStudent.equals(IS_STUDENT_NO)){
							response.setIsStudent(false);
						}else{
							response.setIsStudent(null);
						}
						
                        
					} else if (resultCode.equals("0400")) {		
						response.setResultCode(CardListResultCode.BAD_REQUEST);
					} else if (resultCode.equals("0404")) {
						response.setResultCode(CardListResultCode.NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        response.setResultCode(CardListResultCode.PROFILE_NOT_FOUND);		
					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
                        response.setResultCode(CardListResultCode.PROFILE_NOT_MATCH);		
					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
                        response.setResultCode(CardListResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);		
					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
                        response.setResultCode(CardListResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);		
					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
                        response.setResultCode(CardListResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);		
					} else if (resultCode.equals(RESULT_CODE_INVALID_CARD_TIER)) {
                        response.setResultCode(CardListResultCode.INVALID_CARD_TIER);		
					} else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        response.setResultCode(CardListResultCode.INPUT_VALUE_NOT_COMPLETED);		
					} else if (resultCode.equals(RESULT_CODE_REJECTED_BY_FD)) {
                        response.setResultCode(CardListResultCode.REJECTED_BY_FD);		
					} else if (resultCode.equals(RESULT_CODE_FORCE_UPDATE_MSISDN)) {
                        response.setResultCode(CardListResultCode.FORCE_UPDATE_MSISDN);		
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {	
						response.setResultCode(CardListResultCode.PSG_NO_RESPONSE);
					} else {
						// An unlisted code is logged and reported as UNEXPECTED_ERROR; its raw
						// value is still kept through setResponseResultCode above.
						Log.e("testing", "result_code unexpected: "+resultCode);	
						response.setResultCode(CardListResultCode.UNEXPECTED_ERROR);
					}
				}else {
					Log.e("testing", "result_code is null");
					response.setResultCode(CardListResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are read for every reply that passed the signature check, success or
				// failure, so the caller can show the server's text for any code.
				response.setChiMsg(XmlUtilities.getNodeValueByXPath(responseEntity, "/result/content/chiMsg"));
				response.setEngMsg(XmlUtilities.getNodeValueByXPath(responseEntity, "/result/content/engMsg"));
				response.setInternalMsg(XmlUtilities.getNodeValueByXPath(responseEntity, "/result/content/internal"));
				
				
			}catch (Exception e) {
				// Any exception after the object was created, such as a payload value parseInt
				// rejects, replaces the result code with UNEXPECTED_ERROR. Fields already set are
				// kept, while fields after the failing step stay unset, messages included.
				Log.e("testing", "unexpected exception occurs", e);
				// response is assigned in the first statement of the try, so it is null here only
				// if the constructor itself threw.
				if (response != null) {
					response.setResultCode(CardListResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		
		
		return response;
	}

	@Override
	public CardListResultV2 callAPI(Context context) {
		CardListResultV2 response = null;
		// Checks connectivity first; with no connection the method returns NO_INTERNET without
		// building or signing anything.
		if (isInternetConnected(context)){
			// The pairs go in this order: card, masterAccountId if present, os, osVer, timestamp,
			// then sign. The signed string below follows the same order without sign.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_ENCRYPTED_CARD_INFO, encryptCardInfo));
			
			if(masterAccountId != null){
				nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
			}
			nameValuePairs.add(new BasicNameValuePair("os", "A"));
			// getOSVersion is called again for the signed string, and both calls must give the
			// same text for the server's check to match.
			nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			
			// This builds the plain string that is HMAC-signed. It must list the same keys, values
			// and order as the pairs above, and it adds masterAccountId only under the same
			// non-null test as the request. Without a master it reads
			// "card=<enc>&os=A&osVer=<v>&timestamp=<t>". Any change in order or separators gives a
			// different signature.
			sign = REQ_PARM_KEY_ENCRYPTED_CARD_INFO+"="+encryptCardInfo+(this.masterAccountId != null?"&"+REQ_PARM_KEY_MASTER_ACCOUNT_ID+"="+this.masterAccountId:"")+"&"+"os"+"="+"A"+"&"+"osVer"+"="+CommonUtilities.getOSVersion() +"&"+"timestamp"+"="+timestamp;
			Log.d("testing", "sign: "+sign);
			// The plain string is replaced by its HMAC, so after this line the inherited sign
			// field holds the digest, not the text that was hashed.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: "+sign);
			// Added after signing, so sign is never part of its own input.
			nameValuePairs.add(new BasicNameValuePair("sign", sign));
			
			Log.d("testing", "https://api.wallet.example/walletmt/v2/card/list");	
			
			try {
				// Builds a keystore from the server_cert raw resource with the stored password and
				// passes it to the POST. It is loaded again on every call.
				KeyStore keystore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());
				HttpResponse httpResponse = HttpUtilities.executeHttpPost("https://api.wallet.example/walletmt/v2/card/list", nameValuePairs, keystore);
				// responseHandler runs the signature check and the parsing. It returns null only
				// if executeHttpPost gave back null.
				response = responseHandler(httpResponse);
				
			} catch (SocketTimeoutException e) {	
				response = new CardListResultV2();
				response.setResultCode(CardListResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				response = new CardListResultV2();
				response.setResultCode(CardListResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				// Any other failure, keystore loading included, yields UNEXPECTED_ERROR with the
				// exception message copied into all three message fields. That message may be
				// null.
				e.printStackTrace();
				String error  = e.getMessage();
				response = new CardListResultV2();
				response.setResultCode(CardListResultCode.UNEXPECTED_ERROR);
				response.setEngMsg(error);
				response.setChiMsg(error);
				response.setInternalMsg(error);
			} finally {
				// Runs after success and after every caught failure, so HttpUtilities closes its
				// connection before the result is returned.
				HttpUtilities.closeConnection();
			}
		} else {
			response = new CardListResultV2();
			response.setResultCode(CardListResultCode.NO_INTERNET);
		}
		
		return response;
	}
	
	/**
	 * Builds one Card per card node by zipping nine parallel lists, each holding one field's
	 * values across all card nodes. Index i of every list is taken to belong to the same card, so
	 * the lists must have equal length. With 3 cards and one list holding only 2 values, the
	 * method returns null rather than a misaligned list. It also returns null for a null node
	 * list, and an empty list when every value list comes back empty.
	 */
	private List<Card> nodeListToCardList(NodeList nodeList, CardListResultV2 result) {
		List<Card> cardList = null;
        if (nodeList != null) {
            List<String> type = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_TYPE);
            List<String> userId = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_USER_ID);
            List<String> maskedPan = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_MASKEDPAN);
            List<String> iccid = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ICCID);
            List<String> cardFaceOverlay = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_CARDFACEOVERLAY);
            List<String> cardFaceId = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_CARD_FACE_ID);
            List<String> cardStatus = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_CARD_STATUS);
            List<String> cardBlockCode = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_CARD_BLOCK_CODE);
            List<String> cardBlockDate = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_CARD_BLOCK_DATE);

            // The nine sizes are compared pairwise along the chain, and if any one differs, no
            // card is built.
            if (
                    type.size() == userId.size() &&
                    userId.size() == maskedPan.size() &&
                    maskedPan.size() ==  iccid.size() &&
                    iccid.size() ==  cardFaceOverlay.size() &&
                    cardFaceOverlay.size() ==  cardFaceId.size() &&
                    cardFaceId.size() ==  cardStatus.size() &&
                    cardStatus.size() ==  cardBlockCode.size() &&
                    cardBlockCode.size() == cardBlockDate.size() &&
                    cardBlockDate.size() >= 0){
                cardList = new ArrayList<Card>();
                for (int i=0; i<type.size(); i++){
                    // Card is an inner class of CardListResultV2, so creating one needs the result
                    // instance as its enclosing object; that is why the result is passed in.
                    Card card = result.new Card();
                    // Types are compared case-insensitively. An unknown type still produces a
                    // card, with a null mode and the other eight fields copied.
                    if(type.get(i).equalsIgnoreCase(CARD_TYPE_VC)){
                        card.setCardMode(CardType.VC);
                    }else if(type.get(i).equalsIgnoreCase(CARD_TYPE_PC)){
                        card.setCardMode(CardType.PC);
                    }else if(type.get(i).equalsIgnoreCase(CARD_TYPE_IC)){
                        card.setCardMode(CardType.IC);
                    }else{
                        card.setCardMode(null);
                    }
                    card.setUserId(userId.get(i));
                    card.setMaskedPan(maskedPan.get(i));
                    card.setIccid(iccid.get(i));
                    card.setCardFaceOverlay(cardFaceOverlay.get(i));
                    card.setCardFaceId(cardFaceId.get(i));
                    card.setCardStatus(cardStatus.get(i));
                    card.setCardBlockCode(cardBlockCode.get(i));
                    card.setCardBlockDate(cardBlockDate.get(i));
                    cardList.add(card);
                }
            }else{
                // Reached when the value lists differ in length; cardList stays null.
                Log.e("testing", "CardListApiV2, cards pair number does not match");
            }
        }else{
            Log.e("testing", "CardListApiV2, no card in nodelist");
        }

        // Null when there was no node list or the sizes disagreed, and the caller stores that null
        // directly.
        return cardList;
	}

}
