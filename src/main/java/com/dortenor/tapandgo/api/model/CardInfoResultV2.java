package com.dortenor.tapandgo.api.model;

/**
 * Result model for a card info lookup. Every field stays null, or 0 for autoTopupAmount, until its
 * setter is called. Most setters store the argument as given; setAutoTopupInd and
 * setAuto_topup_threshold are the exceptions.
 */
public class CardInfoResultV2 extends BaseResult {

	/**
	 * Block codes are kept as plain strings. CardListResultV2 declares the same two constants with
	 * the same values, so change both classes together.
	 */
	public static final String PLASTIC_CARD_CARD_BLOCK_CODE_PIN_BLOCK = "Q";
	public static final String MASTER_CARD_BLOCK_CODE = "G";

	private CardInfoResultCode resultCode;

	public CardInfoResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(CardInfoResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * MSISDN number
	 */
	private String msisdn;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * Stored as Integer but exposed as int; a logo that was never set reads as 0, the value stored
	 * for no logo.
	 */
	private Integer logo;

	public int getLogo() {
		return logo != null ? logo : 0;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	/**
	 * Flag to indicate the Tap & Go is active or blocked.
	 */
	private String cardStatus;

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	/**
	 * Currency in the top up enrollment
	 */
	private String currency;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public enum HasTopEnroll {
		YES, NO
	}

	/**
	 * Flag to indicate if the top up enrollment is done. YES for done. NO for
	 * not done.
	 */
	private HasTopEnroll hasTopupEnroll;

	public HasTopEnroll getHasTopupEnroll() {
		return hasTopupEnroll;
	}

	public void setHasTopupEnroll(HasTopEnroll hasTopupEnroll) {
		this.hasTopupEnroll = hasTopupEnroll;
	}

	private String enrollBank;

	public String getEnrollBank() {
		return enrollBank;
	}

	public void setEnrollBank(String enrollBank) {
		this.enrollBank = enrollBank;
	}

	/**
	 * Its constants match CardListResultV2.ErollStatus by name only; the two enums are distinct
	 * types.
	 */
	public enum ErollStatus {

		ACTIVE, PENDING
	}

	private ErollStatus enrollStatus;

	public ErollStatus getEnrollStatus() {
		return enrollStatus;
	}

	public void setEnrollStatus(ErollStatus enrollStatus) {
		this.enrollStatus = enrollStatus;
	}

	/**
	 * top up enrollment number
	 */
	private String enrollNum;

	public String getEnrollNum() {
		return enrollNum;
	}

	public void setEnrollNum(String enrollNum) {
		this.enrollNum = enrollNum;
	}

	public enum EnrollSrcOfFund {

		CREDIT_CARD, BACK_ACCOUNT
	}

	/**
	 * top up enrollment source of funds
	 */
	private EnrollSrcOfFund enrollSrcOfFund;

	public EnrollSrcOfFund getEnrollSrcOfFund() {
		return enrollSrcOfFund;
	}

	public void setEnrollSrcOfFund(EnrollSrcOfFund enrollSrcOfFund) {
		this.enrollSrcOfFund = enrollSrcOfFund;
	}

	/**
	 * top up amount
	 */
	private int autoTopupAmount;

	/**
	 * Primitive int, so an unset amount reads as 0, not null, unlike the Integer thresholds.
	 */
	public int getAutoTopupAmount() {
		return autoTopupAmount;
	}

	public void setAutoTopupAmount(int autoTopupAmount) {
		this.autoTopupAmount = autoTopupAmount;
	}

	/**
	 * card block code
	 */
	private String cardBlockCode;

	public String getCardBlockCode() {
		return cardBlockCode;
	}

	public void setCardBlockCode(String cardBlockCode) {
		this.cardBlockCode = cardBlockCode;
	}

	/**
	 * card block date
	 */
	private String cardBlockDate;

	public String getCardBlockDate() {
		return cardBlockDate;
	}

	public void setCardBlockDate(String cardBlockDate) {
		this.cardBlockDate = cardBlockDate;
	}

	public enum AutoTopupInd {
		YES, NO
	}

	/**
	 * Flag to indicate whether user enables the auto top up feature. YES for
	 * enabled. NO for disabled.
	 */
	private AutoTopupInd autoTopupInd;

	public AutoTopupInd getAutoTopupInd() {
		return autoTopupInd;
	}

	/**
	 * Reads hasTopupEnroll, so call setHasTopupEnroll first. When it is NO the argument is ignored
	 * and NO is stored. When it is YES or still null, the argument, null included, is stored as
	 * given.
	 */
	public void setAutoTopupInd(AutoTopupInd autoTopupInd) {
		if (hasTopupEnroll == HasTopEnroll.NO) {
			this.autoTopupInd = AutoTopupInd.NO;
		} else {
			this.autoTopupInd = autoTopupInd;
		}
	}

	/**
	 * threshold to trigger auto top up
	 */
	private Integer auto_topup_threshold;

	/**
	 * May be null either because it was never set or because the setter cleared it while
	 * autoTopupInd was not YES.
	 */
	public Integer getAuto_topup_threshold() {
		return auto_topup_threshold;
	}

	/**
	 * Reads autoTopupInd, so call setAutoTopupInd first, and setHasTopupEnroll before that. Only
	 * YES keeps the argument; NO or null stores null. Example: with hasTopupEnroll NO,
	 * setAutoTopupInd(YES) stores NO, and setAuto_topup_threshold(100) then stores null.
	 */
	public void setAuto_topup_threshold(Integer auto_topup_threshold) {
		if (autoTopupInd == AutoTopupInd.YES) {
			this.auto_topup_threshold = auto_topup_threshold;
		} else {
			this.auto_topup_threshold = null;
		}
	}

	public enum SMSFlag {
		YES, NO
	}

	/**
	 * Flag to indicate whether user enables the auto top up SMS feature. YES for
	 * enabled. NO for disabled.
	 */
	private SMSFlag smsFlag;

	public SMSFlag getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(SMSFlag smsFlag) {
		this.smsFlag = smsFlag;
	}

	/**
	 * SMS threshold
	 */
	private Integer smsThreshold;

	public Integer getSmsThreshold() {
		return smsThreshold;
	}

	public void setSmsThreshold(Integer smsThreshold) {
		this.smsThreshold = smsThreshold;
	}

	/**
	 * Flag to indicate the Tap & Go is active or blocked.
	 */
	public enum AcctStatus {
		A, P
	}

	private AcctStatus acctStatus;

	public AcctStatus getAcctStatus() {
		return acctStatus;
	}

	public void setAcctStatus(AcctStatus acctStatus) {
		this.acctStatus = acctStatus;
	}

	/**
	 * Flag to indicate whether CardHolder can use other customer NFC enable
	 * phone to top up Cardholder’s card.
	 */
	public enum P2pReceiver {
		ENABLE, DISABLED
	}

	private P2pReceiver p2pReceiver;

	public void setP2pReceiver(P2pReceiver p2pReceiver) {
		this.p2pReceiver = p2pReceiver;
	}

	public P2pReceiver getP2pReceiver() {
		return p2pReceiver;
	}

	/**
	 * Flag to set user eligible to use the e-commerce payment feature.
	 */
	public enum ECommerceFlag {
		ENABLE, DISABLED
	}

	private ECommerceFlag eCommerceFlag;

	public ECommerceFlag getECommerceFlag() {
		return eCommerceFlag;
	}

	public void setECommerceFlag(ECommerceFlag eCommerceFlag) {
		this.eCommerceFlag = eCommerceFlag;
	}

	/**
	 * Member ID
	 */
	private String memberId759;

	public String getMemberId759() {
		return memberId759;
	}

	public void setMemberId759(String memberId759) {
		this.memberId759 = memberId759;
	}

	/**
	 * Pizza Hut Coupon Code
	 */
	private String pizzahutCoupon;

	public String getPizzahutCoupon() {
		return pizzahutCoupon;
	}

	public void setPizzahutCoupon(String pizzahutCoupon) {
		this.pizzahutCoupon = pizzahutCoupon;
	}

	private String accountId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Encrypted Card Number (if present) it could be tap n go topup card or  Alipay/WeChat card.
	 */
	private String enrollToken;

	public String getEnrollToken() {
		return enrollToken;
	}

	public void setEnrollToken(String enrollToken) {
		this.enrollToken = enrollToken;
	}

	private String pcCardStatus;

	public String getPcCardStatus() {
		return pcCardStatus;
	}

	public void setPcCardStatus(String pcCardStatus) {
		this.pcCardStatus = pcCardStatus;
	}

	private String pcCardBlockCode;

	public String getPcCardBlockCode() {
		return pcCardBlockCode;
	}

	public void setPcCardBlockCode(String pcCardBlockCode) {
		this.pcCardBlockCode = pcCardBlockCode;
	}

	private String pcCardBlockDate;

	public String getPcCardBlockDate() {
		return pcCardBlockDate;
	}

	public void setPcCardBlockDate(String pcCardBlockDate) {
		this.pcCardBlockDate = pcCardBlockDate;
	}


	/**
	 * Flag to check if card has enrolled for retail payment merchant
	 */

	public enum RetailPaymentFlag {
		ENABLE, DISABLED
	}
	private RetailPaymentFlag retailPaymentFlag;

	public RetailPaymentFlag getRetailPaymentFlag() {
		return retailPaymentFlag;
	}

	public void setRetailPaymentFlag(RetailPaymentFlag retailPaymentFlag) {
		this.retailPaymentFlag = retailPaymentFlag;
	}

	/**
	 *  Account Type of Customer e.g. Classic, Starter, Lite, Gift
	 */

	public enum AccountType {
		CLASSIC, STARTER, LITE, GIFT
	}
	private AccountType accountType;

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	/**
	 * A Boolean wrapper, so it is null, not false, until set; unboxing it unset throws
	 * NullPointerException.
	 */
	private Boolean needUpdateEmail;

	public Boolean getNeedUpdateEmail() {
		return needUpdateEmail;
	}

	public void setNeedUpdateEmail(Boolean needUpdateEmail) {
		this.needUpdateEmail = needUpdateEmail;
	}

	/**
	 * Flag to identify the master/slave relationship for particular account
	 */
	public enum AccountRelationship {
		MASTER, SLAVE, NONE
	}

	private AccountRelationship accountRelationship;

	public AccountRelationship getAccountRelationship() {
		return accountRelationship;
	}

	public void setAccountRelationship(AccountRelationship accountRelationship) {
		this.accountRelationship = accountRelationship;
	}


	/**
	 * To indicate E-commerce payment status
	 */

	public enum EcommSignal {
		SELF_OFF, SELF_ON, MASTER_OFF, MASTER_ON
	}

	private EcommSignal ecommSignal;

	public EcommSignal getEcommSignal() {
		return ecommSignal;
	}

	public void setEcommSignal(EcommSignal ecommSignal) {
		this.ecommSignal = ecommSignal;
	}

	/**
	 * Default CONSTRUCTOR
	 */
	public CardInfoResultV2() {
		super();
	}

	private String nationality;
	public static final String NATIONALITY_NA = "NA";

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}


	/**
	 * 12 digits eligible account ID  (for transaction summary, internet purchase)
	 */
	private String accountId12;

	public String getAccountId12() {
		return accountId12;
	}

	public void setAccountId12(String accountId12) {
		this.accountId12 = accountId12;
	}

	/**
	 * PC card Photo ID
	 */
	private String pcCardFaceId;


	public String getPcCardFaceId() {
		return pcCardFaceId;
	}

	public void setPcCardFaceId(String pcCardFaceId) {
		this.pcCardFaceId = pcCardFaceId;
	}

	/**
	 * ID doc number
	 */
	private String idDocNum;

	public String getIdDocNum() {
		return idDocNum;
	}

	public void setIdDocNum(String idDocNum) {
		this.idDocNum = idDocNum;
	}

	/**
	 * custFirstName
	 */
	private String custFirstName;

	public String getCustFirstName() {
		return custFirstName;
	}

	public void setCustFirstName(String custFirstName) {
		this.custFirstName = custFirstName;
	}

	/**
	 * custLastName
	 */
	private String custLastName;

	public String getCustLastName() {
		return custLastName;
	}

	public void setCustLastName(String custLastName) {
		this.custLastName = custLastName;
	}

	/**
	 * Has the same constants as CardListResultV2.CardListResultCode but is a separate type. A
	 * value does not convert between them; moving one across needs valueOf on its name.
	 */
	public enum CardInfoResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE, // no response from PSG
		INVALID_CARD_TIER, // non-cardholder
		PROFILE_NOT_FOUND,
		PROFILE_NOT_MATCH,
		ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
		ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
		ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
		INPUT_VALUE_NOT_COMPLETED,
		REJECTED_BY_FD, // Fraud detection
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT,
		FORCE_UPDATE_MSISDN;
	}
}
