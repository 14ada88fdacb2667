/*
 * Builds the web service endpoint addresses by joining the inherited PROTOCOL, a host and, for
 * nearly all entries, the WEB_SERVICE_NAME segment in front of each path. Most entries use
 * SERVER_DOMAIN, while the app version and event entries use GATEWAY_DOMAIN. Every operand is a
 * constant, so each field is a compile-time constant that Java copies into the classes that read
 * it; an edit to a host or segment takes effect there only after those classes are recompiled.
 * Entries containing %s are templates whose slots String.format fills by position, and entries
 * without %s are complete addresses.
 */
package com.dortenor.tapandgo.utilities;

/**
 * Implementing the interface puts PROTOCOL, SERVER_DOMAIN, GATEWAY_DOMAIN and WEB_SERVICE_NAME in
 * scope by simple name; the class has only static fields and no methods, so it needs no instance.
 */
public class APIUrlConstants implements APIUrlConstantInterface {

    /**
     * The cash-out pair sits under the cashin segment, like the cash-in and bank account entries
     * further down, so the whole group moves together if that segment changes.
     */
    public static final String GET_CASH_OUT_TRANS_ID_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/getCashOutId";
    public static final String REQUEST_CASH_OUT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/requestCashOut";

    public static final String GET_ACCOUNT_RELATIONSHIP_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/getRelationship";

    //V2 online payment Start
    public static final String GET_PAYMENT_INFO_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/payment/info";
    // V2 online payment end

    // v2 card
    public static final String CARD_LIST_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/list";
    public static final String CARD_INFO_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/info";
    public static final String VERIFY_PIN_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/pin/verification";
    public static final String INIT_PIN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/initPin";
    public static final String UPDATE_PIN_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/pin/update";
    public static final String RESET_PIN_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/pin/reset";
    public static final String DATA_PACKAGE_PAYMENT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/datapackPayment";
    public static final String AIRTIEM_PAYMENT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/airtimePayment";
    public static final String SMART_CHARGE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/smartCharge/validate";
    public static final String BLOCK_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/block";
    public static final String UNBLOCK_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/unblock";

    /**
     * These entries mix paths keyed by card/%s and cards/%s with the slot-free v2 transferMoneyV2
     * path; SAME_ACCOUNT_URL is the one that uses the plural cards segment.
     */
    public static final String AUTO_LOGIN_TOKEN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/autoLoginToken";
    public static final String SAME_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cards/%s/sameAccount";
    public static final String TRANSFER_MONEY_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/transferMoneyV2"; //V2 transfer money
    public static final String TOP_UP_ON_DEMAND_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/topup/onDemand";
    //V2
    public static final String CHECK_CARD_RECORD_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME +"/v2/card/record";
    /**
     * These two entries take no %s, while VERIFY_CUSTOMER_URL further down keys on imsi/%s instead
     * of card/%s.
     */
    public static final String VERIFY_CUSTOMER_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME +"/v2/card/customerVerification";
    public static final String GENERATE_OTP_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/otpGeneration";
    public static final String ATTACH_CARD_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/attachCard";

    // V2 Activation
    public static final String ACTIVATION_BY_DOC_NUM_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/activationByDocNum";
    public static final String ACTIVATION_BY_DOC_IMAGE_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/activationByDocImage";

    // V2 Bill
    public static final String CREATE_BILL_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/bill/create";
    public static final String GET_BILL_LIST_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/bill/getList";
    public static final String EDIT_BILL_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/bill/edit";
    public static final String DELETE_BILL_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/bill/delete";
    public static final String PAY_BILL_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/bill/pay";

    /**
     * From here most entries key on a card value through card/%s; a format call must supply at
     * least as many arguments as there are slots, because String.format throws
     * MissingFormatArgumentException when too few are given and silently ignores extra ones.
     */
    public static final String ACTIVATION_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/activation";
    public static final String VERIFY_CUSTOMER_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/imsi/%s/verifyCustomer";
    public static final String CARD_BALANCE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardBalance";
    /**
     * This entry is the v2 counterpart of CARD_BALANCE_URL just above and, having no %s, it is
     * complete without formatting.
     */
    public static final String CARD_BALANCE_URL_v2 = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/balanceV2";
    public static final String TRANSFER_MONEY_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/transferMoney";
    /**
     * Fourteen %s slots are filled in this order: card, rowPerPage, startTime, endTime, noOfTrans,
     * transType, pagingAction, txnFile, firstKey, lastKey, order, os, osVer, userIdentityType.
     * String.format inserts each argument as given, without URL encoding, so a value containing a
     * space, & or = changes the shape of the query string.
     */
    public static final String TANS_HIS_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/transactionHistory?rowPerPage=%s&startTime=%s&endTime=%s&noOfTrans=%s&transType=%s&pagingAction=%s&txnFile=%s&firstKey=%s&lastKey=%s&order=%s&os=%s&osVer=%s&userIdentityType=%s";
    public static final String VERIFY_PIN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/verifyPin";
    public static final String UPDATE_PIN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/updatePin";
    public static final String RESET_PIN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/resetPin";
    public static final String UPDATE_USER_EMAIL_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardInfo/userEmail";
    public static final String ONLINE_PAYMENT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/payment";
    public static final String REMOTE_PAYMENT_URL = PROTOCOL + SERVER_DOMAIN + "/p2m/payment";
    public static final String GENERATE_PAYMENT_CODE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/payment/code";
    /**
     * These two notification entries key on iccid/%s rather than card/%s, so the value passed must
     * be of that kind.
     */
    public static final String UPDATE_PUSH_NOTIFICATION_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/iccid/%s/notification/pushNotiToken";
    public static final String MESSAGE_PREFERENCE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/iccid/%s/notification/messagePreference";
    /**
     * The registration entries here key on serialNum/%s.
     */
    public static final String VERIFY_REG_KEY_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/serialNum/%s/verifyRegKey";
    public static final String REGISTER_OTP_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/serialNum/%s/registerOTP";
    public static final String REG_BANK_ACC_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/regBankAcc";
    public static final String AUTH_BANK_REG_OTP_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/authBankRegOtp";
    public static final String GET_BANK_ACCOUNT_LIST_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/getBankAccReg";
    public static final String GET_BANK_TYPE_LIST_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/getMtBankList";
    public static final String DELETE_BANK_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/delBankAcc";
    public static final String GET_TRANS_ID_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/getCashInId";
    public static final String REQUEST_CASH_IN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/requestCashIn";
    public static final String UPDATE_DEVICE_KEY_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/cashin/updateDeviceKey";
    /**
     * Uses GATEWAY_DOMAIN where its neighbours use SERVER_DOMAIN; both hold wallet.example, and
     * editing GATEWAY_DOMAIN moves only this entry and the event group at the end.
     */
    public static final String CHECK_VERSION_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/appVersion";
    public static final String AUTO_TOP_UP_SETTING_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardInfo/autoTopupSetting";
    public static final String RETAIL_PAYMENT_SETTING_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardInfo/retailPaymentSetting";

    /**
     * These setting entries each put the card in %s under cardInfo; CHANGE_MSISDN_URL and
     * CONFIRM_MSISDN_URL share the card/%s/msisdn base, and the confirm step adds /otp.
     */
    public static final String UPDATE_P2P_RECECIVER_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardInfo/p2pReceiverSetting";
    public static final String UPDATE_ECOMMERCE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/cardInfo/eCommSetting";
    public static final String CHANGE_MSISDN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/msisdn";
    public static final String CONFIRM_MSISDN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/card/%s/msisdn/otp";
    //V2 Online Payment
    public static final String DO_PAYMENT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/payment";

    /**
     * The static QR pair and the dynamic QR entry share the v2/qrPayment base and differ by the
     * staticQr and dynamicQr segments.
     */
    public static final String GET_PAYMENT_INFO_FOR_STATIC_QR_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/qrPayment/staticQr/getPaymentInfo";
    public static final String MAKE_ORDER_FOR_STATIC_QR_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/qrPayment/staticQr/makeOrder";
    public static final String GET_PAYMENT_INFO_DYNAMIC_QR_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/qrPayment/dynamicQr/getQrContent";
    //V2 Card Face
    public static final String PREPARE_CARD_FACE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/cardFace/prepare";
    public static final String CHECK_AVAILABLE_CARD_FACE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/cardFace/checkAvailable";
    public static final String GET_CARD_FACE_IMAGE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/cardFace/image";

    // v2 account
    public static final String GET_PIN_TOKEN_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/pin/token";
    /**
     * The link, alert and slave entries all sit under v2/card/account, the same base as the block,
     * unblock and relationship entries above.
     */
    public static final String LINK_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/addLink";
    public static final String UNLINK_ACCOUNT_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/removeLink";
    public static final String GET_ALERT_SETTINGS_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/getAlertSettings";
    public static final String UPDATE_SLAVE_INFO_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/updateSlaveInfo";
    public static final String UPDATE_ACCOUNT_NATIONALITY_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/account/updateNationality";

    public static final String UPDATE_LOGIN_EMAIL_V2_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/info/loginEmail";

    public static final String UPDATE_KYC_IMAGE_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/updateKycImage";

    //v2 Split Bill
    public static final String SUBMIT_SPLIT_BILL_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/submit";
    public static final String GET_SPLIT_BILL_LIST_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/list";
    public static final String GET_SPLIT_BILL_DETAILS_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/details";
    public static final String DELETE_SPLIT_BILL_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/delete";
    public static final String SPLIT_BILL_PAY_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/pay";
    public static final String SEND_REMINDER_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/sendReminder";
    public static final String DECLINE_SPLIT_BILL_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/splitBill/decline";

    //v2 Offer
    public static final String GET_OFFER_DETAILS_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/getOfferDetails";
    public static final String GET_OFFER_LIST_URL = PROTOCOL + SERVER_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/card/getOfferList";

    //V2 event
    public static final String GET_PURCHASABLE_ITEM_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/event/getPurchasableItems";
    public static final String GET_PURCHASED_ITEM_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/event/getPurchasedItems";
    public static final String GET_PURCHASED_TICKET_DETAILS_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/event/getPurchasedTicketDetails";
    public static final String MAKE_ORDER_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/event/makeOrder";
    public static final String GET_EVENT_DETAILS_URL = PROTOCOL + GATEWAY_DOMAIN + "/" + WEB_SERVICE_NAME + "/v2/event/getEventDetails";

}
