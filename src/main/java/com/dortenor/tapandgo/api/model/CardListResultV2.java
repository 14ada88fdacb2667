package com.dortenor.tapandgo.api.model;

import java.util.List;

/**
 * Result model for a card list lookup. It repeats the account fields of CardInfoResultV2 and adds
 * the card list and the active card flags. The nested enums here are distinct types from the
 * same-named ones there.
 */
public class CardListResultV2 extends BaseResult {

	/**
	 * Same values as the constants in CardInfoResultV2; change both classes together.
	 */
	public static final String PLASTIC_CARD_CARD_BLOCK_CODE_PIN_BLOCK = "Q";
	public static final String MASTER_CARD_BLOCK_CODE = "G";

	private CardListResultCode resultCode;

	public CardListResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(CardListResultCode resultCode) {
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
	 * Primitive int, so an unset amount reads as 0, not null.
	 */
	public int getAutoTopupAmount() {
		return autoTopupAmount;
	}

	public void setAutoTopupAmount(int autoTopupAmount) {
		this.autoTopupAmount = autoTopupAmount;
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
	 * and NO is stored. Otherwise the argument, null included, is stored as given.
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
	private Integer autoTopupThreshold;

	public Integer getAutoTopupThreshold() {
		return autoTopupThreshold;
	}

	/**
	 * Reads autoTopupInd, so it must be set after setAutoTopupInd, which in turn follows
	 * setHasTopupEnroll. Only YES keeps the argument. Example: with autoTopupInd NO or null,
	 * setAutoTopupThreshold(50) stores null.
	 */
	public void setAutoTopupThreshold(Integer autoTopupThreshold) {
		if (autoTopupInd == AutoTopupInd.YES) {
			this.autoTopupThreshold = autoTopupThreshold;
		} else {
			this.autoTopupThreshold = null;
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
	 *  Account Type of Customer e.g. Classic, Starter, Lite, Gift, Blue
	 */

	public enum AccountType {
		/**
		 * BLUE exists only here. CardInfoResultV2.AccountType has no BLUE, so
		 * AccountType.valueOf("BLUE") on that enum throws IllegalArgumentException.
		 */
		CLASSIC, STARTER, LITE, GIFT, BLUE
	}
	private AccountType accountType;

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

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
	public CardListResultV2() {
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
	 * The list is stored and returned as passed, not copied, so changes through either reference
	 * are shared. It stays null until setCardList is called.
	 */
	private List<Card> cardList;

	public List<Card> getCardList() {
		return cardList;
	}

	public void setCardList(List<Card> cardList) {
		this.cardList = cardList;
	}


	public enum CardType {
		VC, PC, IC
	}

	/**
	 * A non-static inner class, so each Card needs an enclosing CardListResultV2 instance, as in
	 * outer.new Card(). Its constructor takes that outer instance, so code that expects a
	 * no-argument constructor cannot create a Card.
	 */
	public class Card {

		/**
		 * cardMode
		 */
		private CardType cardMode;

		/**
		 * The getter and setter names differ. JavaBeans introspection therefore sees a read-only
		 * cardType and a write-only cardMode, and renaming either one changes which properties
		 * exist.
		 */
		public CardType getCardType() {
			return cardMode;
		}

		public void setCardMode(CardType cardMode) {
			this.cardMode = cardMode;
		}

		/**
		 * userId
		 */
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * maskedPan
		 */
		private String maskedPan;

		public String getMaskedPan() {
			return maskedPan;
		}

		public void setMaskedPan(String maskedPan) {
			this.maskedPan = maskedPan;
		}

		/**
		 * ICCID
		 */
		private String iccid;

		public String getIccid() {
			return iccid;
		}

		public void setIccid(String iccid) {
			this.iccid = iccid;
		}

		/**
		 * cardFaceId
		 */
		private String cardFaceId;

		public String getCardFaceId() {
			return cardFaceId;
		}

		public void setCardFaceId(String cardFaceId) {
			this.cardFaceId = cardFaceId;
		}

		/**
		 * 2nd screening face Id
		 */
		private String cardFaceOverlay;

		public String getCardFaceOverlay() {
			return cardFaceOverlay;
		}

		public void setCardFaceOverlay(String cardFaceOverlay) {
			this.cardFaceOverlay = cardFaceOverlay;
		}

		/**
		 * card status
		 */
		private String cardStatus;

		public String getCardStatus() {
			return cardStatus;
		}

		public void setCardStatus(String cardStatus) {
			this.cardStatus = cardStatus;
		}

		/**
		 * cardBlockCode
		 */
		private String cardBlockCode;

		public String getCardBlockCode() {
			return cardBlockCode;
		}

		public void setCardBlockCode(String cardBlockCode) {
			this.cardBlockCode = cardBlockCode;
		}

		/**
		 * cardBlockDate
		 */
		private String cardBlockDate;

		public String getCardBlockDate() {
			return cardBlockDate;
		}

		public void setCardBlockDate(String cardBlockDate) {
			this.cardBlockDate = cardBlockDate;
		}
	}

	/**
	 * These flags are Boolean wrappers, so each is null, not false, until set; unboxing an unset
	 * flag throws NullPointerException.
	 */
	private Boolean hasActiveVc;

	public Boolean getHasActiveVc() {
		return hasActiveVc;
	}

	public void setHasActiveVc(Boolean hasActiveVc) {
		this.hasActiveVc = hasActiveVc;
	}


	private Boolean hasActivePc;

	public Boolean getHasActivePc() {
		return hasActivePc;
	}

	public void setHasActivePc(Boolean hasActivePc) {
		this.hasActivePc = hasActivePc;
	}

	private Boolean hasActiveIc;

	public Boolean getHasActiveIc() {
		return hasActiveIc;
	}

	public void setHasActiveIc(Boolean hasActiveIc) {
		this.hasActiveIc = hasActiveIc;
	}

	private Boolean isStudent;

	public Boolean getIsStudent() {
		return isStudent;
	}

	public void setIsStudent(Boolean isStudent) {
		this.isStudent = isStudent;
	}

	/**
	 * Has the same constants as CardInfoResultV2.CardInfoResultCode but is a separate type; values
	 * cross between them only by name.
	 */
	public enum CardListResultCode {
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
