/*
 * Fetches a card's profile from a remote service and turns its signed XML reply into a
 * CardInfoResultV2. callAPI builds the form parameters and an HMAC-SHA512 signature over them. It
 * posts them over HTTPS using a keystore built from a raw certificate resource, then hands the
 * response to responseHandler. responseHandler checks the reply's content against its sign
 * element, maps the server's resultCode to a CardInfoResultCode, and on code "0" copies each
 * payload field, turning letter or digit flags into enum values. responseHandler reads the context
 * that callAPI stores to save the MSISDN to preferences, so callAPI must run first; timeouts,
 * network loss and parse failures come back as result codes, not exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * API call typed to CardInfoResultV2; the inherited timestamp field is set by the constructors and
 * the inherited sign field by callAPI.
 */
public class CardInfoApiV2 extends AbstractApiV2<CardInfoResultV2> {

    /**
     * Used both as POST parameter names and inside the signed string in callAPI, so an edit here
     * changes both in step.
     */
    protected final String REQ_PARM_KEY_ENCRYPTED_CARD_INFO = "card";
    protected final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";

    /**
     * XPaths into the reply body; every payload field sits under /result/content/payload, inside
     * the content element whose text is checked against the signature.
     */
    public static final String RESULT_XPATH_RESULT_MSISDN = "/result/content/payload/msisdn";
    public static final String RESULT_XPATH_RESULT_CARD_STATUS = "/result/content/payload/cardStatus";
    public static final String RESULT_XPATH_RESULT_CURRENCY = "/result/content/payload/currency";
    public static final String RESULT_XPATH_RESULT_LOGO = "/result/content/payload/logo";
    public static final String RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL = "/result/content/payload/hasTopupEnroll";
    public static final String RESULT_XPATH_RESULT_ENROLL_BANK = "/result/content/payload/enrollBank";
    public static final String RESULT_XPATH_RESULT_ENROLL_STATUS = "/result/content/payload/enrollStatus";
    public static final String RESULT_XPATH_RESULT_ENROLL_NUM = "/result/content/payload/enrollNum";
    public static final String RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND = "/result/content/payload/enrollSrcOfFund";
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_AMOUNT = "/result/content/payload/autoTopupAmount";
    public static final String RESULT_XPATH_RESULT_CARD_BLOCK_CODE = "/result/content/payload/cardBlockCode";
    public static final String RESULT_XPATH_RESULT_CARD_BLOCK_DATE = "/result/content/payload/cardBlockDate";
    public static final String RESULT_XPATH_RESULT_PC_CARD_BLOCK_CODE = "/result/content/payload/pcCardBlockCode";
    public static final String RESULT_XPATH_RESULT_PC_CARD_BLOCK_DATE = "/result/content/payload/pcCardBlockDate";
    public static final String RESULT_XPATH_RESULT_ENROLL_TOKEN = "/result/content/payload/enrollToken";
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_IND = "/result/content/payload/autoTopupInd";
    public static final String RESULT_XPATH_RESULT_AUTO_TOPUP_THRESHOLD = "/result/content/payload/autoTopupThreshold";
    public static final String RESULT_XPATH_RESULT_AUTO_SMS_FLAG = "/result/content/payload/smsFlag";
    public static final String RESULT_XPATH_RESULT_AUTO_SMS_THRESHOLD = "/result/content/payload/smsThreshold";
    public static final String RESULT_XPATH_RESULT_AUTO_ACCT_STATUS = "/result/content/payload/acctStatus";
    public static final String RESULT_XPATH_RESULT_P2P_RECEIVER = "/result/content/payload/p2pReceiver";
    public static final String RESULT_XPATH_RESULT_ECOMM_FLAG = "/result/content/payload/ecommFlag";
    public static final String RESULT_XPATH_RESULT_NATIONALITY = "/result/content/payload/nationality";
    public static final String RESULT_XPATH_RESULT_MEMBER_ID_759 = "/result/content/payload/memberId759";
    public static final String RESULT_XPATH_RESULT_PIZZAHUT_COUPON = "/result/content/payload/pizzahutCoupon";
    public static final String RESULT_XPATH_RESULT_ACCOUNT_ID = "/result/content/payload/accountId";
    public static final String RESULT_XPATH_RESULT_ACCOUNT_ID_12 = "/result/content/payload/accountId12";
    public static final String RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG = "/result/content/payload/retailPaymentFlag";
    public static final String RESULT_XPATH_RESULT_PC_CARD_STATUS = "/result/content/payload/pcCardStatus";
    public static final String RESULT_XPATH_RESULT_PC_CARD_FACE_ID = "/result/content/payload/pcCardFaceId";
    public static final String RESULT_XPATH_RESULT_PC_CARD_ID_DOC_NUM = "/result/content/payload/idDocNum";
    public static final String RESULT_XPATH_RESULT_PC_CARD_CUST_FIRST_NAME = "/result/content/payload/custFirstName";
    public static final String RESULT_XPATH_RESULT_PC_CARD_CUST_LAST_NAME = "/result/content/payload/custLastName";
    public static final String RESULT_XPATH_RESULT_ACCOUNT_TYPE = "/result/content/payload/accountType";
    public static final String RESULT_XPATH_RESULT_NEED_UPDATE_EMAIL = "/result/content/payload/needUpdateEmail";
    public static final String RESULT_XPATH_RESULT_ACCOUNT_RELATIONSHIP = "/result/content/payload/accountRelation";
    public static final String RESULT_XPATH_RESULT_ECOMM_SIGNAL = "/result/content/payload/ecommSignal";

    /**
     * Card data arrives already encrypted from the caller and is sent as is; masterAccountId is
     * optional, and null means it is left out of both the form and the signed string.
     */
    private String encryptCardInfo;
    private String masterAccountId;
    /**
     * Set only in callAPI; responseHandler reads it to write the MSISDN to preferences.
     */
    private Context context;

    /**
     * Wire values for the payload's flag fields, compared with case-sensitive equals, so for
     * example "y" matches neither YES nor NO.
     */
    private static final String SMSFLAG_YES = "1";
    private static final String SMSFLAG_NO = "0";

    private static final String HAS_TOPUP_ENROLL_YES = "Y";
    private static final String HAS_TOPUP_ENROLL_NO = "N";

    private static final String ENROLL_STATUS_ACTIVE = "A";
    private static final String ENROLL_STATUS_PENDING = "P";

    private static final String ENROLL_SRC_OF_FUND_CREDIT_CARD = "CC";
    private static final String ENROLL_SRC_OF_FUND_BACK_ACCOUNT = "BK";

    private static final String AUTO_TOPUP_IND_YES = "Y";
    private static final String AUTO_TOPUP_IND_NO = "N";

    private static final String P2P_RECEIVER_DISABLE = "N";
    private static final String P2P_RECEIVER_ENABLE = "Y";

    private static final String RETAIL_PAYMENT_ENABLE = "Y";
    private static final String RETAIL_PAYMENT_DISABLE = "N";

    private static final String ECOMM_ENABLE = "Y";
    private static final String ECOMM_DISABLE = "N";

    private static final String ACCT_STATUS_A = "A";
    private static final String ACCT_STATUS_P = "P";

    private static final String ACCOUNT_TYPE_CLASSIC = "CLASSIC";
    private static final String ACCOUNT_TYPE_STARTER = "STARTER";
    private static final String ACCOUNT_TYPE_LITE = "LITE";
    private static final String ACCOUNT_TYPE_GIFT ="GIFT";

    private static final String NEED_UPDATE_EMAIL_YES = "Y";
    private static final String NEED_UPDATE_EMAIL_NO = "N";

    private static final String ACCOUNT_RELATIONSHIP_MASTER = "M";
    private static final String ACCOUNT_RELATIONSHIP_SLAVE = "S";
    private static final String ACCOUNT_RELATIONSHIP_NONE = "NA";

    private static final String ECOMM_SIGNAL_SELF_OFF = "0";
    private static final String ECOMM_SIGNAL_SELF_ON = "1";
    private static final String ECOMM_SIGNAL_MASTER_ON = "2";
    private static final String ECOMM_SIGNAL_MASTER_OFF = "3";

    /**
     * Server result codes other than "0", "0400" and "0404" (written inline in responseHandler)
     * are matched against these exact strings; any unlisted code becomes UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_INVALID_CARD_TIER = "0464";

    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1C01";
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1C02";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1C05";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1C06";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1C07";

    protected static final String RESULT_CODE_REJECTED_BY_FD = "1999";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";

    protected static final String RESULT_CODE_FORCE_UPDATE_MSISDN = "1C47";

    /**
     * With a non-null masterAccountId, callAPI adds a masterAccountId form field and the matching
     * segment of the signed string; currentTimestamp is sent unchanged and also signed.
     */
    public CardInfoApiV2(String masterAccountId, String encryptedCardInfo, String currentTimestamp) {
        super();
        encryptCardInfo = encryptedCardInfo;
        this.masterAccountId = masterAccountId;
        timestamp = currentTimestamp;
    }

    /**
     * Leaves masterAccountId null, so callAPI sends and signs only card, os, osVer and timestamp.
     */
    public CardInfoApiV2(String encryptedCardInfo, String currentTimestamp) {
        super();
        encryptCardInfo = encryptedCardInfo;
        timestamp = currentTimestamp;
    }

    /**
     * Returns null only when httpResponse is null; otherwise returns a result object. Steps run in
     * this order: read the body, verify the signature, record the HTTP status, map resultCode,
     * fill the payload on success, then copy the messages.
     */
    @Override
    protected CardInfoResultV2 responseHandler(HttpResponse httpResponse) {
        CardInfoResultV2 result = null;
        if (httpResponse != null) {
            // The result object is created before any parsing. An exception thrown later, such as
            // a parse failure in a numeric field, is caught below, and the result is returned
            // filled only up to that point. Its code is then UNEXPECTED_ERROR, even if SUCCESS was set.
            try {
                result = new CardInfoResultV2();

                // The body is read into a string once; every later XPath lookup runs against this
                // same string.
                String xmlResult = EntityUtils.toString(httpResponse.getEntity());

                // contentXml is the text that gets hashed, taken from the content tag by the
                // inherited getXmlTagContent helper; signXml is the signature the server sent
                // alongside it.
                String contentXml = getXmlTagContent(xmlResult, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(xmlResult, "/result/sign");

                Log.d("testing", "CardInfoResultV2, content xml: " + contentXml);
                Log.d("testing", "CardInfoResultV2, content hash xml: " + CryptoServices.generateHmacSha512Signature(contentXml));
                Log.d("testing", "CardInfoResultV2, sign xml: " + signXml);

                // The local HMAC-SHA512 of the content is compared with the server's value using
                // equalsIgnoreCase, so signatures that differ only in letter case still match.
                String signContentXml = CryptoServices.generateHmacSha512Signature(contentXml);

                Log.d("testing", "CardInfoResultV2, hash sign xml: " + signContentXml);

                // reject the response when the content does not match the server's signature
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXml)) {
                    // A blank contentXml skips this check and processing goes on; a missing or
                    // differing sign returns at once with only SIGNATURE_NOT_MATCH set, with no
                    // HTTP status and no messages.
                    if (StringUtilities.isNullOrTrimmedEmpty(signXml) || !signContentXml.equalsIgnoreCase(signXml)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.SIGNATURE_NOT_MATCH);
                        return result;
                    }

                }

                // The HTTP status is stored apart from the server's resultCode and is never
                // checked, so a resultCode of "0" yields SUCCESS whatever the status is.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                // The raw code is kept as well, so callers can see a value that the mapping below
                // turns into UNEXPECTED_ERROR.
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlResult, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Only code "0" fills the payload fields; every other code sets just the
                    // result code and the messages read after this chain.
                    if (resultCode.equals("0")) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.SUCCESS);
                        Log.d("testing", "request success");

                        result.setMsisdn(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_MSISDN));
						// Writes through the context field, which only callAPI assigns, so this
						// relies on callAPI having run before responseHandler.
						PreferenceUtilities.saveValueToPref(context, "SHARED_PREF_MSISDN_KEY", XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_MSISDN));
                        // Example: a logo of "12" gives 12; when isParsable rejects the text, "0"
                        // is parsed instead, so the logo becomes 0 rather than throwing.
                        result.setLogo(Integer.parseInt((CommonUtilities.isParsable(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_LOGO))) ? XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_LOGO) : "0"));
                        result.setCardStatus(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_CARD_STATUS));
                        result.setPcCardStatus(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_STATUS));


                        result.setCurrency(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_CURRENCY));

                        // Three outcomes: "Y" gives YES, "N" gives NO, anything else sets null
                        // explicitly. equals is called on the returned string, so a null value
                        // here throws and ends in the catch below.
                        if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL).equals(HAS_TOPUP_ENROLL_YES)) {
                            result.setHasTopupEnroll(CardInfoResultV2.HasTopEnroll.YES);
                        } else if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_HAS_TOPUP_ENROLL).equals(HAS_TOPUP_ENROLL_NO)) {
                            result.setHasTopupEnroll(CardInfoResultV2.HasTopEnroll.NO);
                        } else {
                            result.setHasTopupEnroll(null);
                        }

                        result.setEnrollBank(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_BANK));

                        if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_STATUS).equals(ENROLL_STATUS_ACTIVE)) {
                            result.setEnrollStatus(CardInfoResultV2.ErollStatus.ACTIVE);
                        } else if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_STATUS).equals(ENROLL_STATUS_PENDING)) {
                            result.setEnrollStatus(CardInfoResultV2.ErollStatus.PENDING);
                        } else {
                            result.setEnrollStatus(null);
                        }
                        result.setEnrollNum(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_NUM));

                        if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND).equals(ENROLL_SRC_OF_FUND_CREDIT_CARD)) {
                            result.setEnrollSrcOfFund(CardInfoResultV2.EnrollSrcOfFund.CREDIT_CARD);
                        } else if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_SRC_OF_FUND).equals(ENROLL_SRC_OF_FUND_BACK_ACCOUNT)) {
                            result.setEnrollSrcOfFund(CardInfoResultV2.EnrollSrcOfFund.BACK_ACCOUNT);
                        } else {
                            result.setEnrollSrcOfFund(null);
                        }

                        String autoTopupAmount = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_TOPUP_AMOUNT);
                        // The fraction is cut off, not rounded: "150.00" splits at the dot to
                        // "150" and gives 150, "99.99" gives 99, and "150" is parsed whole.
                        result.setAutoTopupAmount(Integer.parseInt((autoTopupAmount.contains(".")) ? autoTopupAmount.split("\\.")[0] : autoTopupAmount));
                        result.setCardBlockCode(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_CARD_BLOCK_CODE));
                        result.setCardBlockDate(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_CARD_BLOCK_DATE));

                        result.setPcCardBlockCode(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_BLOCK_CODE));
                        result.setPcCardBlockDate(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_BLOCK_DATE));

                        result.setEnrollToken(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ENROLL_TOKEN));

						// Unlike hasTopupEnroll there is no else, so an unknown value leaves
						// autoTopupInd untouched; the same holds for smsFlag, acctStatus,
						// p2pReceiver, the e-commerce flag, retailPaymentFlag and accountType.
						if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_TOPUP_IND).equals(AUTO_TOPUP_IND_YES)){
							result.setAutoTopupInd(CardInfoResultV2.AutoTopupInd.YES);
						}else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_TOPUP_IND).equals(AUTO_TOPUP_IND_NO)) {
							result.setAutoTopupInd(CardInfoResultV2.AutoTopupInd.NO);
						}

                        String autoTopupThreshold = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_TOPUP_THRESHOLD);

						// Same truncation as the top-up amount: "500.5" gives 500.
						result.setAuto_topup_threshold(Integer.parseInt((autoTopupThreshold.contains(".")) ? autoTopupThreshold.split("\\.")[0] : autoTopupThreshold));

                        // This flag uses the digits "1" and "0" rather than the letters "Y" and
                        // "N" used by the other flags.
                        if (XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_SMS_FLAG).equals(SMSFLAG_YES)) {
                            result.setSmsFlag(CardInfoResultV2.SMSFlag.YES);
                        } else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_SMS_FLAG).equals(SMSFLAG_NO)){
                            result.setSmsFlag(CardInfoResultV2.SMSFlag.NO);
                        }

                        String autoSMSThreshold = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_SMS_THRESHOLD);
                        result.setSmsThreshold(Integer.parseInt((autoSMSThreshold.contains(".")) ? autoSMSThreshold.split("\\.")[0] : autoSMSThreshold));

                        if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_ACCT_STATUS).equals(ACCT_STATUS_A)){
                            result.setAcctStatus(CardInfoResultV2.AcctStatus.A);
                        }else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_AUTO_ACCT_STATUS).equals(ACCT_STATUS_P)){
                            result.setAcctStatus(CardInfoResultV2.AcctStatus.P);
                        }

                        if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_P2P_RECEIVER).equals(P2P_RECEIVER_ENABLE)){
                            result.setP2pReceiver(CardInfoResultV2.P2pReceiver.ENABLE);
                        }else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_P2P_RECEIVER).equals(P2P_RECEIVER_DISABLE)) {
                            result.setP2pReceiver(CardInfoResultV2.P2pReceiver.DISABLED);
                        }

                        if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ECOMM_FLAG).equals(ECOMM_ENABLE)){
                            result.setECommerceFlag(CardInfoResultV2.ECommerceFlag.ENABLE);
                        }else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ECOMM_FLAG).equals(ECOMM_DISABLE)) {
                            result.setECommerceFlag(CardInfoResultV2.ECommerceFlag.DISABLED);
                        }

                        result.setMemberId759(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_MEMBER_ID_759));

                        result.setPizzahutCoupon(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PIZZAHUT_COUPON));

                        result.setAccountId(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ACCOUNT_ID));


                        if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG).equals(RETAIL_PAYMENT_ENABLE)){
                            result.setRetailPaymentFlag(CardInfoResultV2.RetailPaymentFlag.ENABLE);
                        }else if(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_RETAIL_PAYMENT_FLAG).equals(RETAIL_PAYMENT_DISABLE)){
                            result.setRetailPaymentFlag(CardInfoResultV2.RetailPaymentFlag.DISABLED);
                        }

                        String accountType = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ACCOUNT_TYPE);

                        // Only the exact upper-case names CLASSIC, STARTER, LITE and GIFT are
                        // mapped; "classic" or any other value leaves accountType untouched.
                        if(accountType.equals(ACCOUNT_TYPE_CLASSIC)){
                            result.setAccountType(CardInfoResultV2.AccountType.CLASSIC);
                        }else if(accountType.equals(ACCOUNT_TYPE_STARTER)){
							result.setAccountType(CardInfoResultV2.AccountType.STARTER);
						}else if(accountType.equals(ACCOUNT_TYPE_LITE)){
							result.setAccountType(CardInfoResultV2.AccountType.LITE);
						}else if(accountType.equals(ACCOUNT_TYPE_GIFT)){
							result.setAccountType(CardInfoResultV2.AccountType.GIFT);
						}

                        String needUpdateEmailStr = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_NEED_UPDATE_EMAIL);
                        // Boolean with three states: true for "Y", false for "N", and null when
                        // the value is neither.
                        if(needUpdateEmailStr.equals(NEED_UPDATE_EMAIL_YES)){
                            result.setNeedUpdateEmail(true);
                        }else if(needUpdateEmailStr.equals(NEED_UPDATE_EMAIL_NO)){
                            result.setNeedUpdateEmail(false);
                        }else{
                            result.setNeedUpdateEmail(null);
                        }

                        String accountRelationStr = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ACCOUNT_RELATIONSHIP);

                        // Unlike the earlier flags, this field and ecommSignal test for null
                        // first, so a null value here becomes a null field instead of throwing.
                        if(accountRelationStr == null){
                            result.setAccountRelationship(null);
                        }else if(accountRelationStr.equals(ACCOUNT_RELATIONSHIP_MASTER)){
                            result.setAccountRelationship(CardInfoResultV2.AccountRelationship.MASTER);
                        }else if(accountRelationStr.equals(ACCOUNT_RELATIONSHIP_SLAVE)){
                            result.setAccountRelationship(CardInfoResultV2.AccountRelationship.SLAVE);
                        }else if(accountRelationStr.equals(ACCOUNT_RELATIONSHIP_NONE)){
                            result.setAccountRelationship(CardInfoResultV2.AccountRelationship.NONE);
                        }else{
                            result.setAccountRelationship(null);
                        }

                        String ecommSignalStr = XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ECOMM_SIGNAL);
                        // "0" maps to SELF_OFF, "1" to SELF_ON, "2" to MASTER_ON and "3" to
                        // MASTER_OFF; the branches test 3 before 2, which is harmless because each
                        // match is exact.
                        if(ecommSignalStr == null){
                            result.setEcommSignal(null);
                        }else if(ecommSignalStr.equals(ECOMM_SIGNAL_SELF_OFF)){
                            result.setEcommSignal(CardInfoResultV2.EcommSignal.SELF_OFF);
                        }else if(ecommSignalStr.equals(ECOMM_SIGNAL_SELF_ON)){
                            result.setEcommSignal(CardInfoResultV2.EcommSignal.SELF_ON);
						}else if(ecommSignalStr.equals(ECOMM_SIGNAL_MASTER_OFF)){
							result.setEcommSignal(CardInfoResultV2.EcommSignal.MASTER_OFF);
						}else if(ecommSignalStr.equals(ECOMM_SIGNAL_MASTER_ON)){
							result.setEcommSignal(CardInfoResultV2.EcommSignal.MASTER_ON);
                        }else{
                            result.setEcommSignal(null);
                        }
                        result.setNationality(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_NATIONALITY));

                        result.setAccountId12(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_ACCOUNT_ID_12));

                        result.setPcCardFaceId(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_FACE_ID));

                        result.setIdDocNum(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_ID_DOC_NUM));

                        result.setCustFirstName(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_CUST_FIRST_NAME));

                        result.setCustLastName(XmlUtilities.getNodeValueByXPath(xmlResult, RESULT_XPATH_RESULT_PC_CARD_CUST_LAST_NAME));
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_INVALID_CARD_TIER)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.INVALID_CARD_TIER);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.PROFILE_NOT_MATCH);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
                    } else if(resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)){
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if(resultCode.equals(RESULT_CODE_REJECTED_BY_FD)){
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.REJECTED_BY_FD);
                    } else if(resultCode.equals(RESULT_CODE_FORCE_UPDATE_MSISDN)){
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.FORCE_UPDATE_MSISDN);
                    } else {
                        Log.e("testing","result_code unexpected: " + resultCode);
                        result.setResultCode(CardInfoResultV2.CardInfoResultCode.UNEXPECTED_ERROR);
                    }
                }else{
                    Log.e("testing","result_code is null");
                    result.setResultCode(CardInfoResultV2.CardInfoResultCode.UNEXPECTED_ERROR);
                }

                // Messages are read for every mapped code, failures included, so the server's
                // error text reaches the caller; they are skipped only on a signature mismatch or
                // an exception thrown before this point.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlResult, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlResult, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xmlResult, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing","unexpected exception occurs",e);
                // result is assigned first inside the try, so it is null here only if its
                // constructor threw; the fields filled before the failure are kept.
                if (result != null) result.setResultCode(CardInfoResultV2.CardInfoResultCode.UNEXPECTED_ERROR);
            }
        }
        return result;
    }

    /**
     * Checks connectivity, builds and signs the parameters, posts them, and hands the response to
     * responseHandler. The result is null only if the post returns a null response; every other
     * path returns an object with a result code.
     */
    @Override
    public CardInfoResultV2 callAPI(Context context) {
        CardInfoResultV2 result = null;
        // Stored before the request, because responseHandler uses it while parsing.
        this.context = context;

        if (isInternetConnected(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // Parameters are added in the same order in which they appear in the signed string
            // below.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_ENCRYPTED_CARD_INFO, encryptCardInfo));
            if (masterAccountId != null) {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
            }
            params.add(new BasicNameValuePair("os", "A"));
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            params.add(new BasicNameValuePair("timestamp", timestamp));

            // The signed string joins key=value pairs with & in parameter order, using raw values
            // without URL encoding. Example with no master account:
            // card=X&os=A&osVer=V&timestamp=T. A parameter added to or removed from params must be
            // changed here too, so the signature keeps covering every sent field except sign
            // itself.
            sign = REQ_PARM_KEY_ENCRYPTED_CARD_INFO + "=" + encryptCardInfo +
                    ((masterAccountId != null) ? ("&" + REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId) : "") +
                    "&" + "os" + "=" + "A" +
                    "&" + "osVer" + "=" + CommonUtilities.getOSVersion() +
                    "&" + "timestamp" + "=" + timestamp;

            Log.d("testing", "sign: " + sign);

            // The sign field is overwritten with the HMAC-SHA512 of the plain string, and that
            // hash is what gets sent.
            sign = CryptoServices.generateHmacSha512Signature(sign);

            Log.d("testing", "sign hash: " + sign);
            params.add(new BasicNameValuePair("sign",sign));
            Log.d("testing", "https://cards.example/api/v2/card/info");

            try {
                // The trust keystore is built from the raw server_cert resource with the password
                // from retrieveHttpKeystorePassword, and the whole response is parsed inside this
                // try.
                result = responseHandler(
                        HttpUtilities.executeHttpPost("https://cards.example/api/v2/card/info", params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()))
                );

            } catch (SocketTimeoutException e) {
                // Read timeouts and connect timeouts get separate codes, and Java requires these
                // narrower catches to come before catch (Exception).
                e.printStackTrace();
                result = new CardInfoResultV2();
                result.setResultCode(CardInfoResultV2.CardInfoResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = new CardInfoResultV2();
                result.setResultCode(CardInfoResultV2.CardInfoResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                // Any other failure puts its message into all three message fields, so callers
                // reading any one of them see it; the message may be null.
                String exceptionMsg = e.getMessage();

                e.printStackTrace();

                result = new CardInfoResultV2();
                result.setResultCode(CardInfoResultV2.CardInfoResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            } finally {
                // Runs after responseHandler has consumed the response, and also on every caught
                // failure.
                HttpUtilities.closeConnection();
            }
        } else {
            // Without a connection, no request is built or signed.
            result = new CardInfoResultV2();
            result.setResultCode(CardInfoResultV2.CardInfoResultCode.NO_INTERNET);
        }

        return result;
    }

}
