/*
 * Drives the startup of a plastic-card-only session as a chain of named steps. Each time a step
 * completes, doNextStep reads that step's result bundle, keeps what later steps need in the
 * activity's fields, and starts the next step through doStartAppSteps, with an optional input
 * bundle. A stored pairing leads through terms, register-key verification and a card-record check.
 * An unpaired card is scanned, checked against its record, activated either by ID number and PIN
 * or by MRT, PIN and ID document scan, and then marked paired. Successful branches converge on
 * REG_GCM, a card-info fetch, parental-control setup and a nationality check, and the fields are
 * saved and restored so their values survive activity recreation.
 */
package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.card.KycSubmissionStatus;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

public class StartPagePlasticCardModeOnlyActivity extends AbstractStartPageActivity implements CustomDialog.CustomDialogInterface {

    /**
     * Action returned by the ID-entry step; set by both ID-number steps and carried across
     * recreation with the other fields.
     */
    VerifyCustomerResultV2.ActionPerform verificationResultActionPerform = null;

    /**
     * plastic card specific information
     */
    String sn = null;
    String initedPin = null;
    String idNum = null;
    String idType = null;
    String regKey = null;
    String mrt = null;
    String nationality = null;
    String nationalityDisplay = null;
    String maskedPan = null;
    /**
     * Opt-in choice from a PIN-init step, held as the text "TRUE" or "FALSE", or null when no
     * bundle came back; the activation steps turn it back into a boolean extra.
     */
    String marketingOptIn = null;
    /**
     * Tier and KYC status from the most recent card-record check on either path;
     * GET_CARD_INFO_FROM_API forwards these, not the tier the card-info API returns, to the
     * resubmit step.
     */
    Tier cardTier = null;
    KycSubmissionStatus kycSubmitStatus = null;

    /**
     * activity request codes
     */
    private final int GO_TO_PIN_BLOCK_REQ_CODE = 2000;
    /**
     * Both codes are matched in onActivityResult and must stay distinct, because only these two
     * are intercepted and every other code is passed to super.
     */
    private final int GO_TO_FORCE_UPDATE_MSISDN_REQ_CODE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * set the card mode to plastic card
         */
        manager.storeCardMode(thisContext, "PLASTIC_CARD");

        /**
         * start the startup steps if it is new
         */
        if(currentStep == null) {
            // The chain starts only when currentStep is still null after super.onCreate; otherwise
            // no new chain is started, so finished steps are not repeated.
            doStartAppSteps(StartAppStep.CHECK_INTERNET);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every key written here needs a matching read under the same key in restoreSavedInstance;
        // a key missing there comes back as null.
        outState.putString("sn", sn);
        outState.putString("initedPin", initedPin);
        outState.putString("idNum", idNum);
        outState.putString("idType", idType);
        outState.putString("regKey", regKey);
        outState.putString("mrt", mrt);
        outState.putString("nationality", nationality);
        outState.putString("nationalityDisplay", nationalityDisplay);
        outState.putString("maskedPan", maskedPan);
        outState.putString("marketingOptIn", marketingOptIn);
        outState.putSerializable("verificationResultActionPerform", verificationResultActionPerform);
        outState.putSerializable("cardTier", cardTier);
        outState.putSerializable("kycSubmitStatus", kycSubmitStatus);

    }

    @Override
    protected void restoreSavedInstance(Bundle savedInstanceState) {
        // getString and getSerializable yield null for absent keys, so a field saved as null is
        // restored as null.
        super.restoreSavedInstance(savedInstanceState);

        sn = savedInstanceState.getString("sn");
        initedPin = savedInstanceState.getString("initedPin");
        idNum = savedInstanceState.getString("idNum");
        idType = savedInstanceState.getString("idType");
        regKey = savedInstanceState.getString("regKey");
        mrt = savedInstanceState.getString("mrt");
        nationality = savedInstanceState.getString("nationality");
        nationalityDisplay = savedInstanceState.getString("nationalityDisplay");
        maskedPan = savedInstanceState.getString("maskedPan");
        marketingOptIn = savedInstanceState.getString("marketingOptIn");
        verificationResultActionPerform = (VerifyCustomerResultV2.ActionPerform) savedInstanceState.getSerializable("verificationResultActionPerform");
        cardTier = (Tier) savedInstanceState.getSerializable("cardTier");
        kycSubmitStatus = (KycSubmissionStatus) savedInstanceState.getSerializable("kycSubmitStatus");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from either screen re-enters the chain at GET_CARD_INFO_FROM_API in
        // plastic-card mode, so the block and force-update checks run again; any other result
        // code, such as the user backing out, closes this activity.
        if (requestCode == GO_TO_PIN_BLOCK_REQ_CODE || requestCode == GO_TO_FORCE_UPDATE_MSISDN_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle output = new Bundle();
                output.putSerializable("GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY", CardMode.PLASTIC_CARD);
                doStartAppSteps(StartAppStep.GET_CARD_INFO_FROM_API, output);
            } else {
                finish();
            }
        } else {
            // Codes this activity did not start go to the base class.
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void doNextStep(Bundle bundle){
        Log.d("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, currentStep = " + currentStep);

        // currentStep names the step whose result is in bundle; output collects input for the next
        // step and stays null when that step takes none.
        if(currentStep != null) {
            Bundle output = null;
            StartAppStep nextStep = null;

            switch(currentStep) {

                case CHECK_INTERNET:

                    // A missing key counts as offline; the only way on from the dialog is its
                    // button, which finishes the activity.
                    boolean isConnected = bundle.getBoolean("CHECK_INTERNET_IS_CONNECTED_KEY", false);
                    if(isConnected) {
                        nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
                    } else {
                        showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case CHECK_PLASTIC_CARD_PAIRED:

                    // Paired: serial number, masked PAN and register key are loaded from local
                    // storage, because the scan step that would fill them is skipped. Unpaired:
                    // tutorial and terms are shown before scanning.
                    boolean isPlasticCardPaired = bundle.getBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY");

                    if(isPlasticCardPaired) {

                        sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);
                        maskedPan = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MASKED_PAN);
                        regKey = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.REG_KEY);

                        nextStep = StartAppStep.HANDLE_T_AND_C;
                    } else {
                        nextStep = StartAppStep.FORCE_SHOW_TUTORIAL;
                    }

                    break;

                case FORCE_SHOW_TUTORIAL:

                    nextStep = StartAppStep.FORCE_SHOW_T_AND_C_FOR_NO_PC_PAIRED;

                    break;

                case FORCE_SHOW_T_AND_C_FOR_NO_PC_PAIRED:

                    nextStep = StartAppStep.SCAN_CARD_INFO;

                    break;

                case SCAN_CARD_INFO:

                    // The scan result supplies sn and maskedPan; sn is required because it is the
                    // card identifier sent to the record check and later steps, while a null
                    // maskedPan is carried along as is.
                    if(bundle != null) {
                        sn = bundle.getString("SCAN_CARD_INFO_SN_KEY");
                        maskedPan = bundle.getString("SCAN_CARD_INFO_MASKED_PAN_KEY");

                        if(sn != null) {
                            output = new Bundle();
                            output.putString("CHECK_CARD_RECORD_SN_KEY", sn);
                            // Unlike the paired-card record check, this one sets the OTP flag; the
                            // user-ID type "PC" is used for every plastic-card request in this
                            // file.
                            output.putBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY", true);
                            output.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "PC");

                            nextStep = StartAppStep.CHECK_CARD_RECORD;
                        } else {
                            Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, SCAN_CARD_INFO sn is null");
                            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartPagePlasticCardModeOnlyActivity.this.finish();
                                }
                            });
                        }
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, SCAN_CARD_INFO bundle is null");
                        finish();
                    }

                    break;

                case CHECK_CARD_RECORD: {

                    boolean isCardActivated = bundle.getBoolean("CARD_RECORD_ACTIVATE_KEY", false);

                    Tier recordTier = (Tier) bundle.getSerializable("CARD_RECORD_TIER_KEY");
                    // Kept in fields because GET_CARD_INFO_FROM_API forwards them several steps
                    // later.
                    this.kycSubmitStatus = (KycSubmissionStatus) bundle.getSerializable("CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY");
                    this.cardTier = recordTier;

                    /**
                     * only classic cards are accepted here
                     */
                    if(this.cardTier != Tier.CLASSIC) {
                        showErrorDialog(R.string.dialog_msg_contact_no_classic, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                        break;
                    }

                    output = new Bundle();

                    // Branches are tried in order: gift tier, activated card routed by tier,
                    // KYC-ready unactivated card, then the MRT path when IS_LITE_ENABLED;
                    // otherwise a contact dialog ends the flow.
                    if(this.cardTier != null && this.cardTier.equals(Tier.GIFT)) {
                        output.putString("INPUT_MRT_SN_KEY", sn);
                        nextStep = StartAppStep.INPUT_MRT;
                    } else if(isCardActivated) {
                        // For an activated card the record tier picks the route: CLASSIC and
                        // STARTER go to ID entry, LITE and a missing tier go to MRT verification,
                        // and any other tier leaves nextStep null so the chain stops.
                        if(recordTier == null) {
                            output.putString("VERIFY_LITE_MRT_SN_KEY", sn);
                            nextStep = StartAppStep.VERIFY_LITE_MRT;
                        } else {
                            switch(recordTier) {
                                case CLASSIC:
                                case STARTER:
                                    output.putString("ID_ENTRY_SN_KEY", sn);
                                    output.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
                                    output.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                                    nextStep = StartAppStep.INPUT_ID_NUM_FOR_ACTIVATED;
                                    break;
                                case LITE:
                                    output.putString("VERIFY_LITE_MRT_SN_KEY", sn);
                                    nextStep = StartAppStep.VERIFY_LITE_MRT;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if(bundle.getBoolean("CARD_RECORD_KYC_READY_KEY", false)) {
                        Log.d("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, CHECK_CARD_RECORD  sn = " + sn);
                        Log.d("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, CHECK_CARD_RECORD  maskedPan = " + maskedPan);
                        output.putString("ID_ENTRY_SN_KEY", sn);
                        output.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
                        output.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                        nextStep = StartAppStep.INPUT_ID_NUM;
                    } else if(Constants.IS_LITE_ENABLED) {
                        output.putString("INPUT_MRT_SN_KEY", sn);
                        nextStep = StartAppStep.INPUT_MRT;
                    } else {
                        showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }

                    break;
                }

                case VERIFY_LITE_MRT:

                    // The register key from MRT verification is paired together with the sn and
                    // maskedPan kept from scanning.
                    regKey = bundle.getString("VERIFY_LITE_MRT_REG_KEY_KEY");

                    /**
                     * set card paired
                     */
                    output = new Bundle();
                    output.putString("SET_CARD_PAIRED_SN_KEY", sn);
                    output.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
                    output.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);

                    nextStep = StartAppStep.SET_CARD_PAIRED;

                    break;

                case HANDLE_T_AND_C:

                    nextStep = StartAppStep.VERIFY_REGISTER_KEY;

                    break;

                case VERIFY_REGISTER_KEY:

                    // A missing key reads as false and takes the removal branch.
                    boolean isVerifySuccess = bundle.getBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY");

                    if(isVerifySuccess) {
                        /**
                         * card pairing matches, proceed to check card record
                         */
                        output = new Bundle();
                        output.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "PC");
                        output.putString("CHECK_CARD_RECORD_SN_KEY", sn);

                        // Unlike the scan path, this record check sends no OTP flag.
                        nextStep = StartAppStep.CHECK_CARD_RECORD_FOR_PAIRED_PC;
                    } else {
                        /**
                         * card pairing does not match, remove the card
                         */
                        nextStep = StartAppStep.REMOVE_CARD_DUE_TO_PAIRING;
                    }

                    break;

                case REMOVE_CARD_DUE_TO_PAIRING:

                    // restartApp replaces the chain, so nextStep stays null.
                    restartApp();

                    break;

                case CHECK_CARD_RECORD_FOR_PAIRED_PC:

                    boolean activate = bundle.getBoolean("CARD_RECORD_ACTIVATE_KEY", false);

                    Tier tier = (Tier) bundle.getSerializable("CARD_RECORD_TIER_KEY");
                    KycSubmissionStatus submissionStatus = (KycSubmissionStatus) bundle.getSerializable("CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY");
                    this.cardTier = tier;
                    this.kycSubmitStatus = submissionStatus;

                    // An activated paired card skips ID entry, PIN setup, SET_CARD_PAIRED and
                    // CLEAR_PREV_CARD_DATA, and goes straight to CLEAR_SAVED_IMSI.
                    if(activate) {
                        /**
                         * card is activated
                         */
                        nextStep = StartAppStep.CLEAR_SAVED_IMSI;
                    } else {
                        /**
                         * card is not activated
                         */
                        /**
                         * check if kyc ready is true
                         * -> go to input ID number
                         * else
                         * -> go to MRT page
                         */
                        output = new Bundle();

                        // When the card is neither KYC-ready nor allowed the MRT path by
                        // IS_LITE_ENABLED, the contact dialog ends the flow.
                        boolean kycReady = bundle.getBoolean("CARD_RECORD_KYC_READY_KEY", false);

                        if(kycReady) {
                            output.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
                            output.putString("ID_ENTRY_SN_KEY", sn);
                            output.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                            nextStep = StartAppStep.INPUT_ID_NUM;
                        } else if(Constants.IS_LITE_ENABLED){
                            output.putString("INPUT_MRT_SN_KEY", sn);
                            nextStep = StartAppStep.INPUT_MRT;
                        } else {
                            showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartPagePlasticCardModeOnlyActivity.this.finish();
                                }
                            });
                        }
                    }

                    break;

                case INPUT_MRT:

                    if(bundle != null) {

                        // Stored for SHOW_READY_TO_SCAN_PAGE, which sends mrt under the MSISDN
                        // key; regKey replaces any earlier value.
                        mrt = bundle.getString("INPUT_MRT_MRT_KEY");
                        regKey = bundle.getString("INPUT_MRT_REG_KEY_KEY");
                        nextStep = StartAppStep.PIN_INIT_FOR_LITE_PC;
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, INPUT_ID_NUM, bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case PIN_INIT_FOR_LITE_PC:

                    if(bundle != null) {

                        // PIN and opt-in are only stored here; they are sent with the activation
                        // request built after the ready-to-scan page returns the nationality.
                        initedPin = bundle.getString("PIN_INIT_FOR_PC_NEW_PIN_KEY");
                        marketingOptIn = extractMarketingOptInValueFromBundle(bundle);
                        nextStep = StartAppStep.SHOW_READY_TO_SCAN_PAGE;
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, currentStep = PIN_INIT_FOR_PC bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case SHOW_READY_TO_SCAN_PAGE:

                    // Nationality comes from this step's result; every other value comes from
                    // fields filled by scanning, MRT input and PIN init.
                    nationality = bundle.getString("ACTIVATE_WITH_NATIONALITY_KEY");
                    nationalityDisplay = bundle.getString("ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY");
                    output = new Bundle();
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY", "PC");
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY", sn);
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY", maskedPan);
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY", nationality);
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY", nationalityDisplay);

                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY", initedPin);
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY", mrt);
                    output.putString("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY", regKey);

                    // The stored text is mapped back to a boolean, for example "TRUE" to true;
                    // when marketingOptIn is null, no opt-in key is put at all.
                    if (marketingOptIn != null) {
                        if (marketingOptIn.equals("FALSE")) {
                            output.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", false);
                        } else if (marketingOptIn.equals("TRUE")) {
                            output.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", true);
                        }
                    }

                    nextStep = StartAppStep.ACTIVATE_WITH_ID_DOC_SCAN;
                    break;

                case ACTIVATE_WITH_ID_DOC_SCAN:

                    // No result flag is read for this step; the chain always continues to the
                    // welcome page.
                    nextStep = StartAppStep.SHOW_WELCOME_PAGE;
                    break;

                case INPUT_ID_NUM_FOR_ACTIVATED:

                    if(bundle != null) {
                        // An already-activated card only re-enters its ID: there is no PIN or
                        // activation step, and the card is marked paired at once with the register
                        // key returned by ID entry.
                        idNum = bundle.getString("INPUT_ID_NUM_ID_NUM_KEY");
                        idType = bundle.getString("ID_ENTRY_ID_TYPE_KEY");
                        regKey = bundle.getString("ID_ENTRY_REG_KEY_KEY");
                        verificationResultActionPerform = (VerifyCustomerResultV2.ActionPerform) bundle.getSerializable("ID_ENTRY_ACTION_PERFORM_KEY");

                        /**
                         * set card paired
                         */

                        output = new Bundle();
                        output.putString("SET_CARD_PAIRED_SN_KEY", sn);
                        output.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
                        output.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);

                        nextStep = StartAppStep.SET_CARD_PAIRED;
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, INPUT_ID_NUM, bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case INPUT_ID_NUM:

                    if(bundle != null) {
                        // The details are held until PIN_INIT_FOR_PC, which sends them with the
                        // new PIN in one activation request.
                        idNum = bundle.getString("INPUT_ID_NUM_ID_NUM_KEY");
                        idType = bundle.getString("ID_ENTRY_ID_TYPE_KEY");
                        regKey = bundle.getString("ID_ENTRY_REG_KEY_KEY");
                        verificationResultActionPerform = (VerifyCustomerResultV2.ActionPerform) bundle.getSerializable("ID_ENTRY_ACTION_PERFORM_KEY");

                        nextStep = StartAppStep.PIN_INIT_FOR_PC;
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, INPUT_ID_NUM, bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case PIN_INIT_FOR_PC:

                    if(bundle != null) {
                        // Builds the ID-number activation request from sn and maskedPan (scanned
                        // or loaded from storage), the idNum, idType and regKey from INPUT_ID_NUM,
                        // and this step's PIN and opt-in.
                        marketingOptIn = extractMarketingOptInValueFromBundle(bundle);

                        initedPin = bundle.getString("PIN_INIT_FOR_PC_NEW_PIN_KEY");

                        output = new Bundle();
                        output.putString("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY", "PC");
                        output.putString("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY", sn);
                        output.putString("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER", idNum);
                        output.putString("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY", idType);
                        output.putString("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY", maskedPan);

                        output.putString("ACTIVATE_WITH_ID_NUMBER_PIN_KEY", initedPin);

                        output.putString("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY", regKey);
                        if (marketingOptIn != null) {
                            if (marketingOptIn.equals("FALSE")) {
                                output.putBoolean("ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY", false);
                            } else if (marketingOptIn.equals("TRUE")) {
                                output.putBoolean("ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY", true);
                            }
                        }

                        nextStep = StartAppStep.ACTIVATE_WITH_ID_NUMBER;
                    } else {
                        Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, currentStep = PIN_INIT_FOR_PC bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }
                    break;

                case ACTIVATE_WITH_ID_NUMBER:

                    if(bundle != null) {
                        // A false or missing result, or a null bundle, finishes the activity
                        // without a dialog.
                        boolean activateResult = bundle.getBoolean("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", false);

                        if(activateResult) {
                            nextStep = StartAppStep.SHOW_WELCOME_PAGE;
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    break;

                case SHOW_WELCOME_PAGE:

                    /**
                     * set card paired
                     */

                    output = new Bundle();
                    // Reached only after a successful activation on either path; marks the card
                    // paired with the current sn, maskedPan and regKey.
                    output.putString("SET_CARD_PAIRED_SN_KEY", sn);
                    output.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
                    output.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);

                    nextStep = StartAppStep.SET_CARD_PAIRED;

                    break;

                case SET_CARD_PAIRED:

                    // After pairing, CLEAR_PREV_CARD_DATA, CLEAR_SAVED_IMSI and REG_GCM run in
                    // that order.
                    nextStep = StartAppStep.CLEAR_PREV_CARD_DATA;

                    break;

                case CLEAR_PREV_CARD_DATA:
                    nextStep = StartAppStep.CLEAR_SAVED_IMSI;

                    break;

                case CLEAR_SAVED_IMSI:
                    nextStep = StartAppStep.REG_GCM;

                    break;

                case REG_GCM:
                    String newRid = null;
                    // A null bundle still moves on, but output stays null, so the RID update
                    // starts with no NEW_RID input.
                    if(bundle != null) {
                        newRid = bundle.getString("REG_GCM_NEW_RID_KEY");

                        output = new Bundle();
                        output.putString("NEW_RID", newRid);
                    }

                    nextStep = StartAppStep.UPDATE_RID_TO_SERVER_FOR_PLASTIC_CARD;
                    break;

                case UPDATE_RID_TO_SERVER_FOR_PLASTIC_CARD:

                    output = new Bundle();
                    // The same input bundle is built in onActivityResult, which re-enters at this
                    // step after the PIN-block or MSISDN screens.
                    output.putSerializable("GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY", CardMode.PLASTIC_CARD);

                    nextStep = StartAppStep.GET_CARD_INFO_FROM_API;
                    break;

                case GET_CARD_INFO_FROM_API:

                    if(bundle != null) {
                        nationality = null;
                        nationality = bundle.getString("GET_CARD_INFO_FROM_API_NATIONALITY_KEY");
                        // A forced MSISDN update takes precedence over every other check; that
                        // screen's result comes back through onActivityResult and re-runs this
                        // step.
                        boolean forceUpdate = bundle.getBoolean("GET_CARD_INFO_FORCE_UPDATE_MSISDN_KEY");

                        if(forceUpdate){
                            forceUpdateMsisdn();
                        } else {
                            // getBoolean yields false for a missing key, so absent flags count as
                            // not blocked; PIN block is checked before master block.
                            Boolean isPinBlocked = bundle.getBoolean("GET_CARD_INFO_IS_PIN_BLOCKED_KEY");
                            Boolean isMasterBlocked = bundle.getBoolean("GET_CARD_INFO_IS_MASTER_BLOCKED_KEY");
                            String accountId = bundle.getString("GET_CARD_INFO_ACCOUNT_ID_KEY");
                            ParentalCtrlInfoRetriever.AccountRelationship accountRelation = (ParentalCtrlInfoRetriever.AccountRelationship) bundle.getSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY");
                            Tier apiTier = (Tier) bundle.getSerializable("GET_CARD_INFO_FROM_API_TIER_KEY");

                            if(isPinBlocked) {
                                goToPinBlockPage();
                            } else if (isMasterBlocked) {
                                showMasterBlockDialog();
                            } else {
                                // LITE, GIFT or an unknown tier always gets FORBIDDEN. Otherwise
                                // the API's relation is stored, and the account ID only for MASTER
                                // or NONE: tier CLASSIC with relation MASTER stores both, while
                                // any other relation stores only the relation.
                                if (apiTier == null || apiTier.equals(Tier.LITE) || apiTier.equals(Tier.GIFT)) {
                                    ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.FORBIDDEN);
                                } else {
                                    ParentalCtrlInfoRetriever.getInstance().setAccountRelation(accountRelation);

                                    if (accountRelation != null && (accountRelation.equals(ParentalCtrlInfoRetriever.AccountRelationship.MASTER) || accountRelation.equals(ParentalCtrlInfoRetriever.AccountRelationship.NONE))) {
                                        ParentalCtrlInfoRetriever.getInstance().setAccountId(accountId);
                                    }
                                }

                                /**
                                 * re-submit id doc scan
                                 */
                                output = new Bundle();
                                // Tier and KYC status come from the earlier card-record check held
                                // in fields, not from apiTier read above.
                                output.putSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_TIER", this.cardTier);
                                output.putSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS", this.kycSubmitStatus);
                                output.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE", "PC");
                                output.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID", sn);
                                output.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN", maskedPan);

                                nextStep = StartAppStep.HANDLE_RESUBMIT_ID_DOC_SCAN;
                            }

                        }
                    } else {
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }

                    break;

                case HANDLE_RESUBMIT_ID_DOC_SCAN:
                    // nationality was read in GET_CARD_INFO_FROM_API. The literal "NA" leads to
                    // UPDATE_NATIONALITY, any other non-empty value goes to the PIN page, and null
                    // or empty ends with an error dialog.
                    if(nationality != null && !nationality.equals("")) {
                        if(nationality.equals("NA")){
                            nextStep = StartAppStep.UPDATE_NATIONALITY;
                        } else {
                            nextStep = StartAppStep.GO_TO_PIN_AT_LAUNCH_PAGE;
                        }
                    } else {
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartPagePlasticCardModeOnlyActivity.this.finish();
                            }
                        });
                    }

                    break;

                case UPDATE_NATIONALITY:
                    // After the update the chain ends at the PIN page, the same as for a valid
                    // nationality.
                    nextStep = StartAppStep.GO_TO_PIN_AT_LAUNCH_PAGE;

                    break;

            }

            // nextStep stays null whenever a case showed a dialog, finished, restarted or launched
            // another activity, and the chain then waits on that.
            if(nextStep != null) {
                if(output != null) {
                    doStartAppSteps(nextStep, output);
                } else {
                    doStartAppSteps(nextStep);
                }
            }

        } else {
            Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, currentStep is null");
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartPagePlasticCardModeOnlyActivity.this.finish();
                }
            });
        }

    }

    private void showMasterBlockDialog() {
        // The dialog uses a custom layout; its quit button dismisses the dialog and finishes the
        // activity, so a master-blocked card cannot continue.
        showErrorDialog(new CustomDialog.CustomDialogInterface() {

            @Override
            public View setDialogViewContent(final int dialogID) {

                // The view is built only for TYPE_CUSTOM_LAYOUT; other IDs get null.
                if (dialogID == CustomDialog.TYPE_CUSTOM_LAYOUT) {
                    View dialogView = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_startpage_card_master_block_dialog, null);

                    CustomButton closeBtn = (CustomButton) dialogView.findViewById(R.id.ui_btn_quit);

                    closeBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissErrorDialog();
                            finish();
                        }
                    });
                    return dialogView;

                }
                return null;
            }
        }, R.layout.activity_startpage_card_master_block_dialog, CustomDialog.TYPE_CUSTOM_LAYOUT);
    }

    /**
     * Force user to update MSISDN
     */
    private void forceUpdateMsisdn() {
        Intent authIntent = new Intent(thisContext, ForceUpdateMsisdnActivity.class);
        // The result returns to onActivityResult under GO_TO_FORCE_UPDATE_MSISDN_REQ_CODE.
        startActivityForResult(authIntent, GO_TO_FORCE_UPDATE_MSISDN_REQ_CODE);
    }

    private void goToPinBlockPage() {
        Intent startIntent = new Intent(thisContext, PINValidationControllerActivity.class);
        // START_STEP opens the controller at its PIN_BLOCK step; RESULT_OK re-enters the chain at
        // the card-info fetch.
        startIntent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);

        startActivityForResult(startIntent, GO_TO_PIN_BLOCK_REQ_CODE);
    }

    private String extractMarketingOptInValueFromBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing PIN_INIT_OPT_IN_KEY reads as false, so a non-null bundle always yields
            // "TRUE" or "FALSE"; only a null bundle gives null.
            if(bundle.getBoolean("PIN_INIT_OPT_IN_KEY")) {
                return "TRUE";
            } else {
                return "FALSE";
            }
        } else {
            return null;
        }
    }
}
