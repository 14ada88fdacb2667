/*
 * Runs the app's start-up sequence as a chain of steps. doStartAppSteps records each step in
 * currentStep and prevStep, then starts the matching check, screen or background call, and every
 * one of those reports its outcome through the subclass's doNextStep, usually with a Bundle under
 * the keys declared here. Child screens are started with private request codes, and
 * onActivityResult turns each returning code into a doNextStep call or finishes the page. Secure
 * element work runs at once when mppController is ready; otherwise connectToSEService is called
 * and the work waits in the single seEventHandler slot, which serviceConnected runs once after
 * building the controllers. Server calls run in AsyncTasks whose onPostExecute turns result codes
 * into bundle flags or into error dialogs that close the page, and step state, server URLs and
 * card mode are kept across recreation through the saved instance state.
 */
package com.dortenor.tapandgo.activity.startpage;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloader;
import com.dortenor.tapandgo.activity.cardimageupdater.CardThumbnail;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.card.KycSubmissionStatus;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.module.StartPageActivityModule;
import com.dortenor.tapandgo.service.Foreground;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import dagger.ObjectGraph;
import javax.inject.Inject;
import android.os.AsyncTask;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import org.simalliance.openmobileapi.SEService;
import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.tapandgo.activity.UpdateNationalityActivity;
import com.dortenor.tapandgo.activity.WelcomeActivity;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import static com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage;
import static com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.removeAllPlasticCardInfoFromStorage;
import android.view.View.OnClickListener;
import com.dortenor.tapandgo.activity.ActivationCompletionActivity;
import com.dortenor.tapandgo.activity.AttachPcToVcActivity;
import com.dortenor.tapandgo.activity.CheckCardRecordActivity;
import com.dortenor.tapandgo.activity.IntroductionActivity;
import com.dortenor.tapandgo.activity.LiteActivationWithIdActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryEmailActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity;
import com.dortenor.tapandgo.activity.LiteVerifyPcPhoneNumActivity;
import com.dortenor.tapandgo.activity.MPPPersoActivity;
import com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity;
import com.dortenor.tapandgo.activity.QRScanPlasticCardActivity;
import com.dortenor.tapandgo.activity.ReadyToScanDocumentForActivationActivity;
import com.dortenor.tapandgo.activity.camera.ActivationDocumentCameraActivity;
import com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.activity.ActivationForPlasticCardActivity;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import java.util.Locale;
import android.os.Build;
import android.support.annotation.NonNull;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.sylatix.impl.secureelement.AndroidSecureElementControler;
import com.sylatix.secureelement.SecureElementSelector;
import com.dortenor.tapandgo.activity.ActivationActivity;
import com.dortenor.tapandgo.activity.VerificationActivity;
import com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.utilities.FcmTokenUpdateUtil;
import java.util.List;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.TNCActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.api.model.CheckVersionResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckVersionAsyncTask;
import android.content.res.Resources;
import com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.NFCLocationActivity;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dortenor.tapandgo.activity.PinAtLaunchActivity;
import com.dortenor.tapandgo.activity.SelectCardToActivateActivity;
import com.dortenor.tapandgo.utilities.NotificationReceiver;

/**
 * Request codes and intent extra keys used by the start page flow.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    /**
     * Protected so subclasses can return or compare it. onActivityResult in this class detects a
     * back press from the two verification screens through their own RESULT_CODE_USER_CLICKED_BACK
     * constants, not through this one.
     */
    protected static final int RESULT_CODE_USER_CLICKED_BACK = 3;

    //Bundle Keys
    public static final String ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY = "ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY";
    /**
     * The ACTIVATE_WITH_ID_NUMBER_* keys serve two hops. They name the step bundle entries read in
     * the ACTIVATE_WITH_ID_NUMBER case of doStartAppSteps, and the extras that
     * activateWithIdNumebr puts on the LiteActivationWithIdActivity intent under the same names.
     */
    public static final String ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY = "ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY";
    /**
     * The nationality code and its display text come back from the ready-to-scan screen. The
     * SHOW_READY_TO_SCAN_PAGE_REQ_CODE case copies both into the step bundle under these same
     * keys.
     */
    public static final String ACTIVATE_WITH_NATIONALITY_KEY = "ACTIVATE_WITH_NATIONALITY_KEY";
    public static final String ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY = "ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY";
    /**
     * In the step bundle the opt-in flag is a boolean. It is sent to the activation screen as the
     * String "true" or "false", or as null when the bundle does not hold it.
     */
    public static final String ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY = "ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY = "ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY";
    /**
     * The PIN travels as a String in both the step bundle and the intent. activateWithIdNumebr
     * logs only whether it is present, never its value.
     */
    public static final String ACTIVATE_WITH_ID_NUMBER_PIN_KEY = "ACTIVATE_WITH_ID_NUMBER_PIN_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY = "ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY = "ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY = "ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY";
    /**
     * Encrypted PAN returned by the activation screen. onActivityResult adds it to the step bundle
     * only when isNullOrTrimmedEmpty returns false, so containsKey tells whether one came back.
     */
    public static final String ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY = "ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY";
    /**
     * The ID number typed on LiteInfoEntryIdActivity. Both ID-entry request codes copy it back to
     * the step bundle under this key.
     */
    public static final String INPUT_ID_NUM_ID_NUM_KEY = "INPUT_ID_NUM_ID_NUM_KEY";
    public static final String INPUT_ID_NUM_USER_ID_TYPE_KEY = "INPUT_ID_NUM_USER_ID_TYPE_KEY";
    /**
     * Passed to the ID entry screen. The INPUT_ID_NUM cases of doStartAppSteps read it with a
     * default of false when the step bundle lacks it.
     */
    public static final String INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY = "INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY";
    /**
     * Present in every bundle from the two ID-entry request codes. It is true only for the
     * RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND result, in which case no other entry is set, and
     * false otherwise.
     */
    public static final String INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND = "INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND";
    /**
     * Set only for INPUT_ID_NUM_FOR_ADD_PC_ACTIVITY_REQ_CODE results: true for RESULT_OK and false
     * for RESULT_CODE_VC_PC_NOT_MATCH. The plain ID-entry request never sets it.
     */
    public static final String INPUT_ID_NUM_VC_PC_MATCH_KEY = "INPUT_ID_NUM_VC_PC_MATCH_KEY";
    /**
     * The stored text is "ID_ENTRY_ACTION_PERFORM_KEY", not the constant's name, and the same
     * holds for the keys down to INPUT_ID_NUM_ENTRY_SN_KEY. onActivityResult and the ID-entry
     * launchers write these values as literals, so changing a value here means changing those
     * literals too.
     */
    public static final String INPUT_ID_NUM_ENTRY_ACTION_PERFORM_KEY = "ID_ENTRY_ACTION_PERFORM_KEY";
    public static final String INPUT_ID_NUM_ENTRY_ID_TYPE_KEY = "ID_ENTRY_ID_TYPE_KEY";
    /**
     * Carries the IMSI for the add-card ID entry. verifyIdNumForAddPc puts it on the intent, and
     * the INPUT_ID_NUM_FOR_ADD_* cases read it from the step bundle under its value
     * "ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY".
     */
    public static final String INPUT_ID_NUM_ENTRY_NUM_FOR_ADD_CARD_ATTACHED_ID_KEY = "ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY";
    public static final String INPUT_ID_NUM_ENTRY_REG_KEY_KEY = "ID_ENTRY_REG_KEY_KEY";
    /**
     * Serial number key for the ID entry screen. Both verify launchers put their sn argument under
     * its value "ID_ENTRY_SN_KEY".
     */
    public static final String INPUT_ID_NUM_ENTRY_SN_KEY = "ID_ENTRY_SN_KEY";
    /**
     * The phone number and registration key come back from LiteInfoEntryTelephoneActivity under
     * these keys. They are forwarded to doNextStep unchanged.
     */
    public static final String INPUT_MRT_MRT_KEY = "INPUT_MRT_MRT_KEY";
    /**
     * The INPUT_MRT case reads this entry from the step bundle into a variable named maskedPan.
     * verifyMrt then sends it back to the telephone screen under the same key.
     */
    public static final String INPUT_MRT_SN_KEY = "INPUT_MRT_SN_KEY";
    public static final String INPUT_MRT_REG_KEY_KEY = "INPUT_MRT_REG_KEY_KEY";
    /**
     * The CHECK_CARD_RECORD steps read the serial number under this key. checkCardRecord then
     * sends it to the screen under the value of CHECK_CARD_RECORD_SN_OR_IMSI_KEY instead.
     */
    public static final String CHECK_CARD_RECORD_SN_KEY = "CHECK_CARD_RECORD_SN_KEY";
    public static final String CHECK_CARD_RECORD_MSISDN_KEY = "CHECK_CARD_RECORD_MSISDN_KEY";
    public static final String CHECK_CARD_RECORD_USER_ID_TYPE_KEY = "CHECK_CARD_RECORD_USER_ID_TYPE_KEY";
    /**
     * The value is "CARD_RECORD_TIER_KEY". The check-card-record result case uses that literal
     * both to read the extra and to write the step bundle.
     */
    public static final String CHECK_CARD_RECORD_TIER_KEY = "CARD_RECORD_TIER_KEY";
    public static final String CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY = "CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY";
    public static final String CHECK_CARD_RECORD_SN_OR_IMSI_KEY = "CARD_RECORD_SN_OR_IMSI_KEY";
    /**
     * The value is "CARD_RECORD_ACTIVATE_KEY". The result case reads it into needDownloadCard,
     * with a default of false.
     */
    public static final String CHECK_CARD_RECORD_ACTIVATE_KEY = "CARD_RECORD_ACTIVATE_KEY";
    public static final String CHECK_CARD_RECORD_NEED_OTP_KEY = "CHECK_CARD_RECORD_NEED_OTP_KEY";
    /**
     * The value is "CARD_RECORD_KYC_READY_KEY". A missing extra becomes false.
     */
    public static final String CHECK_CARD_RECORD_KYC_READY_KEY = "CARD_RECORD_KYC_READY_KEY";
    /**
     * Holds the Boolean from CheckCardActivatedInSeTask. Only a non-null result is stored here; a
     * null one ends in an error dialog.
     */
    public static final String CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY = "CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY";
    public static final String INPUT_EMAIL_EMAIL_KEY = "INPUT_EMAIL_EMAIL_KEY";
    /**
     * The INPUT_EMAIL steps read it with getBoolean, so an absent flag means the email is
     * optional.
     */
    public static final String INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY = "INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY";
    /**
     * The account ID and relation keys store text starting "GET_CARD_INFO_" without "FROM_API".
     * callGetCardInfoApi writes those literal values.
     */
    public static final String GET_CARD_INFO_FROM_API_ACCOUNT_ID_KEY = "GET_CARD_INFO_ACCOUNT_ID_KEY";
    public static final String GET_CARD_INFO_FROM_API_ACCOUNT_RELATION_KEY = "GET_CARD_INFO_ACCOUNT_RELATION_KEY";
    /**
     * Written only when the server account type is CLASSIC, STARTER or LITE. For a null or any
     * other type, the bundle has no tier.
     */
    public static final String GET_CARD_INFO_FROM_API_TIER_KEY = "GET_CARD_INFO_FROM_API_TIER_KEY";
    public static final String GET_CARD_INFO_FROM_API_NATIONALITY_KEY = "GET_CARD_INFO_FROM_API_NATIONALITY_KEY";
    /**
     * True when the card block code from CardInfoQuery equals "G". It is written on every SUCCESS
     * result, whatever the identity type.
     */
    public static final String GET_CARD_INFO_FROM_API_IS_MASTER_BLOCKED_KEY = "GET_CARD_INFO_IS_MASTER_BLOCKED_KEY";
    /**
     * For identity type "VC" it comes from getCardBlockCode, and for "PC" from getPcCardBlockCode;
     * it is true on "Q". Any other identity type leaves the key out.
     */
    public static final String GET_CARD_INFO_FROM_API_IS_PIN_BLOCKED_KEY = "GET_CARD_INFO_IS_PIN_BLOCKED_KEY";
    /**
     * Card mode handed to the GET_CARD_INFO_FROM_API step. Without a bundle, that step shows the
     * general app error and closes the page.
     */
    public static final String GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY = "GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY";
    /**
     * False on a SUCCESS result and true on FORCE_UPDATE_MSISDN. No other result code from
     * callGetCardInfoApi reaches doNextStep.
     */
    public static final String GET_CARD_INFO_FROM_API_FORCE_UPDATE_MSISDN_KEY = "GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY";
    /**
     * Read with a default of true, so a PIN screen that leaves it out counts as opted in.
     */
    public static final String PIN_INIT_OPT_IN_KEY = "PIN_INIT_OPT_IN_KEY";
    /**
     * New plastic card PIN returned by PINInitForPlasticCardActivity. It is forwarded as is and
     * may be null.
     */
    public static final String PIN_INIT_FOR_PC_NEW_PIN_KEY = "PIN_INIT_FOR_PC_NEW_PIN_KEY";
    /**
     * Serial number and masked PAN scanned by QRScanPlasticCardActivity. The result case copies
     * them into the step bundle under the same keys.
     */
    public static final String SCAN_CARD_INFO_SN_KEY = "SCAN_CARD_INFO_SN_KEY";
    public static final String SCAN_CARD_INFO_MASKED_PAN_KEY = "SCAN_CARD_INFO_MASKED_PAN_KEY";
    /**
     * The stored text "SELECTED_CARD_MODE" differs from the constant's name.
     */
    public static final String SELECT_CARD_MODE_SELECTED_MODE_KEY = "SELECTED_CARD_MODE";
    /**
     * The SELECT_CARD_TO_ACTIVATE result reads the mode from the child under
     * "SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY". It then stores it in the step bundle
     * under this key.
     */
    public static final String SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY = "SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY";
    public static final String ACTIVATION_STATUS_KEY = "ACTIVATION_STATUS_KEY";
    /**
     * Its value, "VERIFICATION_ACTION_PERFORM", is the extra VerificationActivity returns.
     * onActivityResult reads that literal and moves the action to USER_VERIFY_ACTION_PERFORM_KEY.
     */
    public static final String START_PAGE_VERIFICATION_ACTION_PERFORM_KEY = "VERIFICATION_ACTION_PERFORM";
    /**
     * The value is "VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM". The action read under it moves
     * to VERIFY_AND_PAIRING_ACTION_PERFORM_KEY.
     */
    public static final String START_PAGE_VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM_KEY = "VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM";
    /**
     * getNotificationTargetFromIntent reads the notification target from the launching intent
     * under this key. intentToPinAtLaunchPage uses that target to decide which extras to pass on.
     */
    public static final String START_PAGE_INTENT_TARGET_KEY = "START_PAGE_INTENT_TARGET_KEY";
    public static final String START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY = "START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY";
    public static final String START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY = "START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY";
    /**
     * Set to true when a verification screen returns its back result. isUserClickedBack reads it
     * with a default of false.
     */
    public static final String START_APP_STEP_USER_CLICKED_BACK_KEY = "START_APP_STEP_USER_CLICKED_BACK_KEY";
    /**
     * Download choice from the download card screen. It moves to
     * USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY, with a default of false.
     */
    public static final String DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD = "DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD";
    /**
     * SET_CARD_PAIRED reads these three keys. It saves their values as the paired card's serial
     * number, masked PAN and registration key.
     */
    public static final String SET_CARD_PAIRED_SN_KEY = "SET_CARD_PAIRED_SN_KEY";
    public static final String SET_CARD_PAIRED_REG_KEY_KEY = "SET_CARD_PAIRED_REG_KEY_KEY";
    public static final String SET_CARD_PAIRED_MASKED_PAN_KEY = "SET_CARD_PAIRED_MASKED_PAN_KEY";
    public static final String KYC_REJECTED_MASKED_PAN_KEY = "KYC_REJECTED_MASKED_PAN_KEY";
    public static final String KYC_REJECTED_USER_IDENTITIY_TYPE_KEY = "KYC_REJECTED_USER_IDENTITIY_TYPE_KEY";
    public static final String KYC_REJECTED_USER_ID_KEY = "KYC_REJECTED_USER_ID_KEY";
    /**
     * Set to true or false by the two select dialogs and by the download card result. doNextStep
     * receives it as the user's choice.
     */
    protected static final String USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY = "USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY";
    protected static final String USER_VERIFY_ACTION_PERFORM_KEY = "USER_VERIFY_ACTION_PERFORM_KEY";
    /**
     * Present only after a VC/PC mismatch result from VerificationActivity, and then always false.
     */
    protected static final String USER_VERIFY_SERIAL_NUMBER_MATCH_KEY = "USER_VERIFY_SERIAL_NUMBER_MATCH_KEY";
    /**
     * Holds the first PIN status from the secure element PIN check. If that status is absent, an
     * error dialog is shown instead.
     */
    protected static final String CHECK_PIN_STATUS_PIN_STATUS_KEY = "CHECK_PIN_STATUS_PIN_STATUS_KEY";

    // send GCM registration id to server
    protected static final String REG_GCM_NEW_RID_KEY = "REG_GCM_NEW_RID_KEY";

    /**
     * Carries the stored user-selected plastic-card-mode flag that checkUserSelectedPCModeFlag
     * reads from the manager.
     */
    public static final String  CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY = "CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * True when CommonUtilities.isConnectedToNetwork reports a connection at the moment a
     * CHECK_INTERNET step runs.
     */
    public static final String CHECK_INTERNET_IS_CONNECTED_KEY = "CHECK_INTERNET_IS_CONNECTED_KEY";

    // update RID to server
    protected static final String UPDATE_RID_TO_SERVER_NEW_RID_KEY = "NEW_RID";

    /**
     * Result of manager.isImsiChanged. checkImsiChanged puts it in every bundle it sends.
     */
    public static final String CHECK_IMSI_CHANGE_IS_CHANGED_KEY = "CHECK_IMSI_CHANGE_IS_CHANGED_KEY";

    /**
     * Set to true or false by checkMppBlockState. Card states that show an error, or that fall
     * into the default branch, send no bundle.
     */
    protected static final String CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY = "CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY";
    /**
     * The answer from the check-same-account call. A null result, or an exception while reading
     * it, is reported as false.
     */
    protected static final String CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY = "CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY";
    /**
     * Present only when the accounts match: true for ordinal 0, false for ordinal 5.
     */
    protected static final String CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY = "CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY";
    /**
     * The next action for an inactive plastic card. Result ordinals 4, 5 and 7 give
     * NEW_CARD_ACTIVATION, CHANGE_SIM and ATTACH_TO_ANOTHER_EXISTING_CARD.
     */
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY";
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY";
    /**
     * Set to true after any failed or error result, once the user dismisses the dialog. It is
     * false when the server gave a usable answer.
     */
    protected static final String CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY = "CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY";
    /**
     * Set by reportPcPinBlocked and reportPcPinNotBlocked from the PIN block check callbacks.
     */
    protected static final String CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY = "CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY";
    /**
     * Result of manager.isPlasticCardPaired, sent by all three CHECK_PLASTIC_CARD_PAIRED steps.
     */
    protected static final String CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY = "CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY";
    /**
     * The stored text ends in "IS_PLASTIC_CARD_PAIRED_KEY", though it carries the
     * plastic-card-only answer. checkPlasticCardOnlyMode writes that literal.
     */
    protected static final String CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_ONLY_KEY = "CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY";
    /**
     * The stored text is just "IS_PERSOED_KEY". checkMPPPersoed writes that literal.
     */
    protected static final String CHECK_MPP_PERSOED_IS_PERSOED_KEY = "IS_PERSOED_KEY";
    /**
     * Result of manager.isRooted. checkRoot sends it on whichever way it comes out.
     */
    protected static final String CHECK_ROOT_IS_ROOTED_KEY = "CHECK_ROOT_IS_ROOTED_KEY";

    /**
     * True only for ordinal 0 of the auto-login token call. Ordinals 4, 5 and 7 store false here
     * and put an action under CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY.
     */
    protected static final String CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY = "CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY";
    protected static final String CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY = "CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY";

    //Constants
    public static final String ACCOUNT_ID_KEY = "ACCOUNT_ID_KEY";
    /**
     * The two CALL_ACTIVATE_API steps read their action under these keys. Both steps need a
     * non-null bundle, or they show the general app error.
     */
    protected static final String CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY = "CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY";
    protected static final String CALL_ACTIVATE_API_FOR_PLASTIC_CARD_START_APP_ACION_PERFORM_KEY = "CALL_ACTIVATE_API_FOR_PLASTIC_CARD_START_APP_ACION_PERFORM_KEY";

    //MPP Perso
    // ret keys
    public static final String MPP_PERSO_RESULT_CODE_KEY = "MPP_PERSO_RESULT_CODE_KEY";

    //FOR CARD RECORD OBJECT STATE
    public static final String GET_VC_CARD_INFO_ID = "GET_VC_CARD_INFO_ID";
    /**
     * Together with GET_VC_CARD_INFO_ID, these keys carry the virtual card's ID, API identity type
     * and masked PAN from getVcCardInfo.
     */
    public static final String GET_VC_CARD_INFO_IDENTITY_TYPE = "GET_VC_CARD_INFO_IDENTITY_TYPE";
    public static final String GET_VC_CARD_INFO_MASKED_PAN = "GET_VC_CARD_INFO_MASKED_PAN";

    /**
     * The step bundle holds the ACTIVATE_WITH_ID_DOC_SCAN_* keys. activateWithIdDocScan puts their
     * values on the ActivationDocumentCameraActivity intent under the same names.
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

    /**
     * The HANDLE_RESUBMIT_ID_DOC_SCAN step needs all five values, a REJECTED status, the LITE tier
     * and a network connection. If any of these is missing, it skips to the next step.
     */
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
     * In this class, 1012 and 1013 are not taken.
     */
    private static final int MPP_PERSO_ACTIVITY_REQ_CODE = 1001;
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1002;
    private static final int TUTORIAL_ACTIVITY_REQ_CODE = 1003;
    private static final int NFC_POSITION_ACTIVITY_REQ_CODE = 1004;
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE = 1005;
    /**
     * Used by handlePINInit. The result carries only the opt-in flag, which defaults to true.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_INIT_REQ_CODE = 1006;
    /**
     * Request code for the T&C screen, used by both handleTandC and forceShowTandC. Only RESULT_OK
     * moves the flow on.
     */
    private static final int TNC_ACTIVITY_REQ_CODE = 1007;
    /**
     * Shared by the plain and the serial-number variants of the verification screen, so one result
     * case serves both.
     */
    private static final int VERIFICATION_ACTIVITY_REQ_CODE = 1008;
    /**
     * Used by intentToActivationActivity for the CALL_ACTIVATE_API step.
     */
    private static final int ACTIVATION_ACTIVITY_REQ_CODE = 1009;
    /**
     * Shared by VERIFY_AND_PAIRING and VERIFY_AND_PAIRING_FOR_ADD_PC. The second only adds an
     * IMSI-check extra.
     */
    private static final int VERIFICATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE = 1010;
    private static final int PLASTIC_CARD_PIN_VERIFY_ACTIVITY_REQ_CODE = 1011;
    /**
     * Plastic card activation screen. It is started for NEW_CARD_ACTIVATION, or when the action is
     * null.
     */
    private static final int START_PAGE_ACTIVATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE = 1014;
    private static final int DOWNLOAD_CARD_ACTIVITY_REQ_CODE = 1015;
    /**
     * Both completion screens, add-SIM and add-card, use this code. Their result is ignored and
     * the flow always continues.
     */
    private static final int ACTIVATION_COMPLETION_ACTIVITY_REQ_CODE = 1016;
    /**
     * Used by GetCardState when CardInfoQuery returns FORCE_UPDATE_MSISDN.
     */
    private static final int FORCE_UPDATE_MSISDN_REQ_CODE = 1017;
    private static final int SELECT_CARD_TO_ACTIVATE_ACTIVITY_REQ_CODE = 1018;
    private static final int SCAN_CARD_INFO_ACTIVITY_REQ_CODE = 1019;
    /**
     * Both ID-entry requests open LiteInfoEntryIdActivity. The request code alone decides which
     * bundle shape onActivityResult builds.
     */
    private static final int INPUT_ID_NUM_ACTIVITY_REQ_CODE = 1020;
    private static final int INPUT_ID_NUM_FOR_ADD_PC_ACTIVITY_REQ_CODE = 1021;
    /**
     * Telephone entry screen started by verifyMrt. On RESULT_OK it returns the phone number and
     * the registration key.
     */
    private static final int INPUT_MRT_ACTIVITY_REQ_CODE = 1022;
    private static final int PIN_INIT_FOR_PC_ACTIVITY_REQ_CODE = 1023;
    private static final int INPUT_EMAIL_ACTIVITY_REQ_CODE = 1024;
    private static final int ACTIVATE_WITH_ID_DOC_SCAN_ACTIVITY_REQ_CODE = 1025;
    private static final int ACTIVATE_WITH_ID_NUMBER_ACTIVITY_REQ_CODE = 1026;
    private static final int SET_CARD_PAIRED_ACTIVITY_REQ_CODE = 1027;
    /**
     * Card record check started by checkCardRecord. On RESULT_OK it returns five values, each with
     * a default when missing.
     */
    private static final int CHECK_CARD_RECORD_ACTIVITY_REQ_CODE = 1029;
    /**
     * AttachPcToVcActivity request. The result is the matched flag, which defaults to false.
     */
    private static final int ATTACH_PC_TO_VC_ACTIVITY_REQ_CODE = 1030;
    private static final int RESUBMIT_ID_DOC_SCAN_ACTIVITY_REQ_CODE = 1031;
    public static final String ATTACH_PC_TO_VC_SN_KEY = "ATTACH_PC_TO_VC_SN_KEY";
    public static final String ATTACH_PC_TO_VC_IMSI_KEY = "ATTACH_PC_TO_VC_IMSI_KEY";
    public static final String ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY = "ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY";
    public static final String ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY = "ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY";
    public static final String ATTACH_PC_TO_VC_PIN_KEY = "ATTACH_PC_TO_VC_PIN_KEY";
    public static final String ATTACH_PC_TO_VC_RESULT_KEY = "ATTACH_PC_TO_VC_RESULT_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY = "ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY";
    public static final String ACTIVATE_WITH_ID_NUMBER_ID_NUMBER = "ACTIVATE_WITH_ID_NUMBER_ID_NUMBER";
    public static final String ACTIVATE_WITH_ID_NUMBER_RESULT_KEY = "ACTIVATE_WITH_ID_NUMBER_RESULT_KEY";
    /**
     * Ready-to-scan page request. A RESULT_OK result carries the chosen nationality.
     */
    private final static int SHOW_READY_TO_SCAN_PAGE_REQ_CODE = 1034;
    /**
     * Nationality update request. onActivityResult handles it together with the plastic card PIN
     * verify code in one RESULT_OK-or-finish case.
     */
    private static final int UPDATE_NATIONALITY_REQ_CODE = 1035;


    /**
     * Used by intentToIntroPage. An OK result continues; anything else closes the page.
     */
    private static final int START_PAGE_ACTIVITY_INTRODUCTION_ACTIVITY_REQ_CODE = 9002;

    /**
     * These request codes share one switch with the codes above in onActivityResult, so a value
     * equal to any case label there will not compile.
     */
    private static final int WELCOME_ACTIVITY_REQ_CODE = 1033;
    /**
     * OTP screen for the lite registration. Its result carries the registration key under
     * "OTP_RETURN_REG_KEY".
     */
    private static final int VERIFY_LITE_MRT_ACTIVITY_REQ_CODE = 1028;
    /**
     * Plastic card phone number check. The result returns the number and registration key under
     * the VERIFY_PC_MRT_* constants.
     */
    private static final int VERIFY_PC_MRT_ACTIVITY_REQ_CODE = 1032;
    /**
     * True for SUCCESS and false for PASSWORD_INCORRECT or CANNOT_GET_REGKEY_RECORD from the
     * register key check. All other codes end in a dialog instead.
     */
    protected static final String VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY = "VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY";
    /**
     * The action returned by VerificationForPlasticCardActivity. The IMSI match key below is set,
     * to false, only on a VC/PC mismatch.
     */
    protected static final String VERIFY_AND_PAIRING_ACTION_PERFORM_KEY = "VERIFY_AND_PAIRING_ACTION_PERFORM_KEY";
    protected static final String VERIFY_AND_PAIRING_IMSI_MATCH_KEY = "VERIFY_AND_PAIRING_IMSI_MATCH_KEY";

    /**
     * Filled by the ObjectGraph injection in onCreate. Every step and background task reaches the
     * server and storage through it, so nothing may use it before that inject call has run.
     */
    @Inject
    StartPageActivityManager manager;
    /**
     * Injected along with manager. Its isMPPApplicationReady and isMPPEngineReady answers decide
     * whether secure element work runs at once or waits for serviceConnected. Both
     * serviceConnected and connectToMPP hand it the base class's application and engine.
     */
    @Inject
    MPPControllerImpl mppController;
    /**
     * doStartAppSteps sets both fields before each step runs, and they are kept in the saved
     * instance state. A result that arrives after recreation therefore still belongs to the right
     * step.
     */
    protected StartAppStep currentStep;
    protected StartAppStep prevStep;
    /**
     * serviceConnected creates both controllers for the connected SEService. They are null until
     * the first connection completes.
     */
    WalletPinControllerImpl pinController;
    StorageControllerImpl storageController;
    /**
     * Set by showMinorUpdateDialog or showForceUpdateDialog before the dialog is shown. The
     * buttons built in setDialogViewContent dismiss it through this field.
     */
    private CustomDialog updateReminderDialog;

    /**
     * URLs and versions from a successful app version check, also written through the manager. All
     * but the two fee URLs go into the saved instance state.
     */
    private String serverFAQUrlChi;
    private String serverFAQUrlEng;
    private String serverFEEUrlChi;
    private String serverFEEUrlEng;
    private String serverPICUrlChi;
    private String serverPICUrlEng;
    private String serverPICVer;
    private String serverTnCUrlChi;
    private String serverTnCUrlEng;
    private String serverTnCVer;



    /**
     * Deferred secure element work: one callback, run on the main thread after serviceConnected
     * has set up the controllers.
     */
    private interface SEEventHandler {

        public void onSEConnected();
    }

    /**
     * Single slot for the pending callback. A new waiting step replaces any earlier one.
     * serviceConnected clears the slot after running it once, because the task each handler
     * captures can only be executed once.
     */
    private SEEventHandler seEventHandler = null;

	/**
	 * Set to "PLASTIC_CARD" by checkPlasticCardOnlyMode when any device check fails. It is kept in
	 * the saved instance state.
	 */
	private String cardModeString = null;

    /**
     * Order matters: setActicationFlow runs before super.onCreate, injection fills manager and
     * mppController before any step can use them, and saved step state is restored last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showProgressDialog is overridden near the end of this class to return at once, so this
        // call displays nothing unless a subclass overrides it again.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));

		setActicationFlow(true);
		super.onCreate(savedInstanceState);

        // Dagger builds the graph from StartPageActivityModule and fills this activity's @Inject
        // fields.
        ObjectGraph.create(new StartPageActivityModule(this)).inject(this);

		// Marks the app as in the foreground and resets the two card image singletons at each
		// creation of this page.
		Foreground.setWentToBackground(false);
		CardImageDownloader.getInstance().reset();
		CardThumbnail.getInstance().reset();

        // Runs only after recreation. On a fresh launch, the steps and server fields start out
        // null.
        if (savedInstanceState != null) {
            this.restoreSavedInstance(savedInstanceState);
        }
    }



    public static final String WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN = "WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN";
	public static final String VERIFY_LITE_MRT_REG_KEY_KEY = "VERIFY_LITE_MRT_REG_KEY_KEY";
    public static final String VERIFY_LITE_MRT_SN_KEY = "VERIFY_LITE_MRT_SN_KEY";
	public static final String VERIFY_PC_MRT_REG_KEY_KEY = "VERIFY_PC_MRT_REG_KEY_KEY";
	public static final String VERIFY_PC_MRT_SN_KEY = "VERIFY_PC_MRT_SN_KEY";
	public static final String VERIFY_PC_MRT_MRT_KEY = "VERIFY_PC_MRT_MRT_KEY";
	public static final String VERIFY_PC_MRT_MASKED_PAN_KEY = "VERIFY_PC_MRT_MASKED_PAN_KEY";



    /**
     * Maps each child screen's return back into the step flow. A known request code either calls
     * doNextStep, often with a Bundle of the returned values, or finishes this page. Unknown
     * codes, including the 9000 used by checkPlayServices, are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("testing", "AbstractStartPageActivity, onActivityResult, requestCode= "  + requestCode + ", resultCode= " + resultCode);

		// Several request codes share case groups here. A subclass that starts screens with its
		// own codes must keep them distinct from every case label in this switch.
		switch (requestCode) {
			case MPP_PERSO_ACTIVITY_REQ_CODE: {
				// Both RESULT_OK and MPPPersoActivity.ACTIVITY_RESULT_CODE_ACTIVATE_PC count as
				// success. The result code is stored under MPP_PERSO_RESULT_CODE_KEY's value, so
				// doNextStep can tell the two apart.
				if (resultCode == RESULT_OK || resultCode == MPPPersoActivity.ACTIVITY_RESULT_CODE_ACTIVATE_PC) {
					Bundle bundle = new Bundle();
					bundle.putInt("MPP_PERSO_RESULT_CODE_KEY", resultCode);
					this.doNextStep(bundle);
				} else {
					// Any other result, a cancel included, ends the start page.
					finish();
				}

				break;
			}

			// verification
			case VERIFICATION_ACTIVITY_REQ_CODE: {

                // This branch and the mismatch branch both read data, so VerificationActivity must
                // return an Intent with those results. The action inside may still be null.
                if (resultCode == RESULT_OK) {
					final VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_ACTION_PERFORM");
					Bundle bundle = new Bundle();
					bundle.putSerializable("USER_VERIFY_ACTION_PERFORM_KEY", actionPerform);

                    Log.d("testing", "StartPageActivity, onActivityResult, VERIFICATION_ACTIVITY_REQ_CODE,  doNextStep1");
                    this.doNextStep(bundle);

				} else if (resultCode == VerificationActivity.RESULT_CODE_VC_PC_NOT_MATCH) {

					final VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_ACTION_PERFORM");

                    Log.d("testing", "AbstractStartPageActivity, onActivityResult, RESULT_CODE_VC_PC_NOT_MATCH , verificationResultActionPerform= " + actionPerform);

					Bundle bundle = new Bundle();
					bundle.putSerializable("USER_VERIFY_ACTION_PERFORM_KEY", actionPerform);
					// Only the mismatch branch writes the serial-number match flag, and always as
					// false. The RESULT_OK bundle leaves it out.
					bundle.putBoolean("USER_VERIFY_SERIAL_NUMBER_MATCH_KEY", false);
					this.doNextStep(bundle);

                } else if (resultCode == VerificationActivity.RESULT_CODE_USER_CLICKED_BACK) {

					Bundle bundle = new Bundle();
					// A back result sends no other data. isUserClickedBack reads this flag.
					bundle.putBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", true);
					this.doNextStep(bundle);

				} else {
					Log.e("testing", "step: " + currentStep + " fail, request code= " + requestCode + " resultCode1= " + resultCode);
					finish();
				}
				break;
			}



			// These screens report only success or failure. RESULT_OK runs doNextStep with no
			// bundle; any other code closes the page.
			case START_PAGE_ACTIVITY_INTRODUCTION_ACTIVITY_REQ_CODE:
			case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:
			case TUTORIAL_ACTIVITY_REQ_CODE:
			case PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE:
			case TNC_ACTIVITY_REQ_CODE:
			case ACTIVATION_ACTIVITY_REQ_CODE:
			case START_PAGE_ACTIVATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE:
			case FORCE_UPDATE_MSISDN_REQ_CODE:
			case WELCOME_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					Log.d("testing", "StartPageActivity, onActivityResult, requestCode = " + requestCode);
					this.doNextStep();
				} else {
					Log.e("testing", "step: " + currentStep + " fail, request code= " + requestCode + " resultCode2= " + resultCode);
					finish();
				}
				break;
			}

			case PIN_INIT_FOR_PC_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// data must be present on RESULT_OK. The new PIN is forwarded as is, and an
					// absent opt-in flag becomes true.
					final String newPin = data.getStringExtra("PIN_INIT_FOR_PC_NEW_PIN_KEY");
					final boolean mppOptIn = data.getBooleanExtra("PIN_INIT_OPT_IN_KEY", true);

					Bundle bundle = new Bundle();
					bundle.putString("PIN_INIT_FOR_PC_NEW_PIN_KEY", newPin);
					bundle.putBoolean("PIN_INIT_OPT_IN_KEY", mppOptIn);
					this.doNextStep(bundle);

				} else {
					finish();
				}
				break;

			}
			case PIN_VALIDATION_CONTROL_ACTIVITY_PIN_INIT_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					Log.d("testing", "StartPageActivity, onActivityResult, requestCode = " + requestCode);
					// The PIN init controller returns only the opt-in flag. An absent flag counts
					// as true.
					final boolean mppOptIn = data.getBooleanExtra("PIN_INIT_OPT_IN_KEY", true);
					Bundle bundle = new Bundle();
					bundle.putBoolean("PIN_INIT_OPT_IN_KEY", mppOptIn);
					this.doNextStep(bundle);

				} else {
					Log.e("testing", "step: " + currentStep + " fail, request code= " + requestCode + " resultCode2= " + resultCode);
					finish();
				}
				break;
			}

			case INPUT_MRT_ACTIVITY_REQ_CODE: {
				if (resultCode == RESULT_OK) {
					// The phone number and registration key go on unchanged, or as null if the
					// screen left them out.
					final String mrt = data.getStringExtra("INPUT_MRT_MRT_KEY");
					final String regKey = data.getStringExtra("INPUT_MRT_REG_KEY_KEY");

					Bundle bundle = new Bundle();
					bundle.putString("INPUT_MRT_MRT_KEY", mrt);
					bundle.putString("INPUT_MRT_REG_KEY_KEY", regKey);
					this.doNextStep(bundle);
				} else {
					finish();
				}
				break;
			}

			case SHOW_READY_TO_SCAN_PAGE_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					Log.d("testing", "StartPageActivity, onActivityResult, requestCode = " + requestCode);
					// Both the nationality code and its display text are forwarded, as null if the
					// screen left them out.
					String selectedNationality = data.getStringExtra("ACTIVATE_WITH_NATIONALITY_KEY");
					String selectedNationalityForDisplay = data.getStringExtra("ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY");
					Bundle bundle = new Bundle();
					bundle.putString("ACTIVATE_WITH_NATIONALITY_KEY", selectedNationality);
					bundle.putString("ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY", selectedNationalityForDisplay);
					this.doNextStep(bundle);
				} else {
					Log.e("testing", "step: " + currentStep + " fail, request code= " + requestCode + " resultCode2= " + resultCode);
					finish();
				}

				break;
			}

			case INPUT_ID_NUM_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// The extras are read with the values of INPUT_ID_NUM_ID_NUM_KEY,
					// INPUT_ID_NUM_ENTRY_ID_TYPE_KEY, INPUT_ID_NUM_ENTRY_ACTION_PERFORM_KEY and
					// INPUT_ID_NUM_ENTRY_REG_KEY_KEY. They are written back under the same
					// literals.
					String idNumber = data.getStringExtra("INPUT_ID_NUM_ID_NUM_KEY");
					String idNumberType = data.getStringExtra("ID_ENTRY_ID_TYPE_KEY");
					VerifyCustomerResultV2.ActionPerform actionPerform = (VerifyCustomerResultV2.ActionPerform) data.getSerializableExtra("ID_ENTRY_ACTION_PERFORM_KEY");
					String regKey = data.getStringExtra("ID_ENTRY_REG_KEY_KEY");

					Bundle bundle = new Bundle();
					bundle.putString("INPUT_ID_NUM_ID_NUM_KEY", idNumber);
					bundle.putString("ID_ENTRY_ID_TYPE_KEY", idNumberType);
					bundle.putSerializable("ID_ENTRY_ACTION_PERFORM_KEY", actionPerform);
					bundle.putString("ID_ENTRY_REG_KEY_KEY", regKey);
					// Writing false explicitly keeps the KYC-not-found flag present in every
					// bundle from this request.
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false);
					this.doNextStep(bundle);

				} else if (resultCode == LiteInfoEntryIdActivity.RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND) {

					// A KYC-not-found result sends only the flag. The ID number, type, action and
					// key are all absent.
					Bundle bundle = new Bundle();
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case INPUT_EMAIL_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// The email is forwarded as is and may be null.
					String email = data.getStringExtra("INPUT_EMAIL_EMAIL_KEY");
					Bundle bundle = new Bundle();
					bundle.putString("INPUT_EMAIL_EMAIL_KEY", email);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			// continue regardless of the result
			case NFC_POSITION_ACTIVITY_REQ_CODE:
			case ACTIVATION_COMPLETION_ACTIVITY_REQ_CODE: {
				this.doNextStep();
				break;
			}

			case SCAN_CARD_INFO_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
                    // The masked PAN and serial number from the QR scan go on unchanged.
                    String maskPan = data.getStringExtra("SCAN_CARD_INFO_MASKED_PAN_KEY");
                    String sn = data.getStringExtra("SCAN_CARD_INFO_SN_KEY");
                    Log.e("testing", "AbstractStartPageActivity, onActivityResult, SCAN_CARD_INFO_ACTIVITY_REQ_CODE  maskPan = " + maskPan + ", sn = " + sn);

					Bundle bundle = new Bundle();
					bundle.putString("SCAN_CARD_INFO_MASKED_PAN_KEY", maskPan);
					bundle.putString("SCAN_CARD_INFO_SN_KEY", sn);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case VERIFICATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// On RESULT_OK the action moves to VERIFY_AND_PAIRING_ACTION_PERFORM_KEY. The
					// mismatch branch sends only VERIFY_AND_PAIRING_IMSI_MATCH_KEY, set to false.
					VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM");
					Bundle bundle = new Bundle();
					bundle.putSerializable(VERIFY_AND_PAIRING_ACTION_PERFORM_KEY, actionPerform);
					this.doNextStep(bundle);

				} else if (resultCode == VerificationForPlasticCardActivity.RESULT_CODE_VC_PC_NOT_MATCH) {
					Bundle bundle = new Bundle();
					bundle.putBoolean(VERIFY_AND_PAIRING_IMSI_MATCH_KEY, false);
					this.doNextStep(bundle);
				} else if (resultCode == VerificationForPlasticCardActivity.RESULT_CODE_USER_CLICKED_BACK) {
					Bundle bundle = new Bundle();
					// The same back flag as for the other verification screen, read through
					// isUserClickedBack.
					bundle.putBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case ACTIVATE_WITH_ID_DOC_SCAN_ACTIVITY_REQ_CODE: {

            if (resultCode == RESULT_OK) {
                final String encryptedPan = data.getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY");
                Bundle bundle = new Bundle();
                // The PAN is added only when isNullOrTrimmedEmpty returns false, so the next step
                // can use containsKey to see whether a PAN came back.
                if (!StringUtilities.isNullOrTrimmedEmpty(encryptedPan)) {
                    bundle.putString("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY", encryptedPan);
                }
                doNextStep(bundle);
            } else {
                finish();
            }

            break;
        }

			case ACTIVATE_WITH_ID_NUMBER_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// An absent result flag goes on as false. The encrypted PAN follows the same
					// presence rule as in the doc-scan case.
					boolean activateResult = data.getBooleanExtra("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", false);
					final String encryptedPan = data.getStringExtra("ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY");
					Bundle bundle = new Bundle();
					bundle.putBoolean("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", activateResult);
					if (!StringUtilities.isNullOrTrimmedEmpty(encryptedPan)) {
						bundle.putString("ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY", encryptedPan);
					}
					doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			// The add-card ID entry sends the same four values as INPUT_ID_NUM_ACTIVITY_REQ_CODE
			// plus INPUT_ID_NUM_VC_PC_MATCH_KEY, which is true for RESULT_OK and false for
			// RESULT_CODE_VC_PC_NOT_MATCH. Both of those branches also set the KYC flag to false.
			case INPUT_ID_NUM_FOR_ADD_PC_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					String idNumber = data.getStringExtra("INPUT_ID_NUM_ID_NUM_KEY");
					String idNumberType = data.getStringExtra("ID_ENTRY_ID_TYPE_KEY");
					VerifyCustomerResultV2.ActionPerform actionPerform = (VerifyCustomerResultV2.ActionPerform) data.getSerializableExtra("ID_ENTRY_ACTION_PERFORM_KEY");
					String regKey = data.getStringExtra("ID_ENTRY_REG_KEY_KEY");

					Bundle bundle = new Bundle();
					bundle.putString("INPUT_ID_NUM_ID_NUM_KEY", idNumber);
					bundle.putString("ID_ENTRY_ID_TYPE_KEY", idNumberType);
					bundle.putSerializable("ID_ENTRY_ACTION_PERFORM_KEY", actionPerform);
					bundle.putString("ID_ENTRY_REG_KEY_KEY", regKey);
					bundle.putBoolean("INPUT_ID_NUM_VC_PC_MATCH_KEY", true);
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false);
					this.doNextStep(bundle);

				} else if (resultCode == LiteInfoEntryIdActivity.RESULT_CODE_VC_PC_NOT_MATCH) {
					String idNumber = data.getStringExtra("INPUT_ID_NUM_ID_NUM_KEY");
					String idNumberType = data.getStringExtra("ID_ENTRY_ID_TYPE_KEY");
					VerifyCustomerResultV2.ActionPerform actionPerform = (VerifyCustomerResultV2.ActionPerform) data.getSerializableExtra("ID_ENTRY_ACTION_PERFORM_KEY");
					String regKey = data.getStringExtra("ID_ENTRY_REG_KEY_KEY");

					Bundle bundle = new Bundle();
					bundle.putString("INPUT_ID_NUM_ID_NUM_KEY", idNumber);
					bundle.putString("ID_ENTRY_ID_TYPE_KEY", idNumberType);
					bundle.putSerializable("ID_ENTRY_ACTION_PERFORM_KEY", actionPerform);
					bundle.putString("ID_ENTRY_REG_KEY_KEY", regKey);
					bundle.putBoolean("INPUT_ID_NUM_VC_PC_MATCH_KEY", false);
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false);
					this.doNextStep(bundle);

				} else if (resultCode == LiteInfoEntryIdActivity.RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND) {

					// As in the plain ID-entry case, a KYC-not-found result carries only the flag.
					Bundle bundle = new Bundle();
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case DOWNLOAD_CARD_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {

					// The download screen's answer becomes the same select-download flag that the
					// two choice dialogs send.
					boolean isSelectDownload = data.getBooleanExtra("DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD", false);
					Bundle bundle = new Bundle();
					bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", isSelectDownload);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			// Neither screen returns data. OK continues; anything else closes the page.
			case PLASTIC_CARD_PIN_VERIFY_ACTIVITY_REQ_CODE:
			case UPDATE_NATIONALITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					this.doNextStep();
				} else {

					finish();
				}
				break;
			}


			case SELECT_CARD_TO_ACTIVATE_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// The mode is read under "SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY"
					// but stored under the value of SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY.
					CardMode cardMode = (CardMode)data.getSerializableExtra("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY");
					Bundle bundle = new Bundle();
					bundle.putSerializable("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY", cardMode);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case CHECK_CARD_RECORD_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// If the check screen leaves a value out, the two boolean extras default to
					// false, and the Tier, submission status and phone number become null.
					boolean needDownloadCard = data.getBooleanExtra("CARD_RECORD_ACTIVATE_KEY", false);
					boolean kycIsReady = data.getBooleanExtra("CARD_RECORD_KYC_READY_KEY", false);
					Tier cardRecordTier = (Tier)data.getSerializableExtra("CARD_RECORD_TIER_KEY");
					KycSubmissionStatus kycSubmissionStatus = (KycSubmissionStatus)data.getSerializableExtra("CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY");
					String cardRecordPhnoneNumber = data.getStringExtra("CHECK_CARD_RECORD_MSISDN_KEY");

					Bundle bundle = new Bundle();
					bundle.putBoolean("CARD_RECORD_ACTIVATE_KEY", needDownloadCard);
					bundle.putBoolean("CARD_RECORD_KYC_READY_KEY", kycIsReady);
					bundle.putSerializable("CARD_RECORD_TIER_KEY", cardRecordTier);
					bundle.putSerializable("CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY", kycSubmissionStatus);
					bundle.putString("CHECK_CARD_RECORD_MSISDN_KEY", cardRecordPhnoneNumber);
					this.doNextStep(bundle);

				} else {
					finish();
				}

				break;
			}

			case VERIFY_LITE_MRT_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// The OTP screen returns the registration key under "OTP_RETURN_REG_KEY". It
					// is renamed to VERIFY_LITE_MRT_REG_KEY_KEY for the step bundle.
					String regKey = data.getStringExtra("OTP_RETURN_REG_KEY");
					Bundle bundle = new Bundle();
					bundle.putString(VERIFY_LITE_MRT_REG_KEY_KEY, regKey);
					this.doNextStep(bundle);

				} else {
					finish();
				}

				break;
			}

			case VERIFY_PC_MRT_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {
					// Here the constants serve as both the extra names and the bundle keys, so the
					// values pass through under identical keys.
					String mrtString = data.getStringExtra(VERIFY_PC_MRT_MRT_KEY);
					String regKeyString = data.getStringExtra(VERIFY_PC_MRT_REG_KEY_KEY);

					Bundle bundle = new Bundle();
					bundle.putString(VERIFY_PC_MRT_MRT_KEY, mrtString);
					bundle.putString(VERIFY_PC_MRT_REG_KEY_KEY, regKeyString);
					this.doNextStep(bundle);

				} else {
					finish();
				}

				break;
			}

			case ATTACH_PC_TO_VC_ACTIVITY_REQ_CODE: {

                if (resultCode == RESULT_OK) {

					// A missing match flag is reported as false.
					boolean matched = data.getBooleanExtra("ATTACH_PC_TO_VC_RESULT_KEY", false);

					Bundle bundle = new Bundle();
					bundle.putBoolean("ATTACH_PC_TO_VC_RESULT_KEY", matched);


					doNextStep(bundle);

				} else {
					finish();
				}
				break;
			}


			case RESUBMIT_ID_DOC_SCAN_ACTIVITY_REQ_CODE: {
				if (resultCode == RESULT_OK) {
					// The OK result is not passed on at once. The completion message is shown
					// first, and the flow moves on only when it is tapped.
					this.showErrorDialog(R.string.card_info_resubmission_complete, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doNextStep();
						}
					});
				} else {
					finish();
				}
				break;
			}

			default:
				// Unknown codes neither advance nor finish, so the page stays where it is.
				Log.e("testing", "step: " + currentStep + " fail, unexpected request code= " + requestCode + ", resultCode= " + resultCode);
				break;
		}
	}

    /**
     * The base class connection runs off the main thread. Then, on the main thread, this builds
     * the PIN and storage controllers for this SEService, gives mppController the base class's
     * application and engine, closes any progress dialog, and runs the waiting seEventHandler
     * once.
     */
    @Override
    public void serviceConnected(final SEService service) {
        Log.v("testing", "StartPageActivity, serviceConnected");
        // Connects the base activity off the UI thread, then sets up the controllers on the UI thread
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // A qualified super call: it reaches the base implementation, not this override,
                // so no second AsyncTask starts.
                AbstractStartPageActivity.super.serviceConnected(service);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.v("testing", "StartPageActivity, serviceConnected, after super");
                Log.v("testing", "StartPageActivity, serviceConnected, after super");

                // A fresh controller is made for each connection, so the null check after new
                // always passes.
                pinController = new WalletPinControllerImpl();
                if (pinController != null) {
                    pinController.setSeService(service);
                }

                // mppController is null only if injection has not run.
                if (mppController != null) {
                    mppController.setMPPApplication(getMPPApplication());
                    mppController.setMPPEngine(getMPPEngine());
                }

                storageController = new StorageControllerImpl();
                storageController.setSeService(service);

                dismissProgressDialog();

                Log.v("testing", "StartPageActivity, serviceConnected, seEventHandler= " + String.valueOf(seEventHandler));
                // The handler is cleared after use because the AsyncTask it captured cannot run
                // twice. A step that waits for the secure element later stores a new one.
                if (seEventHandler != null) {
                    Log.v("testing", "StartPageActivity, serviceConnected, seEventHandler call onSEConnected");
                    seEventHandler.onSEConnected();
                    seEventHandler = null;
                }
                Log.v("testing", "StartPageActivity, serviceConnected, end");
            }
        }.execute();
    }

    protected StartPageActivityManager getManager() {
        return manager;
    }

    protected MPPController getMPPController() {
        return mppController;
    }

    /**
     * Saves the step pair, the server URLs and versions, and both card mode values. The fee URLs
     * are not saved, so they stay null after recreation until checkAppVersion succeeds again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("testing", "StartPageActivity, onSaveInstanceState, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " +
        serverTnCVer + ", serverPICVer = " + serverPICVer);
        outState.putString("serverTnCVer", serverTnCVer);
        outState.putString("serverPICVer", serverPICVer);
        outState.putString("serverTnCUrlChi", serverTnCUrlChi);
        outState.putString("serverTnCUrlEng", serverTnCUrlEng);
        outState.putString("serverPICUrlChi", serverPICUrlChi);
        outState.putString("serverPICUrlEng", serverPICUrlEng);
        outState.putString("serverFAQUrlChi", serverFAQUrlChi);
        outState.putString("serverFAQUrlEng", serverFAQUrlEng);
        outState.putSerializable("prevStep", prevStep);
        outState.putSerializable("currentStep", currentStep);
        outState.putString("cardModeString", cardModeString);
        // cardMode is inherited. restoreSavedInstance reads it back under the same key.
        outState.putSerializable("cardMode", cardMode);
    }
    /**
     * Counterpart of onSaveInstanceState, called from onCreate only for a non-null bundle. The
     * keys must match the ones written there; a missing key leaves its field null.
     */
    protected void restoreSavedInstance(Bundle savedInstanceState) {

        serverTnCVer = savedInstanceState.getString("serverTnCVer");
        serverPICVer = savedInstanceState.getString("serverPICVer");
        serverTnCUrlChi = savedInstanceState.getString("serverTnCUrlChi");
        serverTnCUrlEng = savedInstanceState.getString("serverTnCUrlEng");
        serverPICUrlChi = savedInstanceState.getString("serverPICUrlChi");
        serverPICUrlEng = savedInstanceState.getString("serverPICUrlEng");
        serverFAQUrlChi = savedInstanceState.getString("serverFAQUrlChi");
        serverFAQUrlEng = savedInstanceState.getString("serverFAQUrlEng");
        cardModeString = savedInstanceState.getString("cardModeString");
        currentStep = (StartAppStep) savedInstanceState.getSerializable("currentStep");
        prevStep = (StartAppStep) savedInstanceState.getSerializable("prevStep");

        cardMode = (CardMode) savedInstanceState.getSerializable("cardMode");

        Log.d("testing", "StartPageActivity, restoreSavedInstance, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " +
                serverTnCVer + ", serverPICVer = " + serverPICVer);


    }

    /**
     * Runs a step without extra data. Steps whose case reads the bundle without a null check must
     * not be started this way.
     */
    protected void doStartAppSteps(StartAppStep currentStep) {
        doStartAppSteps(currentStep, null);
    }

    /**
     * Central dispatcher: records the step, then starts its work. Each branch ends, at once or
     * from a callback, in doNextStep, finish, another screen, or a dialog whose button does one of
     * these.
     */
    protected void doStartAppSteps(StartAppStep step, Bundle extraDataBundle) {
        // prevStep takes the old currentStep before it is overwritten. When a step is rerun, as
        // after the camera permission grant, both end up equal.
        prevStep = currentStep;
        currentStep = step;

        Log.v("testing", "do step: prevStep = " + prevStep + ", currentStep = " + currentStep);

        // step must not be null; a switch on a null enum throws NullPointerException.
        switch (step) {
            case CHECK_APP_VER:
                checkAppVersion();
                break;
            case UPDATE_LOCAL_DB:
                updateLocalDb();
                break;
            // Both IMSI steps run the same check. Only currentStep tells them apart afterwards.
            case CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED:
            case CHECK_IMSI_CHANGE_FOR_PC_VC_MODE:
                Log.e("testing",  "AbstractStartPageActivity, before CHECK_IMSI_CHANGE_FOR_PC_VC_MODE ");
                checkImsiChanged();
                Log.e("testing",  "AbstractStartPageActivity, after CHECK_IMSI_CHANGE_FOR_PC_VC_MODE ");
                break;
            case SAVE_IMSI:
                saveImsi();
                break;
            // The _FOR_ variants here and below run the same code as their base step. The suffix
            // only changes the recorded currentStep.
            case HANDLE_T_AND_C:
            case HANDLE_T_AND_C_FOR_NOT_ACTIVATED_VC:
                handleTandC();
                break;
            case FORCE_SHOW_T_AND_C:
            case FORCE_SHOW_T_AND_C_FOR_NO_PC_PAIRED:
            case FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED:
            case FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_NO_PC_PAIRED:
                forceShowTandC();
                break;
            case SHOW_INTRO:
                showIntroduction();
                break;
            // The plastic-card-only check first needs the camera permission. Without it, the step
            // either asks for it or explains why it is needed, and the check then runs from
            // onRequestPermissionsResult.
            case CHECK_PLASTIC_CARD_ONLY_MODE:
                //check camera permission
                if (ContextCompat.checkSelfPermission(AbstractStartPageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // True when the user has denied the permission before. The dialog then opens
                    // the settings list and closes this page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AbstractStartPageActivity.this, Manifest.permission.CAMERA)) {
                        // show a dialog that opens the app settings and then closes this page
                        View.OnClickListener yesListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivity(intent);
                                finish();
                            }
                        };

                        showErrorDialog(getResources().getString(R.string.permission_camera_msg), yesListener);
                    } else {
                        // No explanation needed; request the permission
                        ActivityCompat.requestPermissions(AbstractStartPageActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                100);
                    }
                } else {
                    checkPlasticCardOnlyMode();
                }

                break;
            case CHECK_PLASTIC_CARD_PAIRED:
            case CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC:
            case CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_ACTIVATED_VC:
                checkPlasticCardPaired();
                break;
            case CHECK_MPP_PERSOED:
                checkMPPPersoed();
                break;
            case MPP_PERSO:
                doMPPPerso();
                break;
            case CHECK_ACTIVATE_STATUS: {
                // Trace: the counter starts at 5 and drops by one on each failed pass; the pass
                // that finds it at 0 stops the loop. Without exceptions that allows at most six
                // connect attempts, and any cardlet exception stops the loop at once.
                int cardletExistCheckingRetries = 5;
                boolean canProceed = true;

                // retry connecting to the MPP cardlet until it is present or no retry is left
                while (!isMPPCardletPresent() && canProceed) {
                    try {
                        connectToMPP();
                    } catch (CardletNotFoundException cardletNotFoundE) {
                        Log.e("testing", "StartPageActivity, doStartAppSteps, " + step + ",  exception", cardletNotFoundE);
                        canProceed = false;
                    } catch (CardletSecurityException e) {
                        Log.e("testing", "StartPageActivity, doStartAppSteps, " + step + ",  exception", e);
                        canProceed = false;
                    } catch (CardException e) {
                        Log.e("testing", "StartPageActivity, doStartAppSteps, " + step + ",  exception", e);
                        canProceed = false;
                    }

                    // set canProceed = false if no retry left
                    if (cardletExistCheckingRetries <= 0) {
                        canProceed = false;
                    } else {
                        cardletExistCheckingRetries--;
                    }

                    // The error dialog is shown from inside the loop on the pass that stops it.
                    // The loop then ends because canProceed is false.
                    if (!canProceed) {
                        // retry failed >>> show error dialog and then close the app
                        showErrorDialog(R.string.dialog_error_general_se_error_mpp, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }

                // Checked again, so the activation check runs only if a connect attempt made the
                // cardlet present. After the error path, nothing else runs.
                if (isMPPCardletPresent()) {
                    checkActivationStatus();
                }

                break;
            }
            case CALL_ACTIVATE_API:
                // Needs a bundle carrying CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY. The
                // action itself may be null and is passed on as is.
                if (extraDataBundle != null) {
                    VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) extraDataBundle.getSerializable("CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY");
                    intentToActivationActivity(actionPerform);
                } else {
                    showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

                break;
            case CALL_ACTIVATE_API_FOR_PLASTIC_CARD:
                if (extraDataBundle != null) {
                    VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) extraDataBundle.getSerializable("CALL_ACTIVATE_API_FOR_PLASTIC_CARD_START_APP_ACION_PERFORM_KEY");

                    // A null action falls back to the new-card activation screen. An action other
                    // than the three listed starts nothing.
                    if (actionPerform != null) {
                        Log.d("testing", "CALL_ACTIVATE_API_FOR_PLASTIC_CARD, actionPerform = " + actionPerform);
                        switch (actionPerform) {
                            case NEW_CARD_ACTIVATION:
                                intentToActivationForPlasticCardActivity();
                                break;
                            case CHANGE_SIM:
                                // SIM card changed, PIN has been set before
                            case ATTACH_TO_ANOTHER_EXISTING_CARD:
                                // after attach to another existing card, PIN verify will be required
                                pinInitForPc();
                                break;
                            default:
                                break;
                        }
                    } else {
                        Log.e("testing", "CALL_ACTIVATE_API_FOR_PLASTIC_CARD, actionPerform null");
                        intentToActivationForPlasticCardActivity();
                    }
                } else {
                    Log.e("testing", "CALL_ACTIVATE_API_FOR_PLASTIC_CARD, extraDataBundle null");
                    showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

                break;
            case CHECK_PIN_STATUS:
            case CHECK_PIN_STATUS_FOR_LITE:
                checkPinStatus();
                break;
            case HANDLE_PIN_INIT:
            case HANDLE_PIN_INIT_FOR_LITE:
                handlePINInit();
                break;
            case HANDLE_TUTORIAL:
                handleTutorial();
                break;
            case FORCE_SHOW_TUTORIAL:
                showTutorial();
                break;
            case CHECK_FORCE_UPDATE_MSISDN:
                checkForceUpdateMsisdn();
                break;
            case SHOW_NFC_POSITION:
                showNFCPosition();
                break;
            // Opens the PIN-at-launch page and finishes this one.
            case GO_TO_PIN_AT_LAUNCH_PAGE:
                intentToPinAtLaunchPage();
                break;
            // Gets a push token and reports it under REG_GCM_NEW_RID_KEY. On failure it calls
            // doNextStep without data.
            case REG_GCM:
                registerGCM();
                break;
            case UPDATE_RID_TO_SERVER:
                // Each UPDATE_RID step needs the new token under "NEW_RID". Without a bundle, the
                // backend update is skipped and the flow goes on.
                if (extraDataBundle != null) {
                    String newRid = extraDataBundle.getString("NEW_RID");
                    sendGCMRegistrationIdToBackend(newRid);
                } else {
                    doNextStep();
                }
                break;
            case UPDATE_RID_TO_SERVER_FOR_PLASTIC_CARD:
                if (extraDataBundle != null) {
                    String newRid = extraDataBundle.getString("NEW_RID");
                    sendGCMRegistrationIdToBackendForPlasticCard(newRid);
                } else {
                    doNextStep();
                }
                break;
            case UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD:
                if (extraDataBundle != null) {
                    String newRid = extraDataBundle.getString("NEW_RID");
                    Log.d("testing", "UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD, rid = " + newRid);
                    sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard(newRid);
                } else {
                    doNextStep();
                }
                break;
            // Both verify steps open VerificationActivity without extras. The serial-number
            // variant adds VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY.
            case USER_VERIFY:
            case USER_VERIFY_FOR_ACTIVATE:
                intentToVerificationActivity();
                break;
            case USER_VERIFY_WITH_SERIAL_NUMBER:
                intentToVerificationActivityWithSN();
                break;
            case CHECK_NFC:
                checkNFC();
                break;
            // All three register key steps check the stored serial number and key against the
            // server.
            case VERIFY_REGISTER_KEY:
            case VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC:
            case VERIFY_REGISTER_KEY_FOR_NOT_ACTIVATED_VC:
                verifyRegisterKey();
                break;
            case VERIFY_AND_PAIRING:
                intentToVerifyCustomerForPlasticCardActivity();
                break;
            case VERIFY_AND_PAIRING_FOR_ADD_PC:
                intentToVerifyCustomerForPlasticCardActivityWithImsi();
                break;
            case USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_VC_SN_NOT_MATCH:
                showSelectDialogForVCSNNotMatched();
                break;
            case USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_NOT_MPP_PERSOED:
                showSelectDialogForNotPersoedCard();
                break;
            case CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD:
                checkActivationStatusForPlasticCard();
                break;
            case VERIFY_PLASTIC_CARD_PIN:
                intentToPCPINVerifyPage();
                break;
            case REMOVE_CARD_DUE_TO_PAIRING:  // PLASTIC CARD OVERRIDE VIRTUAL CARD
                showRemoveCardDueToPairingDialog();
                break;
            case REMOVE_PREV_PAIRED_PC_ONLY:
                showRemovePrevPairedPC();
                break;
            case REMOVE_ALL_DATA_DUE_TO_PAIRING: // VIRTUAL CARD OVERRIDE PLASTIC CARD
                showRemoveAllDataDueToPairingDialog();
                break;
            case REMOVE_CARD_DUE_TO_VC_PAIRED:
                showRemoveCardDueToVCPairedDialog();
                break;
            case SHOW_ADD_PC_FAIL_ACC_NOT_MATCH:
                showAddPCAccountNotMatchDialog();
                break;
            // Reads the VC and then the PC card info from the secure element, and asks the server
            // whether both belong to one account.
            case CHECK_VC_PC_SAME_ACCOUNT:
                checkVCPCSameAccount();
                break;
            case CLEAR_VC_DATA:
                clearVCData();
                break;
            case CLEAR_PREV_CARD_DATA:
                clearPreviousCardData();
                break;
            case SHOW_ADD_PC_COMPLETE_SCREEN:
                showAddPCComplete();
                break;
            case SHOW_ADD_VC_COMPLETE_SCREEN:
                showAddSIMComplete();
                break;
            // The three internet-check steps share one check. The answer goes under
            // CHECK_INTERNET_IS_CONNECTED_KEY.
            case CHECK_INTERNET_FOR_NOT_MPP_PERSOED_VC:
            case CHECK_INTERNET_FOR_NOT_ACTIVATED_VC:
            case CHECK_INTERNET:
                checkInternetConnection();
                break;
            case CLEAR_SAVED_IMSI:
                clearSavedImsi();
                break;
            case CHECK_USER_SELECTED_PC_MODE_FLAG:
                checkUserSelectedPCModeFlag();
                break;
            case CLEAR_PAIRED_PC_DATA:
                clearPairedPC();
                break;
            case SELECT_CARD_TO_ACTIVATE:
                intentToSelectCardActivity();
                break;
            case CHECK_PLASTIC_CARD_BLOCKED:
                checkPlasticCardBlocked();
                break;
            case CHECK_VIRTUAL_CARD_BLOCKED:
                checkVirtualCardBlocked();
                break;
            case CHECK_ROOT:
                checkRoot();
                break;
            case SCAN_CARD_INFO:
                scanCardInfo();
                break;
            // From here on, most cases read extraDataBundle without a null check, so these steps
            // must be started with a bundle.
            case INPUT_ID_NUM:
            case INPUT_ID_NUM_FOR_ACTIVATED:
                String idEntrySn = extraDataBundle.getString("ID_ENTRY_SN_KEY");
                String userIdTypeID = extraDataBundle.getString("INPUT_ID_NUM_USER_ID_TYPE_KEY");
                // An absent report flag is read as false. The serial number and ID type may be
                // null.
                boolean reportKycNotFound = extraDataBundle.getBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                verifyIdNumber(userIdTypeID, idEntrySn, reportKycNotFound);
                break;
            case INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC:
            case INPUT_ID_NUM_FOR_ADD_CARD:
                // The add-card variant also passes the IMSI under
                // "ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY" and uses its own request code.
                String idEntrySnForAddCard = extraDataBundle.getString("ID_ENTRY_SN_KEY");
                String userIdTypeIDForAddCard = extraDataBundle.getString("INPUT_ID_NUM_USER_ID_TYPE_KEY");
                boolean reportKycNotFoundForAddCard = extraDataBundle.getBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                String imsiForAddCard = extraDataBundle.getString("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY");
                verifyIdNumForAddPc(userIdTypeIDForAddCard, idEntrySnForAddCard, imsiForAddCard, reportKycNotFoundForAddCard);
                break;
            case INPUT_MRT:
                // The value read under INPUT_MRT_SN_KEY goes back to the telephone screen under
                // the same key.
                String maskedPan = extraDataBundle.getString("INPUT_MRT_SN_KEY");
                verifyMrt(maskedPan);
                break;
            case VERIFY_PC_MRT:
                String phoneNum = extraDataBundle.getString("VERIFY_PC_MRT_SN_KEY");
                // Both the serial number and the PC masked PAN go to LiteVerifyPcPhoneNumActivity.
                String pcMaskedPan = extraDataBundle.getString("VERIFY_PC_MRT_MASKED_PAN_KEY");
                verifyPcPhoneNum(phoneNum, pcMaskedPan);
                break;
            case PIN_INIT_FOR_PC:
            case PIN_INIT_FOR_LITE_PC:
                pinInitForPc();
                break;
            case INPUT_EMAIL:
            case INPUT_EMAIL_FOR_LITE:
                // getBoolean defaults to false, so a bundle without the key makes email optional.
                boolean isEmailMandatory = extraDataBundle.getBoolean("INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY");
                inputEmail(isEmailMandatory);
                break;
            case ACTIVATE_WITH_ID_DOC_SCAN:
                // All nine text values pass through to the document camera screen, and any of them
                // may be null.
                String userIdForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY");
                String userIdentityTypeForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY");
                String nationalityForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY");
                String nationalityStrForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY");
                String maskedPanForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY");
                String msisdnForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY");
                String emailForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY");
                String newPinForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY");
                String regKeyForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY");
                // The screens read the opt-in as the text "true" or "false"; an absent one stays null.
                String optInForScan = extraDataBundle.containsKey(ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY) ? String.valueOf(extraDataBundle.getBoolean(ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY)) : null;

                activateWithIdDocScan(userIdentityTypeForScan, userIdForScan, nationalityForScan, nationalityStrForScan, maskedPanForScan, msisdnForScan, emailForScan, newPinForScan, regKeyForScan, optInForScan);
                break;
            case ACTIVATE_WITH_ID_NUMBER:
                String userIdForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY");
                String userIdentityTypeForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY");
                String idNumberForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER");
                String idTypeForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY");
                String maskedPanForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY");
                String emailForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY");
                String newPinForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_PIN_KEY");
                String regKeyForIdNum = extraDataBundle.getString("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY");
                String optInForIdNum = extraDataBundle.containsKey(ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY) ? String.valueOf(extraDataBundle.getBoolean(ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY)) : null;

                activateWithIdNumebr(userIdentityTypeForIdNum, userIdForIdNum, idNumberForIdNum, idTypeForIdNum, maskedPanForIdNum, emailForIdNum, newPinForIdNum, regKeyForIdNum, optInForIdNum);
                break;
            case SET_CARD_PAIRED:
                // The value read under SET_CARD_PAIRED_SN_KEY is stored as the card's serial
                // number. The one under SET_CARD_PAIRED_MASKED_PAN_KEY is stored as its masked
                // PAN.
                String maskedPanBeforeParing = extraDataBundle.getString("SET_CARD_PAIRED_SN_KEY");
                String maskedPanAfterParing = extraDataBundle.getString("SET_CARD_PAIRED_MASKED_PAN_KEY");
                String newRegKeyForSetPaired = extraDataBundle.getString("SET_CARD_PAIRED_REG_KEY_KEY");
                setCardPaired(maskedPanBeforeParing, maskedPanAfterParing, newRegKeyForSetPaired);
                break;
            case VERIFY_LITE_MRT:
                String snForLiteMrt = extraDataBundle.getString("VERIFY_LITE_MRT_SN_KEY");
                verifyLiteMrt(snForLiteMrt);
                break;
            case CHECK_CARD_RECORD:
            case CHECK_CARD_RECORD_FOR_PAIRED_PC:
            case CHECK_CARD_RECORD_FOR_ADDED_CARD:
                // The three card-record steps share one screen. needOtp defaults to false when
                // absent.
                String idSnForCheckCardRecord = extraDataBundle.getString("CHECK_CARD_RECORD_SN_KEY");
                boolean needOtpForCheckCardRecord = extraDataBundle.getBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY");
                String userIdTypeforCheckCardRecord = extraDataBundle.getString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY");
                checkCardRecord(userIdTypeforCheckCardRecord, idSnForCheckCardRecord, needOtpForCheckCardRecord);
                break;
            case ATTACH_PC_TO_VC:
                // All five attach values go unchanged to AttachPcToVcActivity.
                String pcSnForAttach = extraDataBundle.getString("ATTACH_PC_TO_VC_SN_KEY");
                String pcIMSIForAttach = extraDataBundle.getString("ATTACH_PC_TO_VC_IMSI_KEY");
                String vcMaskedPanForAttach = extraDataBundle.getString("ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY");
                String pcMaskedPanForAttach = extraDataBundle.getString("ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY");
                String pcPinForAttach = extraDataBundle.getString("ATTACH_PC_TO_VC_PIN_KEY");
                attachPcToVc(pcSnForAttach, pcIMSIForAttach, vcMaskedPanForAttach, pcMaskedPanForAttach, pcPinForAttach);
                break;
            case CHECK_ACTIVATED_IN_SE:
                checkActivatedInSe();
                break;
            // Four steps share the VC card info read. currentStep records which flow asked for it.
            case GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE:
            case GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE:
            case GET_VC_CARD_INFO_FOR_ATTACH_CARD:
            case GET_VC_CARD_INFO_FOR_RESUBMIT:
                getVcCardInfo();
                break;
            case WRITE_TO_STORAGE_APPLET:
                // The encrypted PAN for the storage applet is read under the value of
                // WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN.
                String storageAppletData = extraDataBundle.getString("WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN");
                writeToStorageApplet(storageAppletData);
                break;
            case HANDLE_RESUBMIT_ID_DOC_SCAN:
                KycSubmissionStatus kycSubmissionStatus = (KycSubmissionStatus) extraDataBundle.getSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS");
                Tier tier = (Tier) extraDataBundle.getSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_TIER");
                String userIdIdentityType = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE");
                String userId = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID");
                String maskedPanResubmitIdScan = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN");

                // Resubmission runs only when online, the status is REJECTED, the tier is LITE and
                // all three strings are present; any failing test just moves on. Example: a
                // REJECTED LITE card with no masked PAN skips straight to doNextStep.
                if (!CommonUtilities.isConnectedToNetwork(thisContext) || kycSubmissionStatus == null ||
                        !kycSubmissionStatus.equals(KycSubmissionStatus.REJECTED) || tier == null || !tier.equals(Tier.LITE) ||
                        userIdIdentityType == null || userId == null || maskedPanResubmitIdScan == null) {
                    Log.e("testing", "AbstractStartPageActivity, doNextStep HANDLE_RESUBMIT_ID_DOC_SCAN param null");
                    doNextStep();
                } else {
                    handleResubmitIdScan(userIdIdentityType, userId, maskedPanResubmitIdScan);
                }

                break;
            case SHOW_WELCOME_PAGE:
                // This step never shows the welcome page; it passes straight to doNextStep.
                Log.d("testing", "do not show StartPageActivity");
                doNextStep();
                break;
            case SHOW_READY_TO_SCAN_PAGE:
                showReadyToScanDoc();
                break;
            case GET_CARD_INFO_FROM_API:
                // The card mode to query comes from the bundle. A missing bundle shows the general
                // app error and closes the page.
                if (extraDataBundle != null) {
                    CardMode selectedCardMode = (CardMode) extraDataBundle.getSerializable("GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY");
                    prepareCallGetCardInfoApi(selectedCardMode);
                } else {
                    showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
                break;
            case UPDATE_NATIONALITY:
                intentToUpdateNationality();
                break;
        }
    }

    /**
     * The nationality screen returns no data. OK continues; anything else closes the page.
     */
    private void intentToUpdateNationality() {
        Intent intent = new Intent(thisContext, UpdateNationalityActivity.class);
        startActivityForResult(intent, UPDATE_NATIONALITY_REQ_CODE);
    }

    /**
     * Opens the welcome screen. Its result joins the shared RESULT_OK group in onActivityResult.
     */
    private void gotToWelcomePages() {
        Intent intent = new Intent(thisContext, WelcomeActivity.class);
        startActivityForResult(intent, WELCOME_ACTIVITY_REQ_CODE);
    }

    /**
     * Delegates to intentToResubmitActivity with the same three values.
     */
    private void handleResubmitIdScan(String userIdentityType, String userId, String maskedPan) {
        intentToResubmitActivity(userIdentityType, userId, maskedPan);
    }

    /**
     * Shows the resubmission error message; tapping it closes this page.
     */
    private void intentToResubmitActivity(String userIdentityType, String userId, String maskedPan) {
        showErrorDialog(R.string.dialog_error_resubmit_kyc_error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
	
	/**
	 * Writes the encrypted PAN to the storage applet through the manager, off the main thread. It
	 * uses storageController, which exists only after serviceConnected.
	 */
	private class WriteToStorageAppletTask extends AsyncTask<Void, Void, Boolean>{
		private String encryptedPAN = null;
		public WriteToStorageAppletTask(String paramString) {
			super();
			this.encryptedPAN = paramString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return manager.writeToStorageApplet(storageController, encryptedPAN);
		}
	}
	
	/**
	 * Asks the manager, through storageController, whether the card is marked activated in the
	 * secure element. checkActivatedInSe treats a null answer as an error.
	 */
	private class CheckCardActivatedInSeTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			
			return manager.checkCardActivatedInSe(storageController);
		}
	}

	/**
	 * Writes the encrypted PAN and advances on success; a null or false result shows the storage
	 * error and closes the page. When the secure element is not ready, the task waits in
	 * seEventHandler and runs after the next connection.
	 */
	private void writeToStorageApplet(String paramString){
	
		final AbstractStartPageActivity.WriteToStorageAppletTask task = new WriteToStorageAppletTask(paramString){

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// Null-safe unboxing: a null result counts as failure instead of throwing.
					if(result != null && result){
						doNextStep();
					}
					else {
						showErrorDialog (R.string.dialog_error_general_se_error_storage, new OnClickListener(){

							@Override
							public void onClick(View v) {
								finish();
							}
							
						});
						
					}
				}
			};
		
			// The same readiness gate as the other secure element steps: run now only if both the
			// MPP application and the engine are ready.
			if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
			
				task.execute();
		
			}
			else{
			
				// The handler is stored after connectToSEService returns. serviceConnected runs it
				// from an AsyncTask's onPostExecute, which is a later main-thread message, so when
				// called from the main thread the assignment is already in place.
				connectToSEService();
			
				seEventHandler = new SEEventHandler(){
		
					@Override
					public void onSEConnected() {
						task.execute();						
					}
				};
			}
	}
	
	/**
	 * Reads the virtual card's ID, masked PAN and identity type from the secure element and passes
	 * them on. On failure it shows the task's message and closes the page.
	 */
	private void getVcCardInfo(){
		
		// Clears any stale waiting work first, so a handler from an earlier step cannot fire on a
		// later connection while this one runs directly.
		seEventHandler = null;
		
		final GetCardInfoAsyncTask taskVC = new GetCardInfoAsyncTask(thisContext, manager, CardMode.VIRTUAL_CARD, mppController){

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// cardInfo is used without a null check, so getCardInfoSuccess must receive a
				// non-null card.
				Bundle bundle = new Bundle();
				bundle.putString("GET_VC_CARD_INFO_ID", cardInfo.getId());
				bundle.putString("GET_VC_CARD_INFO_MASKED_PAN", cardInfo.getMaskedPan());
				bundle.putString("GET_VC_CARD_INFO_IDENTITY_TYPE", cardInfo.getAPIUserIdentityType());
				
				AbstractStartPageActivity.this.doNextStep(bundle);
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				Log.e("testing", "AbstractStartPageActivity, getVCData, getCardInfoFail");
				AbstractStartPageActivity.this.showErrorDialog(errorMsg, new OnClickListener(){

					@Override
					public void onClick(View v) {
						AbstractStartPageActivity.this.finish();
					}	
				});
			}
		};
						
			if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
		
				taskVC.execute();
				
			}
			else{
				
				connectToSEService();
					
				seEventHandler = new SEEventHandler(){

					@Override
					public void onSEConnected() {
						taskVC.execute();						
					}
				};
			}
	}
	
	/**
	 * Checks whether the card is activated in the secure element and reports the Boolean under
	 * CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY. A null answer shows the MPP secure element error and
	 * closes the page.
	 */
	private void checkActivatedInSe(){
		Log.v("testing", "checkActivatedInSe, CheckMPPPersoTask");
		
		seEventHandler = null;
		
		final CheckCardActivatedInSeTask checkActTask = new CheckCardActivatedInSeTask(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				// Only a null result is an error. false is a valid answer and goes on just like
				// true.
				if(result != null){
					Log.v("testing", "CheckCardActivatedInSeTask, result= "+result);

					Bundle bundle = new Bundle();
					bundle.putBoolean("CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY", result);

					doNextStep(bundle);
				}
				else{
					Log.e("testing", "CheckCardActivatedInSeTask return null");
					
					showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), new OnClickListener(){
						@Override
						public void onClick(View v) {
							finish();
						}
						
					});
					
				}
			}
		};

		if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
			
			checkActTask.execute();
	
		}
		else{
		
			connectToSEService();
		
			seEventHandler = new SEEventHandler(){
	
				@Override
				public void onSEConnected() {
					checkActTask.execute();						
				}
			};
		}
	}
	
	/**
	 * Starts the attach screen with the five values under the ATTACH_PC_TO_VC_* key values. The
	 * result comes back as the matched flag.
	 */
	private void attachPcToVc(String snApp, String imsiApp, String maskedPanVcApp, String maskedPanPcApp, String pinApp){
		Intent intent = new Intent(this, AttachPcToVcActivity.class);
		intent.putExtra("ATTACH_PC_TO_VC_SN_KEY", snApp);
		intent.putExtra("ATTACH_PC_TO_VC_IMSI_KEY", imsiApp);
		intent.putExtra("ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY", maskedPanVcApp);
		intent.putExtra("ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY", maskedPanPcApp);
		intent.putExtra("ATTACH_PC_TO_VC_PIN_KEY", pinApp);
		startActivityForResult(intent, ATTACH_PC_TO_VC_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * Opens the OTP screen for the given serial number. On OK the registration key comes back.
	 */
	private void verifyLiteMrt(String serialNumber){
		Intent intent = new Intent(thisContext,VerifyLiteMrtOtpActivity.class);
		intent.putExtra("VERIFY_LITE_MRT_SN_KEY", serialNumber);
		startActivityForResult(intent, VERIFY_LITE_MRT_ACTIVITY_REQ_CODE);
	}
	
	//set the saved info of paired plastic card
	private void setCardPaired(String serialNumberPaired,String maskedPanPaired, String regKeyPaired){
		
		// Writes the serial number, masked PAN and registration key, then IS_PAIRED as the text
		// "true". It advances at once without waiting for any callback.
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.SERIAL_NUMBER, serialNumberPaired);
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.MASKED_PAN, maskedPanPaired);
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.REG_KEY, regKeyPaired);
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.IS_PAIRED, "true");
		
		doNextStep();
	}
	
	/**
	 * Logs each value, with the PIN and registration key hidden, then opens
	 * LiteActivationWithIdActivity with all nine values. The result flag and encrypted PAN come
	 * back through ACTIVATE_WITH_ID_NUMBER_ACTIVITY_REQ_CODE.
	 */
	private void activateWithIdNumebr(String userIdentityType, String userId, String idNumber,
			String idType, String maskedPan, String email, String pin, String regKey, String optInPromotions){
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, userIdType = "+userIdentityType);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, userId = "+userId);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, idNum = "+idNumber);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, idType = "+idType);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, maskedPan = "+maskedPan);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, email = "+email);
		// Only presence is logged: "<hidden>" when the value is set, null otherwise.
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, pin = "+(pin != null ? "<hidden>" : null));
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, regKey = "+(regKey != null ? "<hidden>" : null));
		Intent intent = new Intent(thisContext, LiteActivationWithIdActivity.class);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY", userIdentityType);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY", userId);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY", idType);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER", idNumber);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY",maskedPan);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY", email);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_PIN_KEY", pin);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY", regKey);
		// optInPromotions is a String here: "true", "false" or null.
		intent.putExtra(ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY, optInPromotions);
		startActivityForResult(intent, ACTIVATE_WITH_ID_NUMBER_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * Opens the document camera screen with all ten values. On OK an encrypted PAN may come back.
	 */
	private void activateWithIdDocScan(String userIdentityType, String userId, String nationality, 
			  String nationalityDisplay, String maskedPan, String phoneNum, String email, String pin, String regKey, String optInPromotions){
		
		Intent intent = new Intent(thisContext, ActivationDocumentCameraActivity.class);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY", userIdentityType);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY", userId);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY", nationality);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY", nationalityDisplay);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY", maskedPan);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY", phoneNum);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY", email);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY", pin);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY", regKey);
		intent.putExtra(ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY, optInPromotions);
		
		startActivityForResult(intent, ACTIVATE_WITH_ID_DOC_SCAN_ACTIVITY_REQ_CODE);
	}
	
	private void showReadyToScanDoc(){
		Intent intent = new Intent(thisContext, ReadyToScanDocumentForActivationActivity.class);
		startActivityForResult(intent, SHOW_READY_TO_SCAN_PAGE_REQ_CODE);
	}
	/**
	 * Tells the email screen whether an address is required.
	 */
	private void inputEmail(boolean isEmailMandatory){
		Intent intent = new Intent(thisContext, LiteInfoEntryEmailActivity.class);
		intent.putExtra("INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY", isEmailMandatory);
		startActivityForResult(intent, INPUT_EMAIL_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * No extras are passed. The screen returns the new PIN and the opt-in flag.
	 */
	private void pinInitForPc(){
		startActivityForResult(new Intent(thisContext,PINInitForPlasticCardActivity.class), PIN_INIT_FOR_PC_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * Passes the value under INPUT_MRT_SN_KEY. On OK the phone number and registration key come
	 * back.
	 */
	private void verifyMrt(String sn){
		Intent intent = new Intent(thisContext, LiteInfoEntryTelephoneActivity.class);
		intent.putExtra("INPUT_MRT_SN_KEY", sn);
		startActivityForResult(intent, INPUT_MRT_ACTIVITY_REQ_CODE);
	}
	
	private void verifyPcPhoneNum(String sn, String maskedPan){
		Intent intent = new Intent(thisContext, LiteVerifyPcPhoneNumActivity.class);
		intent.putExtra("VERIFY_PC_MRT_SN_KEY", sn);
		intent.putExtra("VERIFY_PC_MRT_MASKED_PAN_KEY", maskedPan);
		startActivityForResult(intent, VERIFY_PC_MRT_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * Same screen as verifyIdNumber, plus the IMSI extra. Because the request code differs,
	 * onActivityResult adds the VC/PC match flag to the bundle.
	 */
	private void verifyIdNumForAddPc(String userIDType, String sn, String imsi, boolean reportIfKycNotFound){
		Intent intent = new Intent(thisContext, LiteInfoEntryIdActivity.class);
		intent.putExtra("INPUT_ID_NUM_USER_ID_TYPE_KEY", userIDType);
		intent.putExtra("ID_ENTRY_SN_KEY", sn);
		intent.putExtra("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY", imsi);
		intent.putExtra("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", reportIfKycNotFound);
		startActivityForResult(intent, INPUT_ID_NUM_FOR_ADD_PC_ACTIVITY_REQ_CODE);
	}
	
	private void verifyIdNumber(String userIDType, String sn, boolean reportIfKycNotFound){
		Intent intent = new Intent(thisContext, LiteInfoEntryIdActivity.class);
		intent.putExtra("INPUT_ID_NUM_USER_ID_TYPE_KEY", userIDType);
		intent.putExtra("ID_ENTRY_SN_KEY", sn);
		intent.putExtra("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", reportIfKycNotFound);
		startActivityForResult(intent, INPUT_ID_NUM_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * The serial number or IMSI goes under the value of CHECK_CARD_RECORD_SN_OR_IMSI_KEY,
	 * "CARD_RECORD_SN_OR_IMSI_KEY".
	 */
	private void checkCardRecord(String userType, String sn_imsi, boolean needOTP){
		Intent intent = new Intent(thisContext, CheckCardRecordActivity.class);
		intent.putExtra("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", userType);
		intent.putExtra("CARD_RECORD_SN_OR_IMSI_KEY", sn_imsi);
		intent.putExtra("CHECK_CARD_RECORD_NEED_OTP_KEY", needOTP);
		startActivityForResult(intent, CHECK_CARD_RECORD_ACTIVITY_REQ_CODE);
	}

	/**
	 * Opens the QR scanner. On OK the masked PAN and serial number come back.
	 */
	private void scanCardInfo(){
		Intent intent = new Intent(thisContext, QRScanPlasticCardActivity.class);
		startActivityForResult(intent, SCAN_CARD_INFO_ACTIVITY_REQ_CODE);
	}
	/**
	 * Runs the root check synchronously on the caller's thread and advances whether or not the
	 * device is rooted.
	 */
	private void checkRoot(){
		boolean isRooted = manager.isRooted();
		
		Bundle extras = new Bundle();
		extras.putBoolean("CHECK_ROOT_IS_ROOTED_KEY", isRooted);
		doNextStep(extras);
	}
	
	/**
	 * Protected so subclasses can replace it. A false result from the manager shows the
	 * update-failed error and closes the page.
	 */
	protected void updateLocalDb(){
		if(manager.updateLocalDb()){
			doNextStep();
		}
		else{
			showErrorDialog(R.string.activity_start_update_local_db_fail,new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/*
	 * Handle for Paired PC check
	 */
	private void showRemovePrevPairedPC(){
		// Nothing is removed until the user taps the dialog. Then all stored plastic card info is
		// removed and the flow continues.
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllPlasticCardInfoFromStorage(thisContext);
				doNextStep();
			}
		});
	}
	
	/**
	 * Clears preferences with removeAllPrefData, unlike the other clean-ups here, which call
	 * removeAllNonVolatilePrefDataExceptImsiTnC. It then removes plastic card data, card faces and
	 * the local DB, and advances.
	 */
	private void removeAllDataOnDevice(){
		manager.removeAllPrefData();
		manager.removeAllPlasticCardData();
		manager.removeAllPcCardFace();
		manager.removeAllLocalDBData();
		doNextStep();
	}
	
	/**
	 * Same removals as showRemoveCardDueToPairingDialog, but the flow advances only after the
	 * backend reset of the removed card's push registration finishes, whatever its result.
	 */
	private void removeAllNonVolatileDataExceptTnCIMSIOnDevice(){
		// Read before the removals below, so the stored serial number can still be given to the
		// backend reset.
		String removedPaired = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfo.SERIAL_NUMBER);
	
		manager.removeAllNonVolatilePrefDataExceptImsiTnC();
		manager.removeAllPlasticCardData();
		manager.removeAllPcCardFace();
		manager.removeAllLocalDBData();
		
		resetGCMRegistrationIdAtBackendForPlasticCard(removedPaired);		
	}
	
	/**
	 * Keeps plastic card data and card faces. Only non-volatile preferences other than IMSI and
	 * T&C, and the local DB, are removed.
	 */
	private void removeAllVirtualCardDataExceptTnCIMSIOnDevice(){
		manager.removeAllNonVolatilePrefDataExceptImsiTnC();
		manager.removeAllLocalDBData();
		doNextStep();
	}

	private void clearPairedPC(){
		removeAllNonVolatileDataExceptTnCIMSIOnDevice();
	}

	/**
	 * Clears the data after the user taps, then waits for the backend reset before advancing.
	 */
	private void showRemoveCardDueToVCPairedDialog(){
		showErrorDialog(R.string.activity_start_paired_pc_activated_vc_not_match, new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllNonVolatileDataExceptTnCIMSIOnDevice();
			}
		});
	}
	
	/**
	 * Protected so subclasses can change it. On tap it clears the same data as
	 * removeAllNonVolatileDataExceptTnCIMSIOnDevice, but advances at once without the backend
	 * reset.
	 */
	protected void showRemoveCardDueToPairingDialog(){
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				manager.removeAllNonVolatilePrefDataExceptImsiTnC();
				manager.removeAllPlasticCardData();
				manager.removeAllPcCardFace();
				manager.removeAllLocalDBData();
				
				doNextStep();
			}
		});
	}
	
	/**
	 * On tap, everything is removed through removeAllDataOnDevice, including the preferences the
	 * other clean-ups keep.
	 */
	protected void showRemoveAllDataDueToPairingDialog(){
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllDataOnDevice();
			}
		});	
	}
	
	/*
	 * VC and PC handle
	 */
	private void showSelectDialogForNotPersoedCard(){
		// The first button sends the download flag as true and the second as false; both continue
		// the flow.
		showYesNoDialog(null, getString (R.string.activity_start_not_active_vc_paired_pc_dialog_msg), getString (R.string.activity_start_not_active_vc_paired_pc_dialog_next), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", true);
				
				doNextStep(bundle);
			}			
		}, getString(R.string.activity_start_not_active_vc_paired_pc_dialog_later), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", false);
				
				doNextStep(bundle);
			}
		});
	}
	
	private void showSelectDialogForVCSNNotMatched(){		
		// The same two-way choice as showSelectDialogForNotPersoedCard, with other text: proceed
		// sends true, and the plastic-card-only button sends false.
		showYesNoDialog(null, getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_msg), getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_proceed), new OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", true);
				
				doNextStep(bundle);
			}
		},
		getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_pc_only), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", false);
				
				doNextStep(bundle);
			}
		});			
	}
	
	private void checkUserSelectedPCModeFlag(){
		// Reads the stored flag synchronously and sends it on under the value of
		// CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY.
		boolean userSelectedPCModeFlag = manager.getUserSelectedPCModeFlag();

		Bundle bundle = new Bundle();
		bundle.putBoolean("CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY", userSelectedPCModeFlag);
		
		doNextStep(bundle);
	}
	
	private void showAddPCAccountNotMatchDialog(){
		// An account mismatch ends the flow here: tapping restarts the app instead of calling
		// doNextStep.
		showErrorDialog(getString(R.string.activity_start_add_pc_acc_not_match), new OnClickListener(){
			@Override
			public void onClick(View v) {
				restartApp();
			}			
		});
	}
	
	private void clearSavedImsi(){
		// Clears the saved IMSI and advances at once.
		manager.clearSavedImsi();
		doNextStep();
	}
	
	private void checkInternetConnection(){
		
		// The ternary only boxes the answer; putBoolean unboxes it again.
		Boolean isConnected = CommonUtilities.isConnectedToNetwork(thisContext)?Boolean.valueOf(true):Boolean.valueOf(false);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("CHECK_INTERNET_IS_CONNECTED_KEY", isConnected);
		doNextStep(bundle);
	}
	
	/**
	 * The add-SIM and add-card completion screens share a request code. ADD_TYPE, "ADD_SIM" or
	 * "ADD_CARD", is the only difference between them.
	 */
	private void showAddSIMComplete(){
		Intent intent = new Intent(thisContext,ActivationCompletionActivity.class);
		intent.putExtra("ADD_TYPE", "ADD_SIM");
		startActivityForResult(intent, ACTIVATION_COMPLETION_ACTIVITY_REQ_CODE);
	}
	
	private void showAddPCComplete(){
		Intent intent = new Intent(thisContext,ActivationCompletionActivity.class); 
		intent.putExtra("ADD_TYPE", "ADD_CARD");
		startActivityForResult(intent, ACTIVATION_COMPLETION_ACTIVITY_REQ_CODE);
	}
	
	/**
	 * The manager may return null. Only a true value skips the introduction.
	 */
	private void showIntroduction(){
		Boolean isShown = manager.isIntroShownOnThisLaunch();
		
		if(isShown != null && isShown){
			doNextStep();
		}
		else{
			intentToIntroPage();
		}
	}
	
	private void intentToIntroPage(){		
		startActivityForResult(new Intent(thisContext, IntroductionActivity.class), START_PAGE_ACTIVITY_INTRODUCTION_ACTIVITY_REQ_CODE);
	}

    /**
     * Runs the check-same-account server call for the VC and PC identifiers off the main thread.
     * callCheckSameAccountAPI interprets the result.
     */
    private class CheckSameAccountTask extends AsyncTask<Void, Void, SameAccountResult> {
        String vcId;
        String vcMaskedPan;
        String pcId;
        String pcMaskedPan;

        CheckSameAccountTask(String vcId, String vcMaskedPan, String pcId, String pcMaskedPan) {
            this.vcId = vcId;
            this.vcMaskedPan = vcMaskedPan;
            this.pcId = pcId;
            this.pcMaskedPan = pcMaskedPan;
        }

        @Override
        protected SameAccountResult doInBackground(Void... params) {
            return manager.callCheckSameAccountAPI(vcId, vcMaskedPan, pcId, pcMaskedPan);
        }

    }

    /**
     * Runs the verify-register-key call with the stored serial number, key and device ID off the
     * main thread.
     */
    private class VerifyRegisterKeyTask extends AsyncTask<Void, Void, VerifyRegKeyResult> {

        String serialNumber;
        String regKey;
        String deviceId;

        VerifyRegisterKeyTask(String serialNumber, String regKey, String deviceId) {
            this.serialNumber = serialNumber;
            this.regKey = regKey;
            this.deviceId = deviceId;
        }

        @Override
        protected VerifyRegKeyResult doInBackground(Void... voids) {
            return manager.callVerifyRegisterKeyAPI(serialNumber, regKey, deviceId);
        }

    }

    /**
     * Reports false without asking the manager when the MPP cardlet is absent. Otherwise the
     * manager answers whether personalisation has been done.
     */
    private class CheckMPPPersoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            if (!isMPPCardletPresent()) {
                return false;
            } else {
                return manager.isMPPAlreadyPerso(mppController);
            }
        }
    }

    /**
     * Reads the PIN status through pinController, which exists only after serviceConnected.
     */
    private class CheckPinStatusTask extends AsyncTask<Void, Void, HktWalletPinStatus> {
        @Override
        protected HktWalletPinStatus doInBackground(Void... params) {
            return manager.getPINStatus(pinController);
        }
    }

    /**
     * Starts the chain getVCData, then getPCData, then callCheckSameAccountAPI, where each link
     * runs from the previous one's success callback. When the secure element is not ready, the
     * chain waits for serviceConnected.
     */
    protected void checkVCPCSameAccount() {
        if (mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()) {
            getVCData();
        } else {
            connectToSEService();

            seEventHandler = new SEEventHandler() {
                @Override
                public void onSEConnected() {
                    AbstractStartPageActivity.this.getVCData();
                }
            };
        }
    }

    /**
     * Protected so subclasses can reuse it. A failure at this first link shows the message and
     * closes the page.
     */
    protected void getVCData() {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.VIRTUAL_CARD, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                String vcId = cardInfo.getId();
                String vcMaskedPan = cardInfo.getMaskedPan();

                AbstractStartPageActivity.this.getPCData(vcId, vcMaskedPan);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                Log.e("testing", "AbstractStartPageActivity, getVCData, getCardInfoFail");
                AbstractStartPageActivity.this.showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbstractStartPageActivity.this.finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Second link: carries the VC ID and masked PAN forward in final parameters and adds the PC
     * ones.
     */
    protected void getPCData(final String vcId, final String vcMaskedPan) {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                String pcId = cardInfo.getId();
                String pcMaskedPan = cardInfo.getMaskedPan();

                AbstractStartPageActivity.this.callCheckSameAccountAPI(vcId, vcMaskedPan, pcId, pcMaskedPan);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                Log.e("testing", "AbstractStartPageActivity, getPCData, getCardInfoFail");
                AbstractStartPageActivity.this.showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbstractStartPageActivity.this.finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Turns the server answer into same-account flags. A null result, or an exception while
     * reading it, counts as a different account. Timeouts and no internet close the page with
     * their own message; any other code shows the server text or the general error.
     */
    private void callCheckSameAccountAPI(final String vcId, final String vcMaskedPan, final String pcId, final String pcMaskedPan) {
        new CheckSameAccountTask(vcId, vcMaskedPan, pcId, pcMaskedPan) {

            @Override
            protected void onPostExecute(SameAccountResult result) {
                super.onPostExecute(result);

                if (result != null) {
                    try {
                        SameAccountResult.SameAccountResultCode resCode = result.getResultCode();
                        String resultMsg;

                        // Locale.CHINESE.toString() is "zh", so any default locale starting with
                        // "zh" gets the Chinese message and all others get the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            resultMsg = result.getChiMsg();
                        } else {
                            resultMsg = result.getEngMsg();
                        }
                        result.getInternalMsg();

                        // dispatch on the ordinal of the result code
                        switch (resCode.ordinal()) {
                            // These labels are ordinals, so the branches follow the declaration
                            // order of the result-code enum. Inserting or reordering constants
                            // there changes which branch runs.
                            case 0:
                                Bundle successBundle = new Bundle();
                                successBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", true);
                                successBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY", true);

                                doNextStep(successBundle);
                                break;

                            // Ordinal 3: the accounts differ, and the PC active flag is left out.
                            case 3:
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", false);

                                doNextStep(bundle);
                                break;

                            // Ordinal 5: same account, but the plastic card is reported not
                            // active.
                            case 5:
                                Bundle inactiveBundle = new Bundle();
                                inactiveBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", true);
                                inactiveBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY", false);

                                doNextStep(inactiveBundle);
                                break;

                            case 14:
                                Log.e("testing", "AbstractStartPageActivity, callCheckSameAccountAPI, CheckSameAccountTask, onPostExecute CONNECTION_TIMEOUT");
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            case 15:
                                Log.e("testing", "AbstractStartPageActivity, callCheckSameAccountAPI, CheckSameAccountTask, onPostExecute SOCKET_TIMEOUT");
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            case 13:
                                Log.e("testing", "AbstractStartPageActivity, callCheckSameAccountAPI, CheckSameAccountTask, onPostExecute NO_INTERNET");
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            default:
                                Log.e("testing", "AbstractStartPageActivity, callCheckSameAccountAPI, CheckSameAccountTask, onPostExecute resCode = " + resCode);
                                // A null or empty server message falls back to the general app
                                // error text.
                                if (resultMsg == null || resultMsg.equals("")) {
                                    resultMsg = getString(R.string.dialog_error_general_app_error);
                                }
                                showErrorDialog(resultMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;
                        }


                    } catch (Exception e) {
                        // Any exception while reading the result, including a null result code
                        // failing at ordinal(), is treated as a different account rather than
                        // shown as an error.
                        Log.e("testing", "AbstractStartPageActivity, callCheckSameAccountAPI, CheckSameAccountTask, onPostExecute", e);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", false);
                        doNextStep(bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", false);
                    doNextStep(bundle);
                }
            }
        }.execute();
    }

    /**
     * Reads the PIN status in the background and passes its first status on. A null result or a
     * null first status shows the PIN error and closes the page. The task waits for the connection
     * when the secure element is not ready.
     */
    private void checkPinStatus() {
        Log.v("testing", "doNextStep CHECK_PIN_STATUS, seEventHandler null");
        final CheckPinStatusTask checkTask = new CheckPinStatusTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(HktWalletPinStatus pinStatus) {
                super.onPostExecute(pinStatus);
                dismissProgressDialog();
                if (pinStatus != null) {
                    // Only getStatus1 is forwarded; the rest of the status object is dropped.
                    BasePinStatus.PinStatus1 pinStatus1 = pinStatus.getStatus1();
                    if (pinStatus1 != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY", pinStatus1);
                        doNextStep(bundle);
                    } else {
                        Log.e("testing", "CheckPinStatusTask status1 is null");
                        showErrorDialog(getString(R.string.dialog_error_general_se_error_pin), "CheckPinStatusTask status1 is null", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                } else {
                    Log.e("testing", "CheckPinStatusTask return null");
                    showErrorDialog(getString(R.string.dialog_error_general_se_error_pin), "CheckPinStatusTask return null", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }
        };

        if (mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()) {
            checkTask.execute();
        } else {
            connectToSEService();

            seEventHandler = new AbstractStartPageActivity.SEEventHandler() {
                @Override
                public void onSEConnected() {
                    checkTask.execute();
                }
            };
        }
    }

    /**
     * Clears any waiting work, then asks whether the MPP is personalised and forwards the Boolean
     * under "IS_PERSOED_KEY". A null answer shows the secure element error and, on tap, finishes
     * and calls forceKillApp.
     */
    private void checkMPPPersoed() {
        Log.v("testing", "checkMPPPersoed, CheckMPPPersoTask");
        seEventHandler = null;
        final CheckMPPPersoTask checkTask = new CheckMPPPersoTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                if (result != null) {
                    Log.v("testing", "checkMPPPersoed, Check MPP Perso result= " + result);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_PERSOED_KEY", result);
                    doNextStep(bundle);
                } else {
                    Log.e("testing", "Check MPP Perso result return null");
                    showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), "Check MPP Perso result return null", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            // forceKillApp follows finish on this path only.
                            CommonUtilities.forceKillApp();
                        }
                    });
                }
            }
        };

        if (mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()) {
            checkTask.execute();
        } else {
            connectToSEService();

            seEventHandler = new AbstractStartPageActivity.SEEventHandler() {
                @Override
                public void onSEConnected() {
                    checkTask.execute();
                }
            };
        }
    }

    // for plastic card user
    private void intentToActivationForPlasticCardActivity() {
        // Opens plastic card activation. Only OK continues.
        Intent it = new Intent(thisContext, ActivationForPlasticCardActivity.class);
        startActivityForResult(it, START_PAGE_ACTIVATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE);
    }

    /**
     * Verifies the stored serial number and registration key with the server. SUCCESS starts the
     * registration key check and reports true, PASSWORD_INCORRECT or CANNOT_GET_REGKEY_RECORD
     * report false, and every other code ends in a dialog that closes the page.
     */
    private void verifyRegisterKey() {
        final String sn = manager.getSerialNumber(thisContext);
        final String regKey = manager.getRegKey(thisContext);
        final String deviceId = manager.getDeviceId();

        Log.d("testing", "verifyRegisterKey, IS_PAIRED= " + PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.IS_PAIRED));
        Log.d("testing", "verifyRegisterKey, sn= " + sn);
        // the registration key itself is never written to the log
        Log.d("testing", "verifyRegisterKey, regKey= " + (regKey == null ? "null" : "***"));
        Log.d("testing", "verifyRegisterKey, deviceId= " + deviceId);

        new VerifyRegisterKeyTask(sn, regKey, deviceId) {
            @Override
            protected void onPostExecute(VerifyRegKeyResult result) {
                super.onPostExecute(result);

                Log.d("testing", "verifyRegisterKey start");
                try {
                    // A null result throws here and lands in the catch below, which shows the
                    // default API error.
                    Log.d("testing", "verifyRegisterKey VerifyRegisterKeyTask onPostExecute, res=" + result.getResultCode());
                    String resultMsg;

                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        resultMsg = result.getChiMsg();
                    } else {
                        resultMsg = result.getEngMsg();
                    }

                    result.getInternalMsg();

                    Bundle bundle = new Bundle();
                    switch (result.getResultCode()) {
                        case SUCCESS:
                            bundle.putBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY", true);
                            // startRegKeyChecking runs before doNextStep, so it is started before
                            // the next step begins.
                            startRegKeyChecking();
                            doNextStep(bundle);
                            break;

                        case PASSWORD_INCORRECT:
                        case CANNOT_GET_REGKEY_RECORD:
                            bundle.putBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY", false);
                            doNextStep(bundle);
                            break;

                        case CONNECTION_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;

                        case SOCKET_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;

                        // These codes replace an empty server message with the default text, then
                        // fall through into default to show it.
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case UMAP_SERVER_NO_RESPONSE:
                        case UNKNOWN_ERROR:
                        case UNEXPECTED_ERROR:
                            if (resultMsg == null || resultMsg.equals("")) {
                                resultMsg = getString(R.string.dialog_error_general_api_default_error);
                            }
                        // Codes not listed, and the fall-through above, show resultMsg as it
                        // stands.
                        default:
                            Log.d("testing", "Call VerifyRegisterKeyTask API, fail");
                            showErrorDialog(resultMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;

                        // A case label after default still matches by value, so NO_INTERNET gets
                        // its own message.
                        case NO_INTERNET:
                            Log.d("testing", "Call VerifyRegisterKeyTask API, no internet");
                            showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;
                    }

                } catch (Exception e) {
                    Log.e("testing", "VerifyRegisterKeyTask, onPostExecute, exception", e);
                    showErrorDialog(R.string.dialog_error_general_api_default_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Shows a fixed English text and continues on tap. No PIN screen is opened.
     */
    private void intentToPCPINVerifyPage() {
        showErrorDialog("Plastic card PIN Verify Page!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextStep();
            }
        });
    }

    /**
     * Stores "PLASTIC_CARD" as the card mode only when the device fails a check; otherwise the
     * stored mode is left as it is. The answer always goes on under the value of
     * CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_ONLY_KEY.
     */
    private void checkPlasticCardOnlyMode() {
        boolean isPlasticCardOnlyMode = isPlasticCardOnlyMode();
        if (isPlasticCardOnlyMode) {
            cardModeString = "PLASTIC_CARD";
            manager.storeCardMode(thisContext, cardModeString);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY", isPlasticCardOnlyMode);
        Log.d("testing", "AbstractStartPageActivity, checkPlasticCardOnlyMode call doNextStep");
        doNextStep(bundle);
    }

    /**
     * True if any one of the six checks fails. Example: SIM present, both SIM type checks pass,
     * NFC and SE service supported, but the device is not on the whitelist, which gives true.
     */
    private boolean isPlasticCardOnlyMode() {
        boolean isSimExists = CommonUtilities.isSIMExists(this);
        boolean isCHSim = manager.isCHSim();
        boolean isAllInOneSim = manager.isAllInOneSim();
        boolean isDeviceInWhiteList = isDeviceInWhiteList();
        boolean isDeviceSupportNfc = manager.isDeviceSupportNfc();
        boolean isDeviceSupportOpenMobAPI = manager.isDeviceSupportSEService();
        Log.v("testing", "is Sim exists: " + isSimExists);
        Log.v("testing", "is C/H Sim: " + isCHSim);
        Log.v("testing", "is All In One Sim: " + isAllInOneSim);
        Log.v("testing", "isDeviceSupportNfc " + isDeviceSupportNfc);
        Log.v("testing", "isDeviceSupportOpenMobApi " + isDeviceSupportOpenMobAPI);

        return !isSimExists
                || !isCHSim
                || !isAllInOneSim
                || !isDeviceInWhiteList
                || !isDeviceSupportNfc
                || !isDeviceSupportOpenMobAPI;
    }

    /**
     * With the whitelist disabled, every device passes. Otherwise the list for Build.BRAND is
     * fetched, and one entry must equal, ignoring case, the brand wildcard, the model wildcard or
     * the full device info. An empty list fails.
     */
    private Boolean isDeviceInWhiteList() {
        Boolean result = true;
        if (manager.isWhiteListEnabled()) {
            String manufacturer = Build.BRAND;
            List<String> whiteList = manager.retrieveDeviceWhiteList(manufacturer);
            String deviceInfo = manager.getDeviceInfo();
            String deviceInfoBrandWildcardString = manager.getDeviceInfoBrandWildcardString();
            String deviceInfoModelWildcardString = manager.getDeviceInfoModelWildcardString();
            for (String aWhiteList : whiteList) {
                if (aWhiteList.equalsIgnoreCase(deviceInfoBrandWildcardString) || aWhiteList.equalsIgnoreCase(deviceInfoModelWildcardString) || aWhiteList.equalsIgnoreCase(deviceInfo)) {
                    Log.d("testing", "isDeviceInWhiteList, true");
                    return result;
                }
            }
            Log.d("testing", "isDeviceInWhiteList, false");
            return false;
        }
        return result;
    }

    /**
     * Delegates to removeAllVirtualCardDataExceptTnCIMSIOnDevice, which advances the flow.
     */
    private void clearVCData() {
        removeAllVirtualCardDataExceptTnCIMSIOnDevice();

    }

    /**
     * Same removals as removeAllVirtualCardDataExceptTnCIMSIOnDevice, then advances.
     */
    private void clearPreviousCardData() {
        manager.removeAllNonVolatilePrefDataExceptImsiTnC();
        manager.removeAllLocalDBData();
        this.doNextStep();
    }

    /**
     * The flag is always present, true or false.
     */
    private void checkImsiChanged() {
        Bundle bundle = new Bundle();
        if (manager.isImsiChanged()) {
            bundle.putBoolean("CHECK_IMSI_CHANGE_IS_CHANGED_KEY", true);
        } else {
            bundle.putBoolean("CHECK_IMSI_CHANGE_IS_CHANGED_KEY", false);
        }
        this.doNextStep(bundle);
    }

    /**
     * Saves the current IMSI to preferences and advances at once.
     */
    private void saveImsi() {
        manager.saveImsiToPreference();
        doNextStep();
    }

    /**
     * If NFC is off, a notice is shown and tapping it continues anyway. If NFC is on, the flow
     * continues directly.
     */
    private void checkNFC() {
        if (!manager.isNfcOn(getNfcAdapter())) {
            showNfcAlert();
        } else {
            doNextStep();
        }
    }

    /**
     * Reads the paired state synchronously and always sends it on.
     */
    private void checkPlasticCardPaired() {
        boolean isPlasticCardPaired = manager.isPlasticCardPaired(thisContext);
        Log.d("testing", "checkPlasticCardPaired, isPlasticCardPaired = " + isPlasticCardPaired);

        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY", isPlasticCardPaired);
        doNextStep(bundle);
    }

    private void showNfcAlert() {
        showErrorDialog(R.string.activity_start_nfc_not_on, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextStep();
            }
        });
    }

    /**
     * Reads the MPP PAN from the secure element, then checks activation for this IMSI and PAN with
     * the server. A null PAN shows the secure element error and closes the page.
     */
    private void checkActivationStatus() {
        Log.d("testing", "checkActivationStatus, start");
        final GetMPPPANTask task = new GetMPPPANTask() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    // success
                    String imsi = CommonUtilities.getIMSI(thisContext);

                    checkActivate(imsi, result);

                } else {
                    // error handling here
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, "Get MPP PAN return null", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    Log.e("testing", "checkActivationStatus, Get MPP PAN return null");
                }
                // Runs after either branch.
                dismissProgressDialog();
            }
        };

        // The PAN read waits for the connection when the secure element is not ready.
        if (mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()) {
            task.execute();
        } else {
            connectToSEService();
            seEventHandler = new SEEventHandler() {
                @Override
                public void onSEConnected() {
                    task.execute();
                }
            };
        }
    }

    /**
     * Reads the MPP PAN through the manager. A null result means it could not be read.
     */
    private class GetMPPPANTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return manager.getMPPPAN(mppController);
        }
    }

    /**
     * Runs the auto-login token call for the IMSI and masked PAN off the main thread.
     */
    private class CheckActivateTask extends AsyncTask<Void, Void, AutoLoginTokenResult> {
        String imsi;
        String maskedPAN;

        CheckActivateTask(String imsi, String maskedPAN) {
            this.imsi = imsi;
            this.maskedPAN = maskedPAN;
        }

        @Override
        protected AutoLoginTokenResult doInBackground(Void... params) {
            return manager.callAutoLoginTokenAPI(imsi, maskedPAN);
        }
    }

    /**
     * Maps the token result to an activation flag. Ordinal 0 reports activated; ordinals 4, 5 and
     * 7 report not activated with the matching VerifyCustomerResultV2 action. Every other ordinal,
     * and any exception, shows a dialog that closes the page.
     */
    private void checkActivate(String imsi, String maskedPAN) {
        Log.d("testing", "checkActivate start");

        new CheckActivateTask(imsi, maskedPAN) {
            @Override
            protected void onPostExecute(AutoLoginTokenResult result) {
                super.onPostExecute(result);
                try {
                    Bundle bundle;
                    // A null result throws at this call and is handled by the catch.
                    Log.d("testing", "checkActivate CheckActivateTask onPostExecute, res=" + result.getResultCode());
                    AutoLoginTokenResult autoLoginTokenResult = result;
                    String resultMsg;
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        resultMsg = autoLoginTokenResult.getChiMsg();
                    } else {
                        resultMsg = autoLoginTokenResult.getEngMsg();
                    }
                    autoLoginTokenResult.getInternalMsg();
                    // result codes are matched by their ordinal
                    switch (autoLoginTokenResult.getResultCode().ordinal()) {
                        // The ordinal labels depend on the declaration order of the result-code
                        // enum; reordering its constants changes these branches.
                        case 0:
                            bundle = new Bundle();
                            bundle.putBoolean("CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY", true);
                            doNextStep(bundle);
                            return;
                        case 4:
                            bundle = new Bundle();
                            bundle.putBoolean("CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.NEW_CARD_ACTIVATION);
                            doNextStep(bundle);
                            return;
                        case 5:
                            bundle = new Bundle();
                            bundle.putBoolean("CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.CHANGE_SIM);
                            doNextStep(bundle);
                            return;
                        case 7:
                            bundle = new Bundle();
                            bundle.putBoolean("CHECK_ACTIVATE_STATUS_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_ACTIVATE_STATUS_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.ATTACH_TO_ANOTHER_EXISTING_CARD);
                            doNextStep(bundle);
                            return;
                        default:
                            // The inner switch splits the remaining ordinals. 12, 13 and 14 have
                            // fixed messages; 11 falls back to the default text when the server
                            // sent none; others show the server text as is.
                            switch (autoLoginTokenResult.getResultCode().ordinal()) {
                                case 12:
                                    Log.d("testing", "Call CheckActivateTask API, no internet");
                                    showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    return;
                                case 13:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    return;
                                case 14:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    return;
                                case 11:
                                    Log.d("testing", "Call CheckActivateTask API, fail");
                                    if (resultMsg == null || resultMsg.equals("")) {
                                        resultMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    showErrorDialog(resultMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    return;
                                default:
                                    Log.d("testing", "Call CheckActivateTask API, fail");
                                    showErrorDialog(resultMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    return;
                            }
                    }
                } catch (Exception ex) {
                    Log.e("testing", "CheckActivateTask, onPostExecute, exception", ex);
                    showErrorDialog(R.string.dialog_error_general_api_default_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Connects synchronously on the caller's thread. The default secure element must be an
     * AndroidSecureElementControler for the cast to succeed. Its reader's SEService goes to the
     * base class, and mppController then gets the base class's application and engine.
     */
    private void connectToMPP() throws CardletNotFoundException, CardletSecurityException, CardException {
        Log.d("testing", "StartPageActivity, connectToMPP");
        AndroidSecureElementControler controler = (AndroidSecureElementControler) SecureElementSelector.getInstance().getDefaultSecureElement();
        // Calls the base serviceConnected directly, not this class's override, so no PIN or
        // storage controller is built and no waiting handler runs.
        super.serviceConnected(controler.getReader().getSEService());
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());
    }

    /**
     * Checks a paired plastic card's activation using the stored serial number and masked PAN.
     * Unlike checkActivate, every outcome continues the flow; errors show a dialog whose tap sends
     * IS_CALL_FAIL as true.
     */
    private void checkActivationStatusForPlasticCard() {
        final String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);
        final String maskedPan = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MASKED_PAN);

        new CheckActivateForPlasticCardTask(sn, maskedPan) {
            @Override
            protected void onPostExecute(AutoLoginTokenResult result) {
                super.onPostExecute(result);

                // One final bundle is shared by all branches and their click listeners, which add
                // the call-fail flag only when tapped.
                final Bundle bundle = new Bundle();

                try {
                    Log.d("testing", "checkActivationStatusForPlasticCard CheckPlasticCardActivatedTask onPostExecute, res=" + result.getResultCode());

                    String resultMsg;
                    if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        resultMsg = result.getChiMsg();
                    } else {
                        resultMsg = result.getEngMsg();
                    }
                    result.getInternalMsg();

                    // result codes are matched by their ordinal
                    switch (result.getResultCode().ordinal()) {
                        // Same ordinal mapping as checkActivate: 0 means activated and starts the
                        // registration key check; 4, 5 and 7 mean inactive, each with an action.
                        case 0:
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", false);
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY", true);
                            startRegKeyChecking();
                            doNextStep(bundle);
                            break;
                        case 4:
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", false);
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.NEW_CARD_ACTIVATION);
                            doNextStep(bundle);
                            break;
                        case 5:
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", false);
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.CHANGE_SIM);
                            doNextStep(bundle);
                            break;
                        case 7:
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", false);
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY", false);
                            bundle.putSerializable("CHECK_PLASTIC_CARD_ACTIVATED_ACTION_PERFORM_KEY", VerifyCustomerResultV2.ActionPerform.ATTACH_TO_ANOTHER_EXISTING_CARD);
                            doNextStep(bundle);
                            break;
                        // From ordinal 12 on, the call counts as failed, but the flow still
                        // continues once the user taps.
                        case 12:
                            Log.d("testing", "Call CheckPlasticCardActivatedTask API, no internet");
                            showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", true);
                                    doNextStep(bundle);
                                }
                            });
                            break;
                        case 13:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", true);
                                    doNextStep(bundle);
                                }
                            });
                            break;
                        case 14:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", true);
                                    doNextStep(bundle);
                                }
                            });
                            break;
                        // Ordinal 11 fills in the default message when the server sent none, then
                        // falls through.
                        case 11:
                            if (resultMsg == null || resultMsg.equals("")) {
                                resultMsg = getString(R.string.dialog_error_general_api_default_error);
                            }
                            // fall through
                        default:
                            Log.d("testing", "Call CheckPlasticCardActivatedTask API, fail");
                            showErrorDialog(resultMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", true);
                                    doNextStep(bundle);
                                }
                            });
                            break;
                    }
                } catch (Exception ex) {
                    // An exception, such as one from a null result, is reported as a failed call.
                    // Entries added before the throw stay in the bundle.
                    Log.e("testing", "CheckPlasticCardActivatedTask, onPostExecute, exception", ex);
                    showErrorDialog(R.string.dialog_error_general_api_default_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", true);
                            doNextStep(bundle);
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Auto-login token call for a plastic card, keyed by serial number and masked PAN instead of
     * IMSI.
     */
    private class CheckActivateForPlasticCardTask extends AsyncTask<Void, Void, AutoLoginTokenResult> {
        String sn;
        String maskedPAN;

        CheckActivateForPlasticCardTask(String sn, String maskedPAN) {
            this.sn = sn;
            this.maskedPAN = maskedPAN;
        }

        @Override
        protected AutoLoginTokenResult doInBackground(Void... params) {
            return manager.callAutoLoginTokenAPIForPlasticCard(sn, maskedPAN);
        }
    }

    /**
     * The action may be null. It is passed under "ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY".
     */
    private void intentToActivationActivity(VerifyCustomerResult.ActionPerform actionPerform) {
        final Intent intent = new Intent(thisContext, ActivationActivity.class);
        intent.putExtra("ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY", actionPerform);
        startActivityForResult(intent, ACTIVATION_ACTIVITY_REQ_CODE);
    }

    private void intentToVerificationActivity() {
        final Intent intent = new Intent(thisContext, VerificationActivity.class);
        startActivityForResult(intent, VERIFICATION_ACTIVITY_REQ_CODE);
    }

    /**
     * Same screen and request code as intentToVerificationActivity; the extra asks the screen to
     * verify the serial number as well.
     */
    private void intentToVerificationActivityWithSN() {
        final Intent intent = new Intent(thisContext, VerificationActivity.class);
        intent.putExtra("VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY", true);
        startActivityForResult(intent, VERIFICATION_ACTIVITY_REQ_CODE);
    }

    private void intentToVerifyCustomerForPlasticCardActivity() {
        final Intent intent = new Intent(thisContext, VerificationForPlasticCardActivity.class);
        startActivityForResult(intent, VERIFICATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE);
    }

    /**
     * Adds the IMSI-check extra. Result handling is the same as without it.
     */
    private void intentToVerifyCustomerForPlasticCardActivityWithImsi() {
        final Intent intent = new Intent(thisContext, VerificationForPlasticCardActivity.class);
        intent.putExtra("VERIFY_CUSTOMER_ACTIVITY_SHOULD_VERIFY_IMSI_KEY", true);
        startActivityForResult(intent, VERIFICATION_FOR_PLASTIC_CARD_ACTIVITY_REQ_CODE);
    }

    /**
     * Only logs and delegates to registerGCMInBackground.
     */
    private void registerGCM(){
            Log.v("testing","StartPageActivity, registerGCM, register new gcm id");
            registerGCMInBackground();
    }

    /**
     * Hands three listeners to FcmTokenUpdateUtil: success sends the token on, failure continues
     * without it, and the completion listener only logs.
     */
    private void registerGCMInBackground() {

        FcmTokenUpdateUtil.updateFcmToken(
                new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(final InstanceIdResult instanceIdResult) {
                        Log.d("testing", "FcmTokenUpdateUtil updateFcmToken onSuccess ");
                        String registrationId = instanceIdResult.getToken();
                        Log.d("testing", "RegisterGCMTask, doInBackground, token received");

                        final Bundle bundle = new Bundle();
                        // The token goes under REG_GCM_NEW_RID_KEY, but the UPDATE_RID_TO_SERVER
                        // steps read "NEW_RID". The value must be moved to that key before those
                        // steps run.
                        bundle.putString("REG_GCM_NEW_RID_KEY", registrationId);
                        doNextStep(bundle);
                    }
                },
                new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("testing", "FcmTokenUpdateUtil updateFcmToken OnFailureListener ");
                        e.printStackTrace();
                        Log.e("testing", "StartPageActivity, registerGCMInBackground, GCM Reg fail");
                        // A token failure does not stop start-up; the flow goes on without data.
                        doNextStep();
                    }
                },
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        Log.d("testing", "FcmTokenUpdateUtil updateFcmToken OnCompleteListener ");
                    }
                }
        );
    }



    /**
     *
     * Async Task to update the push notification registration ID for the virtual card
     *
     */
    private class UpdateGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        /**
         * Updates the push registration for the device's ICCID with the new token, off the main
         * thread.
         */
        String rid;

        UpdateGCMRegIdTask(String rid) {
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.updatePushNotification(CommonUtilities.getICCID(thisContext), rid);
        }
    }

    /**
     *
     * Async Task to reset the push notification registration ID for the plastic card
     *
     */
    private class ResetGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        /**
         * Clears the push registration for the plastic card with the given serial number.
         */
        String sn = null;

        ResetGCMRegIdTask(String sn) {
            this.sn = sn;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.resetNotificationForPlasticCard(sn);
        }

    }



    /**
     *
     * Async Task to update the push notification registration ID for the plastic card
     *
     */
    private class UpdateGCMRegIdForPlasticCardTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        /**
         * Updates the push registration for the stored plastic card's serial number.
         */
        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardTask(String sn, String rid) {
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.updatePushNotificationForPlasticCard(sn, rid);
        }
    }



    /**
     *
     * Async Task to update the push notification registration ID
     * for both the plastic card and the virtual card
     *
     */
    private class UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        /**
         * Updates both cards in one call, using the SIM's ICCID and the plastic card's serial
         * number.
         */
        String iccid;
        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask(String iccid, String sn, String rid) {
            this.iccid = iccid;
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.updatePushNotificationForPlasticCardAndVirtualCard(iccid, sn,  rid);
        }
    }



    /**
     *
     * Start the async task to update the push notification registration id at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackend(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackend, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackend doUpdate");
        // Whatever the result, the flow continues. Only SUCCESS saves the token through
        // manager.saveGcmRid, so a failed update leaves the saved token as it was.
        UpdateGCMRegIdTask updateGCMRegIdTask = new UpdateGCMRegIdTask(pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    // A NullPointerException anywhere in the handling also just continues.
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdTask.execute();
    }

    /**
     *
     * Start the async task to reset the push notification registration id of the plastic card at the backend
     *
     * @param sn
     */
    private void resetGCMRegistrationIdAtBackendForPlasticCard(final String sn) {

        // The localized and internal messages are read but not shown. Every outcome, a null result
        // included, calls doNextStep.
        ResetGCMRegIdTask resetGCMRegIdTask = new ResetGCMRegIdTask(sn) {


            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                try{
                    if(result != null) {
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            result.getChiMsg();
                        } else {
                            result.getEngMsg();
                        }

                        result.getInternalMsg();

                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();

                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    Log.d("testing", "StartPageActivity, resetGCMRegistrationIdAtBackendForPlasticCard,  SUCCESS");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }

                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }
            }
        };
        resetGCMRegIdTask.execute();
    }

    /**
     *
     * Start the async task to update the push notification registration id of the plastic card at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackendForPlasticCard(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackendForPlasticCard, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackendForPlasticCard doUpdate");
        // The serial number comes from the stored plastic card info at the time of this call.
        String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        UpdateGCMRegIdForPlasticCardTask updateGCMRegIdForPlasticCardTask = new UpdateGCMRegIdForPlasticCardTask(sn, pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    // Same pattern as sendGCMRegistrationIdToBackend: only SUCCESS
                                    // saves the token, and all outcomes continue.
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdForPlasticCardTask.execute();
    }

    /**
     *
     * Start the async task to update the push notification registration id of both cards at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard doUpdate");
        // The ICCID and the stored serial number are read now and sent with the token in one call.
        String iccid = CommonUtilities.getICCID(thisContext);
        String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask updateGCMRegIdForPlasticCardAndVirtualCardModeTask = new UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask(iccid, sn, pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdForPlasticCardAndVirtualCardModeTask.execute();
    }

    /**
     *
     * Perform checking for the google service. Return true if everything is ok and vice versa.
     *
     * @return
     */
    private boolean checkPlayServices() {
        // A local constant with the same name and value as the class field; this method uses the
        // local.
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.i("testing", "checkPlayServices, resultCode= " + resultCode);
        // SERVICE_VERSION_UPDATE_REQUIRED still counts as available here.
        if (resultCode != ConnectionResult.SUCCESS && resultCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The resolution dialog uses request code 9000. Its result reaches the default
                // branch of onActivityResult, which only logs it.
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("testing", "This device is not supported.");
                // An unrecoverable error closes the page, and the method returns false.
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Logs the waiting handler and starts the base class connection through doConnect. Callers
     * store their handler right after this returns.
     */
    private void connectToSEService() {
        Log.v("testing", "StartPageActivity, connectToSEService");

        Log.v("testing", "StartPageActivity connectToSEService, seEventHandler=" + seEventHandler);

        doConnect();
    }

    /**
     * Fetches version info from the server. On SUCCESS it stores the server URLs and versions in
     * fields and through the manager, then acts on the change level. Every other result, a null
     * result and a NullPointerException all just continue.
     */
    private void checkAppVersion() {

        CheckVersionAsyncTask checkVersionAsyncTask = new CheckVersionAsyncTask(thisContext) {

            @Override
            protected void onPostExecute(CheckVersionResult result) {
                super.onPostExecute(result);

                try{
                    if(result != null){
                        CheckVersionResult.CheckVersionResultCode resultCode = result.getResultCode();


                        // A null result code makes this switch throw NullPointerException, which
                        // the catch below turns into doNextStep.
                        switch (resultCode) {
                            case SUCCESS:
                                serverTnCVer = result.getTandcVersion();
                                serverPICVer = result.getPICVersion();
                                serverTnCUrlChi = result.getTandcUrlChi();
                                serverTnCUrlEng = result.getTandcUrlEng();
                                serverPICUrlChi = result.getPICUrlChi();
                                serverPICUrlEng = result.getPICUrlEng();
                                serverFAQUrlChi = result.getFAQUrlChi();
                                serverFAQUrlEng = result.getFAQUrlEng();
                                serverFEEUrlChi = result.getFeeUrlChi();
                                serverFEEUrlEng = result.getFeeUrlEng();

                                Log.d("testing", "StartPageActivity, checkAppVersion, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " + serverTnCVer + ", serverPICVer = " + serverPICVer + ", serverFEEUrlEng = " + serverFEEUrlEng);

                                // Also saved through the manager; the fields hold the values that
                                // onSaveInstanceState keeps.
                                manager.savePICChiUrl(serverPICUrlChi);
                                manager.savePICEngUrl(serverPICUrlEng);
                                manager.saveTnCChiUrl(serverTnCUrlChi);
                                manager.saveTnCEngUrl(serverTnCUrlEng);
                                manager.saveFAQChiUrl(serverFAQUrlChi);
                                manager.saveFAQEngUrl(serverFAQUrlEng);
                                manager.saveFEEChiUrl(serverFEEUrlChi);
                                manager.saveFEEEngUrl(serverFEEUrlEng);
                                manager.saveServerTncVersionOnThisLaunch(serverTnCVer);
                                manager.saveServerPicVersionOnThisLaunch(serverPICVer);


                                // "NA" or "LZ" continue, "LY" offers an optional update, and "LX"
                                // forces one. In the two update cases, the dialog buttons decide
                                // the next move.
                                String appVersionChangeLevel = result.getAppVersionChangeLevel();
                                if("NA".equals(appVersionChangeLevel) || "LZ".equals(appVersionChangeLevel)){
                                    Log.d("testing", "StartPageActivity, checkAppVersion, doNextStep1");
                                    doNextStep();
                                }else if("LY".equals(appVersionChangeLevel)){
                                    showMinorUpdateDialog();
                                }else if("LX".equals(appVersionChangeLevel)){
                                    showForceUpdateDialog();
                                }



                                break;


                            case NO_INTERNET:
                                doNextStep();
                                break;


                            default:
                                doNextStep();
                                break;
                        }


                    }else{
                        Log.d("testing", "StartPageActivity, checkAppVersion, doNextStep3");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.d("testing", "StartPageActivity, checkAppVersion, catch nullPointerException");
                    doNextStep();

                }


            }
        };

        checkVersionAsyncTask.execute();
    }





    /**
     * CustomDialog asks for its content by type. Both types inflate the same update layout and
     * differ only in the message and the second button; other types get null.
     */
    @Override
    public View setDialogViewContent(int id) {
        View view = null;
        switch (id) {

            // minor update reminder
            case CustomDialog.TYPE_MINOR_UPDATE_DIALOG:


                view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_start_activity_update_reminder_dialog, null);
                TextView textView = (TextView)view.findViewById(R.id.update_message);
                textView.setText(getResources().getString(R.string.update_reminder_dialog_minor_update_message));
                // "Update now" opens the app's store page through manager.intentToGooglePlay and
                // leaves the dialog open. "Later" dismisses it and continues.
                final CustomButton btnUpdateNow = (CustomButton) view.findViewById(R.id.ui_btn_positive);
                final CustomButton btnUpdateLater = (CustomButton) view.findViewById(R.id.ui_btn_negative);
                btnUpdateNow.setText(getResources().getString(R.string.update_reminder_dialog_update_now_btn_text));
                btnUpdateLater.setText(getResources().getString(R.string.update_reminder_dialog_update_later_btn_text));



                btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manager.intentToGooglePlay("com.hktpayment.mytmoney.mauritius");
                    }
                });
                btnUpdateLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateReminderDialog.dismiss();
                        doNextStep();
                    }
                });
                break;
            // force update reminder
            case CustomDialog.TYPE_FORCE_UPDATE_DIALOG:
                // For a forced update the second button quits: it dismisses the dialog and
                // finishes the page, so the flow does not continue.
                view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_start_activity_update_reminder_dialog, null);
                TextView textView2 = (TextView)view.findViewById(R.id.update_message);
                textView2.setText(getResources().getString(R.string.update_reminder_dialog_force_update_message));


                final CustomButton btnUpdateNow2 = (CustomButton) view.findViewById(R.id.ui_btn_positive);
                final CustomButton btnQuit = (CustomButton) view.findViewById(R.id.ui_btn_negative);
                btnUpdateNow2.setText(getResources().getString(R.string.update_reminder_dialog_update_now_btn_text));
                btnQuit.setText(getResources().getString(R.string.update_reminder_dialog_quit_btn_text));



                btnUpdateNow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manager.intentToGooglePlay("com.hktpayment.mytmoney.mauritius");
                    }
                });
                btnQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateReminderDialog.dismiss();
                        finish();
                    }
                });

                break;
            default:
                break;
        }

        return view;
    }

    /**
     * updateReminderDialog is set before disaplyDialog runs, because the buttons built in
     * setDialogViewContent reach the dialog through that field.
     */
    private void showForceUpdateDialog() {
        updateReminderDialog = CustomDialog.newInstance(this, R.layout.activity_start_activity_update_reminder_dialog, CustomDialog.TYPE_FORCE_UPDATE_DIALOG);
        disaplyDialog("dialog7");
    }
    private void showMinorUpdateDialog() {
        updateReminderDialog = CustomDialog.newInstance(this, R.layout.activity_start_activity_update_reminder_dialog, CustomDialog.TYPE_MINOR_UPDATE_DIALOG);
        disaplyDialog("dialog6");
    }
    /**
     * Dismisses a visible copy before showing. updateReminderDialog must already be set, as both
     * callers ensure.
     */
    private void disaplyDialog(String tag) {
        if(updateReminderDialog != null && updateReminderDialog.isVisible()){
            updateReminderDialog.dismiss();
        }
        updateReminderDialog.show(getFragmentManager(), tag);
    }





    /**
     * Skips the T&C page only when the terms were accepted and have not been updated since.
     */
    private void handleTandC() {

        if(manager.isTandCAccepted() && !manager.isTandCUpdated()){
            Log.d("testing", "StartPageActivity, handleTandC,  doNextStep1");

            doNextStep();
        }else {
            intentToTNC();
        }
    }

    /**
     * Shows the page unless it was accepted on this launch, has been accepted before and has not
     * changed. Example: terms accepted earlier and unchanged, but not on this launch (null or
     * false), still show the page.
     */
    private void forceShowTandC() {

        Boolean tncShown = manager.isTandCAcceptedOnThisLaunch();
        if(tncShown == null || !tncShown || !manager.isTandCAccepted() || manager.isTandCUpdated() ){
            intentToTNC();
        }else{
            doNextStep();
        }
    }

    private void intentToTNC() {
        Intent intent = new Intent(thisContext, TNCActivity.class);


        startActivityForResult(intent, TNC_ACTIVITY_REQ_CODE);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("testing", "StartPageActivity, onDestroy");

    }


    /**
     * The manager starts the personalisation screen with this request code, and the result returns
     * to onActivityResult here.
     */
    private void doMPPPerso() {
        manager.intentToMPPPersoActivity(MPP_PERSO_ACTIVITY_REQ_CODE);
    }


    /**
     * Opens the PIN controller at its PIN_INIT step. The result carries the opt-in flag.
     */
    private void handlePINInit() {
        Intent intent = new Intent(this, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_INIT);
        startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_INIT_REQ_CODE);
    }



    /**
     * Shows the tutorial only if it has not been viewed; showTutorial may still skip it.
     */
    private void handleTutorial() {
        if(!manager.isTutorialViewed()){
            showTutorial();
        }else{
            Log.d("testing", "StartPageActivity, handleTutorial,  doNextStep1");
            doNextStep();
        }
    }

    /**
     * Skips the tutorial when the introduction was shown on this launch. A null answer counts as
     * not shown.
     */
    private void showTutorial() {

        Boolean introShown = manager.isIntroShownOnThisLaunch();
        if(introShown != null && introShown){
            doNextStep();
        }else{
            startActivityForResult(new Intent(this, TutorialActivity.class), TUTORIAL_ACTIVITY_REQ_CODE);
        }
    }


    /**
     * Runs the force-update-number check for the plastic card. The flow continues from
     * GetCardState.
     */
    private void checkForceUpdateMsisdn() {
        getCardInfoForApiCall();
        Log.d("testing", "StartPageActivity, checkForceUpdateMsisdn");
    }

    /**
     * Reads the MPP card state as an Integer through the manager. A null result means the read
     * failed.
     */
    private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... arg0) {
            return manager.getMPPCardState(mppController);
        }
    }

    /**
     * Sends the card's RSA-encrypted info to CardInfoQuery through the manager, off the main
     * thread.
     */
    private class GetCardInfoTask
            extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        public GetCardInfoTask(CardInfo cardInfo)
        {
            this.cardInfo = cardInfo;
        }
        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    /**
     * Reads the card info for the given mode from the secure element, then queries the server. A
     * read failure closes the page.
     */
    private void prepareCallGetCardInfoApi(CardMode cardMode){
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // call "CardInfoQuery"
                callGetCardInfoApi(cardInfo);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Queries CardInfoQuery. A SUCCESS becomes bundle values: PIN and master block flags,
     * nationality, account ID, tier, relation and force-update false. FORCE_UPDATE_MSISDN sends
     * only the force-update flag. The listed errors and the caught exceptions close the page, and
     * with no network the not-connected error is shown.
     */
    private void callGetCardInfoApi(final CardInfo cardInfo){
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new GetCardInfoTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(final CardInfoResultV2 res) {
                    super.onPostExecute(res);
                    try {
                        if (res != null) {
                            String msg;
                            if (Locale.getDefault().toString()
                                    .startsWith(Locale.CHINESE.toString())) {
                                msg = res.getChiMsg();
                            } else {
                                msg = res.getEngMsg();
                            }
                            res.getInternalMsg();
                            Bundle bundle = new Bundle();
                            switch (res.getResultCode()) {
                                case SUCCESS:
                                    // Save return into parameters
                                    bundle.putBoolean("GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY", false);
                                    // The identity type decides which block code sets the PIN
                                    // flag: "VC" uses getCardBlockCode and "PC" uses
                                    // getPcCardBlockCode.
                                    if ("VC"
                                            .equals(cardInfo
                                                    .getAPIUserIdentityType())) {
                                            bundle.putBoolean("GET_CARD_INFO_IS_PIN_BLOCKED_KEY",
                                                    "Q"
                                                            .equals(res
                                                                    .getCardBlockCode())
                                        );
                                    } else if ("PC"
                                            .equals(cardInfo
                                                    .getAPIUserIdentityType())) {
                                        bundle.putBoolean("GET_CARD_INFO_IS_PIN_BLOCKED_KEY",
                                                "Q"
                                                    .equals(res
                                                        .getPcCardBlockCode())
                                        );
                                    }
                                    bundle.putBoolean("GET_CARD_INFO_IS_MASTER_BLOCKED_KEY",
                                            "G"
                                                    .equals(res.getCardBlockCode()));

                                    bundle.putString("GET_CARD_INFO_FROM_API_NATIONALITY_KEY",
                                            res.getNationality());
                                    Log.d("testing", "AbstractStartPageActivity, callGetCardInfoApi, onPostExecute, SUCCESS, res.getAccountId() = " + res.getAccountId());
                                    bundle.putString("GET_CARD_INFO_ACCOUNT_ID_KEY", res.getAccountId());

                                    CardInfoResultV2.AccountType accountType = res.getAccountType();
                                    if (accountType != null) {
                                        switch (accountType) {
                                            case CLASSIC:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.CLASSIC);
                                                break;
                                            case STARTER:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.STARTER);
                                                break;
                                            case LITE:
                                                bundle.putSerializable("GET_CARD_INFO_FROM_API_TIER_KEY", Tier.LITE);
                                                break;
                                        }
                                    }

                                    // Server relation values map one to one onto
                                    // ParentalCtrlInfoRetriever.AccountRelationship. A null
                                    // relation leaves the key out.
                                    CardInfoResultV2.AccountRelationship accountRelationship = res.getAccountRelationship();
                                    if (accountRelationship != null) {
                                        switch (accountRelationship) {
                                            case MASTER:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
                                                break;
                                            case SLAVE:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.SLAVE);
                                                break;
                                            case NONE:
                                                bundle.putSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY",
                                                        ParentalCtrlInfoRetriever.AccountRelationship.NONE);
                                                break;
                                        }
                                    }

                                    // cardMode here is the inherited field, not the mode given to
                                    // prepareCallGetCardInfoApi. Card images are handled only when
                                    // it is not VIRTUAL_CARD and the server returned a face ID.
                                    if(cardMode != CardMode.VIRTUAL_CARD) {
                                        String cardImageId = res.getPcCardFaceId();
                                        if(!StringUtilities.isNullOrTrimmedEmpty(cardImageId)) {
                                            // The returned face ID becomes the preferred one only
                                            // when none is stored; an existing choice is kept.
                                            String idUsing = PreferenceUtilities.getValueFromPref(thisContext, "CARD_IMAGE_ID_USING");
                                            if (StringUtilities.isNullOrTrimmedEmpty(idUsing)) {
                                                // no preferred card image in the app, use the id returned by "CardInfoQuery"
                                                PreferenceUtilities.saveValueToPref(thisContext, "CARD_IMAGE_ID_USING", cardImageId);
                                            }

                                            // The face ID is added to the thumbnail singleton,
                                            // whose full ID list then goes to prepareCardImages.
                                            CardThumbnail ct = CardThumbnail.getInstance();
                                            ct.addIds(cardImageId);

                                            boolean isPrepareCardImageNeeded = true;
                                            // check whether card image preparation has been done recently
                                            String lastPrepareCardTime = PreferenceUtilities.getValueFromPref(thisContext, "LAST_PREPARE_CARD_TIME");
                                            if (!StringUtilities.isNullOrTrimmedEmpty(lastPrepareCardTime)) {
                                                try {
                                                    long lastPrepareTime = Long.parseLong(lastPrepareCardTime);
                                                    long now = new Date().getTime();
                                                    // 5 * 60 * 1000 is 300000 ms, which is five minutes.
                                                    // Example: a stored time of 1,000,000 and now
                                                    // 1,200,000 give 200,000, so preparation is skipped.
                                                    // A stored value that fails to parse is logged, and
                                                    // preparation goes ahead.
                                                    if (now - lastPrepareTime <= 5 * 60 * 1000) {
                                                        // already did recently, not needed to do now
                                                        isPrepareCardImageNeeded = false;
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("testing","Fail to compare last card image preparation time with current time");
                                                }
                                            }

                                            if (isPrepareCardImageNeeded) {
                                                // call "prepareCardFace"
                                                prepareCardImages(cardInfo, ct.getThumbnailIds());
                                            }
                                        }
                                    }

                                    // Image preparation runs in its own task, and doNextStep does
                                    // not wait for it.
                                    doNextStep(bundle);
                                    break;
                                // These codes show the localized server message, which may be
                                // empty, and close the page on tap.
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case BAD_REQUEST:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case PSG_NO_RESPONSE:
                                case NO_INTERNET:
                                case CONNECTION_TIMEOUT:
                                case SOCKET_TIMEOUT:
                                case UNEXPECTED_ERROR:
                                case NOT_FOUND:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case REJECTED_BY_FD:
                                    showErrorDialog(msg, "Call CardInfo API fail",
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                                    break;
                                case FORCE_UPDATE_MSISDN:
                                    bundle.putBoolean("GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY", true);
                                    doNextStep(bundle);
                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            showErrorDialog(
                                    R.string.dialog_error_general_api_default_error,
                                    "Call CardInfo API fail", new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        }

                    }catch (NullPointerException | IllegalStateException ex){
                        // A NullPointerException or IllegalStateException while reading the result
                        // shows the default error and closes the page.
                        Log.d("testing", "CardInfoTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }.execute();

        } else {
            Log.e("testing", "MainFragmentActivity, getCardInfo, no internet");
            // no connection
            showErrorDialog(R.string.dialog_error_not_connected,
                    "MainFragmentActivity, getCardInfo, no internet", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Calls prepareCardFace for a card's encrypted info and a list of face IDs. It is public,
     * unlike the other tasks here.
     */
    public class PrepareCardFaceAsyncTask extends
            AsyncTask<String, Void, PrepareCardFaceResultV2> {
        private String encryptCardInfo;
        private List<String> cardFaceIdList;

        public PrepareCardFaceAsyncTask(String encryptCardInfo, List<String> cardFaceIdList) {
            this.encryptCardInfo = encryptCardInfo;
            this.cardFaceIdList = cardFaceIdList;
        }

        @Override
        protected PrepareCardFaceResultV2 doInBackground(String... params) {
            return manager.callPrepareCardFaceApi(encryptCardInfo, cardFaceIdList);
        }

    }

    /**
     * The preparation time is saved in onPostExecute whatever the result, so a failed call also
     * holds off the next preparation for five minutes.
     */
    private void prepareCardImages(CardInfo cardInfo, List<String> cardFaceIdList) {
        new PrepareCardFaceAsyncTask(cardInfo.getRsaEncryptedCardInfoV2(), cardFaceIdList) {
            @Override
            protected void onPostExecute(PrepareCardFaceResultV2 result) {
                super.onPostExecute(result);

                // Update last preparation time in pref
                PreferenceUtilities.saveValueToPref(thisContext, "LAST_PREPARE_CARD_TIME", ""+ new Date().getTime());
            }
        }.execute();
    }

    /**
     * Reads the plastic card info from the secure element and checks its PIN block with the
     * server. Blocked, not blocked and failure each go to their own report method.
     */
    private void checkPlasticCardBlocked() {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                new CheckPcPinBlockAsyncTask(AbstractStartPageActivity.this.manager, cardInfo.getRsaEncryptedCardInfoV2()) {
                    @Override
                    public void onPcPinBlocked() {
                        reportPcPinBlocked();
                    }

                    @Override
                    public void onPcPinNotBlocked() {
                        reportPcPinNotBlocked();
                    }

                    @Override
                    public void onPcPinBlockCheckFail(CardInfoResultV2 res) {
                        reportPcPinCheckError(res);
                    }
                }.execute();

            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * Checks the virtual card's MPP state. The check waits for the connection when the secure
     * element is not ready.
     */
    private void checkVirtualCardBlocked() {
        if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady())
        {
            checkMppBlockState();
        }else {
            connectToSEService();
            seEventHandler = new SEEventHandler() {
                @Override
                public void onSEConnected() {
                    checkMppBlockState();
                }
            };
        }
    }

    private void checkMppBlockState() {
        new CheckMPPCardStateTask(){
            @Override
            protected void onPostExecute(Integer mppState) {
                super.onPostExecute(mppState);

                if(mppState != null) {
                    // card state codes reported by the MPP controller; other values are ignored
                    switch (mppState) {
                        // State 1 reports blocked. States 0, 2 and 4 report not blocked. States 3
                        // and 32768 show the card error and close the page.
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY", true);
                            doNextStep(bundle);
                            break;
                        case 3:
                        case 32768:
                            showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                        case 0:
                        case 2:
                        case 4:
                            Bundle bundle1 = new Bundle();
                            bundle1.putBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY", false);
                            doNextStep(bundle1);
                            break;
                        default:
                            break;
                    }
                }else{
                    // A null state means the read failed: the secure element error is shown and
                    // the page closes.
                    Log.e("testing", "CheckMPPCardStateTask return null");
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp,
                            "CheckMPPCardStateTask return null", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }

            }
        }.execute();
    }

    private void reportPcPinBlocked() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY", true);
        doNextStep(bundle);
    }

    private void reportPcPinNotBlocked() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY", false);
        doNextStep(bundle);
    }

    /**
     * Picks the message, then always closes the page on tap. Timeouts and no internet use fixed
     * texts; the other listed codes keep the server message as is. Unlisted codes fall back to the
     * default text when the server sent none, and a null result uses the default text.
     */
    private void reportPcPinCheckError(CardInfoResultV2 res){
        String msg;
        if (res != null) {
            if (Locale.getDefault().toString()
                    .startsWith(Locale.CHINESE.toString())) {
                msg = res.getChiMsg();
            } else {
                msg = res.getEngMsg();
            }

            switch (res.getResultCode()) {
                case FORCE_UPDATE_MSISDN:
                    Log.e("testing", "reportPcPinCheckError");
                    break;
                case BAD_REQUEST:
                case NOT_FOUND:
                case PSG_NO_RESPONSE:
                case PROFILE_NOT_FOUND:
                case PROFILE_NOT_MATCH:
                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                case INPUT_VALUE_NOT_COMPLETED:
                case REJECTED_BY_FD:
                    Log.e("testing", "reportPcPinCheckError");
                    break;
                case CONNECTION_TIMEOUT:
                    msg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                    break;
                case SOCKET_TIMEOUT:
                    msg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                    break;
                case NO_INTERNET:
                    msg = getString(R.string.activity_nfc_location_connect_internet_msg);
                    break;
                default:
                    if (msg == null || msg.equals("")) {
                        msg = getString(R.string.dialog_error_general_api_default_error);
                    }
                    Log.e("testing", "reportPcPinCheckError");
                    break;
            }
        } else {
            msg = getString(R.string.dialog_error_general_api_default_error);
        }

        showErrorDialog(msg, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the plastic card info and passes it to GetCardState. A read failure shows the message.
     */
    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // call "CardInfoQuery"
                GetCardState(cardInfo);
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }.execute();
    }

    /**
     * Most CardInfoQuery answers, errors included, just continue the flow here. Only
     * FORCE_UPDATE_MSISDN opens ForceUpdateMsisdnActivity, and its OK result continues the flow.
     */
    private void GetCardState(final CardInfo cardInfo) {
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            CommonUtilities
                    .getIMSI(thisContext);

            new GetCardInfoTask(cardInfo) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(final CardInfoResultV2 res) {
                    super.onPostExecute(res);
                    try {
                        if (res != null) {
                            if (Locale.getDefault().toString()
                                    .startsWith(Locale.CHINESE.toString())) {
                                res.getChiMsg();
                            } else {
                                res.getEngMsg();
                            }
                            res.getInternalMsg();

                            switch (res.getResultCode()) {
                                //just continue the next step when go to getCardState
                                case SUCCESS:
                                case NO_INTERNET:
                                case CONNECTION_TIMEOUT:
                                case SOCKET_TIMEOUT:
                                case UNEXPECTED_ERROR:
                                case BAD_REQUEST:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case NOT_FOUND:
                                case INVALID_CARD_TIER:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case REJECTED_BY_FD:
                                    doNextStep();
                                    break;
                                case FORCE_UPDATE_MSISDN:
                                    Intent ForceUpdateIntent = new Intent(
                                            AbstractStartPageActivity.this,
                                            ForceUpdateMsisdnActivity.class);
                                    startActivityForResult(ForceUpdateIntent, FORCE_UPDATE_MSISDN_REQ_CODE);
                                    break;
                            }
                        } else {
                            Log.e("testing", "CardInfoEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "Call CardInfo API fail", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                        }
                    }catch (NullPointerException | IllegalStateException ex){
                        Log.d("testing", "CardInfoTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();

        } else {
            Log.e("testing", "MainFragmentActivity, getCardInfo, no internet");
            // no connection
            showErrorDialog(R.string.dialog_error_not_connected,
                    "MainFragmentActivity, getCardInfo, no internet",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    /**
     * Shows the NFC position page only for devices listed in the raw resource device_nfc_info, and
     * only until it has been viewed. Unlisted devices, a missing resource or a read error continue
     * at once.
     */
    private void showNFCPosition(){
        if (!manager.isNFCPositionViewed()) {
            // Spaces become underscores to form the properties key. Example: brand "acme" and
            // model "X 1" give "acme_X_1".
            String model = (Build.BRAND + "_" + Build.MODEL).replace(" ", "_");
            String url = null;
            // try-with-resources closes the stream, also when load throws.
            try (InputStream rawResource = getResources().openRawResource(R.raw.device_nfc_info)) {

                Properties properties = new Properties();

                properties.load(rawResource);

                url = properties.getProperty(model);

                Log.d("testing", "url: " + url);
            } catch (Resources.NotFoundException e) {
                Log.e("testing", "Resources not found");
            } catch (IOException e) {
                Log.e("testing", "IOException");
            }

            // A missing or empty URL means the device is not listed.
            if (url == null || url.isEmpty()) {// no device info
                doNextStep();
            }else { // show the NFC position page
                Intent intent = new Intent(AbstractStartPageActivity.this, NFCLocationActivity.class);
                startActivityForResult(intent, NFC_POSITION_ACTIVITY_REQ_CODE);
            }
        }else{
            Log.d("testing", "StartPageActivity, showNFCPosition,  doNextStep1");
            doNextStep();
        }
    }

    public enum IdEntryActionPerform {
        SUCCESS,
        FAIL
    }

    /**
     * Each constant names a case in doStartAppSteps. Constants that share a case differ only in
     * the currentStep recorded for doNextStep. Steps are saved in the instance state as
     * Serializable, and Java serializes enum constants by name.
     */
    public enum StartAppStep {
        CHECK_APP_VER,
        UPDATE_LOCAL_DB,
        CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED,
        CHECK_IMSI_CHANGE_FOR_PC_VC_MODE,
        SAVE_IMSI,
        CLEAR_SAVED_IMSI,
        CLEAR_VC_DATA,
        CLEAR_PREV_CARD_DATA,
        HANDLE_T_AND_C,
        HANDLE_T_AND_C_FOR_NOT_ACTIVATED_VC,
        FORCE_SHOW_T_AND_C,
        FORCE_SHOW_T_AND_C_FOR_NO_PC_PAIRED,
        FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_NO_PC_PAIRED,
        FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED,
        SHOW_INTRO,
        CHECK_MPP_PERSOED,
        MPP_PERSO,
        CHECK_ACTIVATE_STATUS,
        CALL_ACTIVATE_API,
        CALL_ACTIVATE_API_FOR_PLASTIC_CARD,
        CHECK_PIN_STATUS,
        CHECK_PIN_STATUS_FOR_LITE,
        HANDLE_PIN_INIT,
        HANDLE_PIN_INIT_FOR_LITE,
        HANDLE_TUTORIAL,
        FORCE_SHOW_TUTORIAL,
        CHECK_FORCE_UPDATE_MSISDN,
        SHOW_NFC_POSITION,
        GO_TO_PIN_AT_LAUNCH_PAGE,
        REG_GCM,
        UPDATE_RID_TO_SERVER,
        UPDATE_RID_TO_SERVER_FOR_PLASTIC_CARD,
        UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD,
        CHECK_NFC,
        CHECK_PLASTIC_CARD_ONLY_MODE,
        CHECK_PLASTIC_CARD_PAIRED,
        CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC,
        CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_ACTIVATED_VC,
        VERIFY_REGISTER_KEY,
        VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC,
        VERIFY_REGISTER_KEY_FOR_NOT_ACTIVATED_VC,
        USER_VERIFY,
        USER_VERIFY_FOR_ACTIVATE,
        USER_VERIFY_WITH_SERIAL_NUMBER,
        VERIFY_AND_PAIRING,
        VERIFY_AND_PAIRING_FOR_ADD_PC,
        REMOVE_CARD_DUE_TO_PAIRING,
        REMOVE_PREV_PAIRED_PC_ONLY,
        REMOVE_ALL_DATA_DUE_TO_PAIRING,
        REMOVE_CARD_DUE_TO_VC_PAIRED,
        CHECK_VC_PC_SAME_ACCOUNT,
        USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_NOT_MPP_PERSOED,
        USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_VC_SN_NOT_MATCH,
        CHECK_ACTIVATE_STATUS_FOR_PLASTIC_CARD,
        VERIFY_PLASTIC_CARD_PIN,
        SHOW_ADD_PC_COMPLETE_SCREEN,
        SHOW_ADD_VC_COMPLETE_SCREEN,
        CHECK_INTERNET_FOR_NOT_MPP_PERSOED_VC,
        CHECK_INTERNET_FOR_NOT_ACTIVATED_VC,
        CHECK_INTERNET,
        SHOW_ADD_PC_FAIL_ACC_NOT_MATCH,
        CHECK_USER_SELECTED_PC_MODE_FLAG,
        CLEAR_PAIRED_PC_DATA,
        SELECT_CARD_TO_ACTIVATE,
        CHECK_PLASTIC_CARD_BLOCKED,
        CHECK_VIRTUAL_CARD_BLOCKED,
        CHECK_ROOT,
        SCAN_CARD_INFO,
        INPUT_ID_NUM,
        INPUT_ID_NUM_FOR_ADD_CARD,
        INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC,
        INPUT_ID_NUM_FOR_ACTIVATED,
        INPUT_MRT,
        PIN_INIT_FOR_PC,
        PIN_INIT_FOR_LITE_PC,
        INPUT_EMAIL,
        INPUT_EMAIL_FOR_LITE,
        ACTIVATE_WITH_ID_DOC_SCAN,
        ACTIVATE_WITH_ID_NUMBER,
        SHOW_WELCOME_PAGE,
        SET_CARD_PAIRED,
        VERIFY_LITE_MRT,
        CHECK_CARD_RECORD,
        CHECK_CARD_RECORD_FOR_PAIRED_PC,
        CHECK_CARD_RECORD_FOR_ADDED_CARD,
        ATTACH_PC_TO_VC,
        CHECK_ACTIVATED_IN_SE,
        GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE,
        GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE,
        GET_VC_CARD_INFO_FOR_ATTACH_CARD,
        GET_VC_CARD_INFO_FOR_RESUBMIT,
        WRITE_TO_STORAGE_APPLET,
        HANDLE_RESUBMIT_ID_DOC_SCAN,
        VERIFY_PC_MRT,
        SHOW_READY_TO_SCAN_PAGE,
        GET_CARD_INFO_FROM_API,

        UPDATE_NATIONALITY,
        ;
    }

    /**
     * Receives the outcome of the step in currentStep. The bundle keys are the ones the producing
     * method writes, and null means the step produced no data.
     */
    protected abstract void doNextStep(Bundle data);

    /**
     * Shorthand for steps that have no outcome data.
     */
    protected void doNextStep() {
        doNextStep(null);
    }

    /**
     * Returns null for a null intent or a missing extra. A value of another type would fail the
     * cast.
     */
    protected NotificationReceiver.NotificationIntentTarget getNotificationTargetFromIntent(Intent intent) {
        NotificationReceiver.NotificationIntentTarget notificationTarget = null;
        if (intent != null) {
            notificationTarget = (NotificationReceiver.NotificationIntentTarget) intent.getSerializableExtra("START_PAGE_INTENT_TARGET_KEY");
        }
        return notificationTarget;
    }

    /**
     * A null bundle or a missing flag counts as no back press.
     */
    protected boolean isUserClickedBack(Bundle data) {
        boolean userClickedBack = false;
        if (data != null) {
            userClickedBack = data.getBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", false);
        }
        return userClickedBack;
    }

    @Override
    public void onBackPressed() {
        // back presses are ignored on the start pages
    }

    /**
     * Returns at once, so every progress dialog requested in this class, from onCreate and from
     * the onPreExecute methods, shows nothing unless a subclass overrides this again.
     */
    @Override
    protected void showProgressDialog(String title, String msg) {
        return;
    }

    private class RegisterGCMTask extends AsyncTask<Void, Void, Boolean> {

        String newRegId = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // the token arrives asynchronously through the listener
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                String token = task.getResult().getToken();
                                Log.d("testing", "RegisterGCMTask, doInBackground, token = " + token);
                                newRegId = token;
                            }
                        });
                Log.v("testing", "RegisterGCMTask, doInBackground, newly registered gcm id = " + newRegId);
                return true;
            } catch (Exception e) {
                Log.e("testing", "registerInBackground, exception encountered:", e);
                return null;
            }
        }
    }

    /**
     * Opens the PIN-at-launch page and finishes this one. For a split bill notification, the three
     * split bill extras from the launching intent are copied onto the new intent.
     */
    public void intentToPinAtLaunchPage() {

        Log.d("testing", "AbstractStartPageActivity, intentToPinAtLaunchPage");

        Intent pinAtLaunchIntent = new Intent(thisContext, PinAtLaunchActivity.class);

        NotificationReceiver.NotificationIntentTarget target = getNotificationTargetFromIntent(getIntent());
        if (target != null) {
            // The target is compared with SPLIT_BILL_PAYMENT_INFO by string form.
            if (target.toString().equals(NotificationReceiver.NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO.toString())) {
                String displayOwnerMsisdn = "";
                String amount = "";
                String splitBillId = "";
                // All three extras must be present for the logged values to be filled. The copies
                // below read the intent again, so a missing extra is passed on as null.
                if (getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN") != null
                        && getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT") != null
                        && getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID") != null) {

                    displayOwnerMsisdn = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN");
                    amount = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT");
                    splitBillId = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID");

                } else {

                    Log.e("testing", "AbstractStartPageActivity, onCreate, notifyTarget is split bill, but data is null");
                }

                Log.d("testing", "AbstractStartPageActivity, pass and receive displayOwnerMsisdn " + displayOwnerMsisdn);
                Log.d("testing", "AbstractStartPageActivity, pass and receive  amount " + amount);
                Log.d("testing", "AbstractStartPageActivity, pass and receive  splitBillId " + splitBillId);

                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN"));
                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT"));
                pinAtLaunchIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID",
                        getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID"));
            }
        }
        startActivity(pinAtLaunchIntent);
        finish();

        return;

    }

    /**
     * Clears the went-to-background flag on every resume, as onCreate does.
     */
    @Override
    public void onResume() {
        super.onResume();

        // clear the flag so we know the activity is now in foreground
        Foreground.setWentToBackground(false);

    }

    /**
     * Handles only request code 100 from the camera permission request; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A grant reruns CHECK_PLASTIC_CARD_ONLY_MODE, which now finds the permission
                    // and runs the check. A denial or a cancel closes the page.
                    doStartAppSteps(StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE);

                } else {

                    // permission denied, leave the start page
                    finish();

                }
                return;
            }
        }
    }

    /**
     * On OK the chosen CardMode comes back and goes on under
     * SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY.
     */
    private void intentToSelectCardActivity() {

        Intent addCardPageIntent = new Intent(thisContext, SelectCardToActivateActivity.class);
        startActivityForResult(addCardPageIntent, SELECT_CARD_TO_ACTIVATE_ACTIVITY_REQ_CODE);
    }
}
