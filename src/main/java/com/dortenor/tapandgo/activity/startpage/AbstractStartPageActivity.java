package com.dortenor.tapandgo.activity.startpage;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.ui.custom.CustomDialog;

/**
 * Request codes and intent extra keys used by the start page flow.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a back press
     * from a normal finish or a cancel. No other custom result code in this flow may reuse 3.
     */
    protected static final int RESULT_CODE_USER_CLICKED_BACK = 3;

    //Bundle Keys
    public static final String ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY = "ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY = "ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY";
    public static final String ACTIVATE_WITH_NATIONALITY_KEY = "ACTIVATE_WITH_NATIONALITY_KEY";
    public static final String ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY = "ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY = "ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY = "ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_PIN_KEY = "ACTIVATE_WITH_ID_NUMBER_PIN_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY = "ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY = "ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY = "ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY = "ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY";
    public static final String INPUT_ID_NUM_ID_NUM_KEY = "INPUT_ID_NUM_ID_NUM_KEY";
    public static final String INPUT_ID_NUM_USER_ID_TYPE_KEY = "INPUT_ID_NUM_USER_ID_TYPE_KEY";
    public static final String INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY = "INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY";
    public static final String INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND = "INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND";
    public static final String INPUT_ID_NUM_VC_PC_MATCH_KEY = "INPUT_ID_NUM_VC_PC_MATCH_KEY";
    /**
     * The key stored in the Bundle is "ID_ENTRY_ACTION_PERFORM_KEY", not the constant name. Sender
     * and receiver match on this string, so changing the value breaks any reader that does not go
     * through this constant. The same applies to the INPUT_ID_NUM_ENTRY keys below.
     */
    public static final String INPUT_ID_NUM_ENTRY_ACTION_PERFORM_KEY = "ID_ENTRY_ACTION_PERFORM_KEY";
    public static final String INPUT_ID_NUM_ENTRY_ID_TYPE_KEY = "ID_ENTRY_ID_TYPE_KEY";
    /**
     * The stored string speaks of an IMSI for adding a plastic card, while the constant name
     * speaks of an attached ID. Both sides match on the string, so rename the constant freely but
     * leave the value as it is.
     */
    public static final String INPUT_ID_NUM_ENTRY_NUM_FOR_ADD_CARD_ATTACHED_ID_KEY = "ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY";
    public static final String INPUT_ID_NUM_ENTRY_REG_KEY_KEY = "ID_ENTRY_REG_KEY_KEY";
    public static final String INPUT_ID_NUM_ENTRY_SN_KEY = "ID_ENTRY_SN_KEY";
    public static final String INPUT_MRT_MRT_KEY = "INPUT_MRT_MRT_KEY";
    public static final String INPUT_MRT_SN_KEY = "INPUT_MRT_SN_KEY";
    public static final String INPUT_MRT_REG_KEY_KEY = "INPUT_MRT_REG_KEY_KEY";
    public static final String CHECK_CARD_RECORD_SN_KEY = "CHECK_CARD_RECORD_SN_KEY";
    public static final String CHECK_CARD_RECORD_MSISDN_KEY = "CHECK_CARD_RECORD_MSISDN_KEY";
    public static final String CHECK_CARD_RECORD_USER_ID_TYPE_KEY = "CHECK_CARD_RECORD_USER_ID_TYPE_KEY";
    /**
     * Several CHECK_CARD_RECORD values drop the CHECK_ prefix. Check any new key against these
     * shorter strings, because a Bundle keeps only the last value put under one key.
     */
    public static final String CHECK_CARD_RECORD_TIER_KEY = "CARD_RECORD_TIER_KEY";
    public static final String CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY = "CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY";
    public static final String CHECK_CARD_RECORD_SN_OR_IMSI_KEY = "CARD_RECORD_SN_OR_IMSI_KEY";
    public static final String CHECK_CARD_RECORD_ACTIVATE_KEY = "CARD_RECORD_ACTIVATE_KEY";
    public static final String CHECK_CARD_RECORD_NEED_OTP_KEY = "CHECK_CARD_RECORD_NEED_OTP_KEY";
    public static final String CHECK_CARD_RECORD_KYC_READY_KEY = "CARD_RECORD_KYC_READY_KEY";
    public static final String CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY = "CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY";
    public static final String INPUT_EMAIL_EMAIL_KEY = "INPUT_EMAIL_EMAIL_KEY";
    public static final String INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY = "INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY";
    /**
     * These values leave out FROM_API. They must still be unique across every key in this class
     * that can land in the same Intent.
     */
    public static final String GET_CARD_INFO_FROM_API_ACCOUNT_ID_KEY = "GET_CARD_INFO_ACCOUNT_ID_KEY";
    public static final String GET_CARD_INFO_FROM_API_ACCOUNT_RELATION_KEY = "GET_CARD_INFO_ACCOUNT_RELATION_KEY";
    public static final String GET_CARD_INFO_FROM_API_TIER_KEY = "GET_CARD_INFO_FROM_API_TIER_KEY";
    public static final String GET_CARD_INFO_FROM_API_NATIONALITY_KEY = "GET_CARD_INFO_FROM_API_NATIONALITY_KEY";
    public static final String GET_CARD_INFO_FROM_API_IS_MASTER_BLOCKED_KEY = "GET_CARD_INFO_IS_MASTER_BLOCKED_KEY";
    public static final String GET_CARD_INFO_FROM_API_IS_PIN_BLOCKED_KEY = "GET_CARD_INFO_IS_PIN_BLOCKED_KEY";
    public static final String GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY = "GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY";
    public static final String GET_CARD_INFO_FROM_API_FORCE_UPDATE_MSISDN_KEY = "GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY";
    public static final String PIN_INIT_OPT_IN_KEY = "PIN_INIT_OPT_IN_KEY";
    public static final String PIN_INIT_FOR_PC_NEW_PIN_KEY = "PIN_INIT_FOR_PC_NEW_PIN_KEY";
    public static final String SCAN_CARD_INFO_SN_KEY = "SCAN_CARD_INFO_SN_KEY";
    public static final String SCAN_CARD_INFO_MASKED_PAN_KEY = "SCAN_CARD_INFO_MASKED_PAN_KEY";
    /**
     * Short value "SELECTED_CARD_MODE". It differs from SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY,
     * so both selections can travel in one result.
     */
    public static final String SELECT_CARD_MODE_SELECTED_MODE_KEY = "SELECTED_CARD_MODE";
    public static final String SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY = "SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY";
    public static final String ACTIVATION_STATUS_KEY = "ACTIVATION_STATUS_KEY";
    /**
     * Neither value has the START_PAGE_ prefix. The plastic card variant differs only by its
     * FOR_PLASTIC_CARD part, so the two keys stay distinct.
     */
    public static final String START_PAGE_VERIFICATION_ACTION_PERFORM_KEY = "VERIFICATION_ACTION_PERFORM";
    public static final String START_PAGE_VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM_KEY = "VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM";
    public static final String START_PAGE_INTENT_TARGET_KEY = "START_PAGE_INTENT_TARGET_KEY";
    public static final String START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY = "START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY";
    public static final String START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY = "START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY";
    public static final String START_APP_STEP_USER_CLICKED_BACK_KEY = "START_APP_STEP_USER_CLICKED_BACK_KEY";
    public static final String DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD = "DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD";
    public static final String SET_CARD_PAIRED_SN_KEY = "SET_CARD_PAIRED_SN_KEY";
    public static final String SET_CARD_PAIRED_REG_KEY_KEY = "SET_CARD_PAIRED_REG_KEY_KEY";
    public static final String SET_CARD_PAIRED_MASKED_PAN_KEY = "SET_CARD_PAIRED_MASKED_PAN_KEY";
    public static final String KYC_REJECTED_MASKED_PAN_KEY = "KYC_REJECTED_MASKED_PAN_KEY";
    public static final String KYC_REJECTED_USER_IDENTITIY_TYPE_KEY = "KYC_REJECTED_USER_IDENTITIY_TYPE_KEY";
    public static final String KYC_REJECTED_USER_ID_KEY = "KYC_REJECTED_USER_ID_KEY";
    protected static final String USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY = "USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY";
    protected static final String USER_VERIFY_ACTION_PERFORM_KEY = "USER_VERIFY_ACTION_PERFORM_KEY";
    protected static final String USER_VERIFY_SERIAL_NUMBER_MATCH_KEY = "USER_VERIFY_SERIAL_NUMBER_MATCH_KEY";
    protected static final String CHECK_PIN_STATUS_PIN_STATUS_KEY = "CHECK_PIN_STATUS_PIN_STATUS_KEY";

    // send GCM registration id to server
    protected static final String REG_GCM_NEW_RID_KEY = "REG_GCM_NEW_RID_KEY";

    public static final String  CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY = "CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String CHECK_INTERNET_IS_CONNECTED_KEY = "CHECK_INTERNET_IS_CONNECTED_KEY";

    // update RID to server
    protected static final String UPDATE_RID_TO_SERVER_NEW_RID_KEY = "NEW_RID";

    public static final String CHECK_IMSI_CHANGE_IS_CHANGED_KEY = "CHECK_IMSI_CHANGE_IS_CHANGED_KEY";

    protected static final String CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY = "CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY";
    protected static final String CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY = "CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY";
    protected static final String CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY = "CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY";
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY";
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY";
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY";
    protected static final String CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY = "CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY";
    protected static final String CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY = "CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY";
    /**
     * The value carries ONLY_MODE and ends in IS_PLASTIC_CARD_PAIRED_KEY. It still differs from
     * the key above, so both flags can share one Bundle without overwriting each other.
     */
    protected static final String CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_ONLY_KEY = "CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY";
    /**
     * Short value "IS_PERSOED_KEY". No other key in this class uses the same string.
     */
    protected static final String CHECK_MPP_PERSOED_IS_PERSOED_KEY = "IS_PERSOED_KEY";
    protected static final String CHECK_ROOT_IS_ROOTED_KEY = "CHECK_ROOT_IS_ROOTED_KEY";

    protected static final String CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY = "CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY";
    protected static final String CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY = "CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY";

    //Constants
    public static final String ACCOUNT_ID_KEY = "ACCOUNT_ID_KEY";
    /**
     * The ACION spelling is part of the stored string as well. Correcting it in the value changes
     * the key that readers look up.
     */
    protected static final String CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY = "CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY";
    protected static final String CALL_ACTIVATE_API_FOR_PLASTIC_CARD_START_APP_ACION_PERFORM_KEY = "CALL_ACTIVATE_API_FOR_PLASTIC_CARD_START_APP_ACION_PERFORM_KEY";

    //MPP Perso
    // ret keys
    public static final String MPP_PERSO_RESULT_CODE_KEY = "MPP_PERSO_RESULT_CODE_KEY";

    //FOR CARD RECORD OBJECT STATE
    public static final String GET_VC_CARD_INFO_ID = "GET_VC_CARD_INFO_ID";
    public static final String GET_VC_CARD_INFO_IDENTITY_TYPE = "GET_VC_CARD_INFO_IDENTITY_TYPE";
    public static final String GET_VC_CARD_INFO_MASKED_PAN = "GET_VC_CARD_INFO_MASKED_PAN";

    /**
     * Mirrors the ACTIVATE_WITH_ID_NUMBER keys. The ID_DOC_SCAN part keeps each value distinct, so
     * data from both paths can sit in one Bundle without one replacing the other.
     */
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY";
    public static final String ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY = "ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY";

    public static final String HANDLE_RESUBMIT_ID_DOC_SCAN_TIER = "HANDLE_RESUBMIT_ID_DOC_SCAN_TIER";
    public static final String HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS = "HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS";
    public static final String HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN = "HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN";
    public static final String HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE = "HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE";
    public static final String HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID = "HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID";

    //Activity request code
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * These request codes are private, so only this class can launch with them and match them in
     * results. Each must differ from every other code here, including 9000 and 9002. Each must
     * also be non-negative, since a negative code starts the activity without returning a result.
     * In this class, 1012, 1013, 1028, 1032 and 1033 are not taken.
     */
    private static final int MPP_PERSO_ACTIVITY_REQ_CODE = 1001;
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1002;
    private static final int TUTORIAL_ACTIVITY_REQ_CODE = 1003;
    private static final int NFC_POSITION_ACTIVITY_REQ_CODE = 1004;
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE = 1005;
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_INIT_REQ_CODE = 1006;
    private static final int TNC_ACTIVITY_REQ_CODE = 1007;
    private static final int VERIFICATION_ACTIVITY_REQ_CODE = 1008;
    private static final int ACTIVATION_ACTIVITY_REQ_CODE = 1009;
    private static final int VERIFICATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE = 1010;
    private static final int PLASTIC_CARD_PIN_VERIFY_ACTIVITY_REQ_CODE = 1011;
    private static final int START_PAGE_ACTIVATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE = 1014;
    private static final int DOWNLOAD_CARD_ACTIVITY_REQ_CODE = 1015;
    private static final int ACTIVATION_COMPLETION_ACTIVITY_REQ_CODE = 1016;
    private static final int FORCE_UPDATE_MSISDN_REQ_CODE = 1017;
    private static final int SELECT_CARD_TO_ACTIVATE_ACTIVITY_REQ_CODE = 1018;
    private static final int SCAN_CARD_INFO_ACTIVITY_REQ_CODE = 1019;
    private static final int INPUT_ID_NUM_ACTIVITY_REQ_CODE = 1020;
    private static final int INPUT_ID_NUM_FOR_ADD_PC_ACTIVITY_REQ_CODE = 1021;
    private static final int INPUT_MRT_ACTIVITY_REQ_CODE = 1022;
    private static final int PIN_INIT_FOR_PC_ACTIVITY_REQ_CODE = 1023;
    private static final int INPUT_EMAIL_ACTIVITY_REQ_CODE = 1024;
    private static final int ACTIVATE_WITH_ID_DOC_SCAN_ACTIVITY_REQ_CODE = 1025;
    private static final int ACTIVATE_WITH_ID_NUMBER_ACTIVITY_REQ_CODE = 1026;
    private static final int SET_CARD_PAIRED_ACTIVITY_REQ_CODE = 1027;
    private static final int CHECK_CARD_RECORD_ACTIVITY_REQ_CODE = 1029;
    private static final int ATTACH_PC_TO_VC_ACTIVITY_REQ_CODE = 1030;
    private static final int RESUBMIT_ID_DOC_SCAN_ACTIVITY_REQ_CODE = 1031;
    public static final String ATTACH_PC_TO_VC_SN_KEY = "ATTACH_PC_TO_VC_SN_KEY";
    public static final String ATTACH_PC_TO_VC_IMSI_KEY = "ATTACH_PC_TO_VC_IMSI_KEY";
    public static final String ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY = "ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY";
    public static final String ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY = "ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY";
    public static final String ATTACH_PC_TO_VC_PIN_KEY = "ATTACH_PC_TO_VC_PIN_KEY";
    public static final String ATTACH_PC_TO_VC_RESULT_KEY = "ATTACH_PC_TO_VC_RESULT_KEY";
    /**
     * Distinct from ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY, although both name an identity
     * type. Use the one the receiving activity reads; the two are never interchangeable.
     */
    public static final String ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY = "ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_ID_NUMBER = "ACTIVATE_WITH_ID_NUMBER_ID_NUMBER";
    public static final String ACTIVATE_WITH_ID_NUMBER_RESULT_KEY = "ACTIVATE_WITH_ID_NUMBER_RESULT_KEY";
    /**
     * Continues after 1031 and must differ from every code above.
     */
    private final static int SHOW_READY_TO_SCAN_PAGE_REQ_CODE = 1034;
    private static final int UPDATE_NATIONALITY_REQ_CODE = 1035;


    /**
     * Stands apart from the 10xx range, but it must still differ from 9000 above.
     */
    private static final int START_PAGE_ACTIVITY_INTRODUCTION_ACTIVITY_REQ_CODE = 9002;

}
