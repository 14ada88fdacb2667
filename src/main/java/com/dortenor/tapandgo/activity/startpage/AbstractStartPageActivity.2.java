package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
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
import com.dortenor.tapandgo.ui.custom.CustomDialog;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * Base start-page activity that launches each setup screen with a request code and turns its
 * result into a Bundle for doNextStep, or finishes the activity when the result is not accepted.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    /**
     * These named request codes share one switch with the literal codes in onActivityResult, so a
     * value equal to any case label there will not compile.
     */
    private static final int WELCOME_ACTIVITY_REQ_CODE = 1033;
    private static final int VERIFY_LITE_MRT_ACTIVITY_REQ_CODE = 1028;
    private static final int VERIFY_PC_MRT_ACTIVITY_REQ_CODE = 1032;
    /**
     * Bundle keys read by the next step; onActivityResult writes them from child results.
     */
    protected static final String VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY = "VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY";
    protected static final String VERIFY_AND_PAIRING_ACTION_PERFORM_KEY = "VERIFY_AND_PAIRING_ACTION_PERFORM_KEY";
    protected static final String VERIFY_AND_PAIRING_IMSI_MATCH_KEY = "VERIFY_AND_PAIRING_IMSI_MATCH_KEY";

    @Inject
    StartPageActivityManager manager;
    @Inject
    MPPControllerImpl mppController;
    protected StartAppStep currentStep;
    protected StartAppStep prevStep;
    WalletPinControllerImpl pinController;
    StorageControllerImpl storageController;
    private CustomDialog updateReminderDialog;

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



    private interface SEEventHandler {

        public void onSEConnected();
    }

    private SEEventHandler seEventHandler = null;

	private String cardModeString = null;

    /**
     * The progress dialog is shown before super.onCreate, so it is already up while the base setup
     * and injection run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));

		// Set before super.onCreate so the flag is already in place when the base class's onCreate
		// runs.
		setActicationFlow(true);
		super.onCreate(savedInstanceState);

        // The injected manager and mppController stay null until this line, so nothing above it
        // may use them.
        ObjectGraph.create(new StartPageActivityModule(this)).inject(this);

		Foreground.setWentToBackground(false);
		// Both singletons are reset each time the start page is created, so image state from an
		// earlier run does not carry over.
		CardImageDownloader.getInstance().reset();
		CardThumbnail.getInstance().reset();

        // Restoring runs after injection, so restoreSavedInstance can use the injected fields.
        if (savedInstanceState != null) {
            this.restoreSavedInstance(savedInstanceState);
        }
    }



    /**
     * Shared keys; VERIFY_PC_MRT_MRT_KEY and VERIFY_PC_MRT_REG_KEY_KEY serve as both the child's
     * result extras and the bundle keys passed on.
     */
    public static final String WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN = "WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN";
	public static final String VERIFY_LITE_MRT_REG_KEY_KEY = "VERIFY_LITE_MRT_REG_KEY_KEY";
    public static final String VERIFY_LITE_MRT_SN_KEY = "VERIFY_LITE_MRT_SN_KEY";
	public static final String VERIFY_PC_MRT_REG_KEY_KEY = "VERIFY_PC_MRT_REG_KEY_KEY";
	public static final String VERIFY_PC_MRT_SN_KEY = "VERIFY_PC_MRT_SN_KEY";
	public static final String VERIFY_PC_MRT_MRT_KEY = "VERIFY_PC_MRT_MRT_KEY";
	public static final String VERIFY_PC_MRT_MASKED_PAN_KEY = "VERIFY_PC_MRT_MASKED_PAN_KEY";



    /**
     * Each accepted result calls doNextStep, with or without a bundle; other results call
     * finish(). Unknown request codes are only logged: the flow neither advances nor finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("testing", "AbstractStartPageActivity, onActivityResult, requestCode= "  + requestCode + ", resultCode= " + resultCode);

		switch (requestCode) {
			case 1001: {
				// Result code 2 also counts as success here, and the code is passed on so the next
				// step can tell it apart from RESULT_OK.
				if (resultCode == RESULT_OK || resultCode == 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("MPP_PERSO_RESULT_CODE_KEY", resultCode);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			// verification
			case 1008: {

                if (resultCode == RESULT_OK) {
					final VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_ACTION_PERFORM");
					Bundle bundle = new Bundle();
					bundle.putSerializable("USER_VERIFY_ACTION_PERFORM_KEY", actionPerform);

                    Log.d("testing", "StartPageActivity, onActivityResult, VERIFICATION_ACTIVITY_REQ_CODE,  doNextStep1");
                    this.doNextStep(bundle);

				} else if (resultCode == 2) {

					final VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_ACTION_PERFORM");

                    Log.d("testing", "AbstractStartPageActivity, onActivityResult, RESULT_CODE_VC_PC_NOT_MATCH , verificationResultActionPerform= " + actionPerform);

					Bundle bundle = new Bundle();
					bundle.putSerializable("USER_VERIFY_ACTION_PERFORM_KEY", actionPerform);
					bundle.putBoolean("USER_VERIFY_SERIAL_NUMBER_MATCH_KEY", false);
					this.doNextStep(bundle);

                } else if (resultCode == 3) {

					Bundle bundle = new Bundle();
					bundle.putBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", true);
					this.doNextStep(bundle);

				} else {
					Log.e("testing", "step: " + currentStep + " fail, request code= " + requestCode + " resultCode1= " + resultCode);
					finish();
				}
				break;
			}



			case 9002:
			case 1002:
			case 1003:
			case 1005:
			case 1007:
			case 1009:
			case 1014:
			case 1017:
			// These screens return no data, so success advances with no bundle.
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

			case 1023: {

                if (resultCode == RESULT_OK) {
					final String newPin = data.getStringExtra("PIN_INIT_FOR_PC_NEW_PIN_KEY");
					// When the extra is missing, opt-in defaults to true.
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
			case 1006: {

                if (resultCode == RESULT_OK) {
					Log.d("testing", "StartPageActivity, onActivityResult, requestCode = " + requestCode);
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

			case 1022: {
				if (resultCode == RESULT_OK) {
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

			case 1034: {

                if (resultCode == RESULT_OK) {
					Log.d("testing", "StartPageActivity, onActivityResult, requestCode = " + requestCode);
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

			case 1020: {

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
					// The not-found flag is written as false on success, so the next step always
					// finds the key, whatever the result.
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false);
					this.doNextStep(bundle);

				} else if (resultCode == 4) {

					Bundle bundle = new Bundle();
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case 1024: {

                if (resultCode == RESULT_OK) {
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
			case 1004:
			case 1016: {
				this.doNextStep();
				break;
			}

			case 1019: {

                if (resultCode == RESULT_OK) {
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

			case 1010: {

                if (resultCode == RESULT_OK) {
					VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) data.getSerializableExtra("VERIFICATION_FOR_PLASTIC_CARD_ACTION_PERFORM");
					Bundle bundle = new Bundle();
					bundle.putSerializable(VERIFY_AND_PAIRING_ACTION_PERFORM_KEY, actionPerform);
					this.doNextStep(bundle);

				} else if (resultCode == 2) {
					Bundle bundle = new Bundle();
					bundle.putBoolean(VERIFY_AND_PAIRING_IMSI_MATCH_KEY, false);
					this.doNextStep(bundle);
				} else if (resultCode == 3) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("START_APP_STEP_USER_CLICKED_BACK_KEY", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case 1025: {

            if (resultCode == RESULT_OK) {
                final String encryptedPan = data.getStringExtra("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY");
                Bundle bundle = new Bundle();
                // The encrypted PAN is only added when it is non-blank, so the next step must
                // treat a missing key as "no PAN".
                if (!StringUtilities.isNullOrTrimmedEmpty(encryptedPan)) {
                    bundle.putString("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY", encryptedPan);
                }
                doNextStep(bundle);
            } else {
                finish();
            }

            break;
        }

			case 1026: {

                if (resultCode == RESULT_OK) {
					// Defaults to false when the child returned no result flag.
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

			case 1021: {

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

				} else if (resultCode == 3) {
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

				} else if (resultCode == 4) {

					Bundle bundle = new Bundle();
					bundle.putBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", true);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case 1015: {

                if (resultCode == RESULT_OK) {

					boolean isSelectDownload = data.getBooleanExtra("DOWNLOAD_CARD_ACTIVITY_IS_DOWNLOAD_CARD", false);
					Bundle bundle = new Bundle();
					bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", isSelectDownload);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case 1011:
			case 1035: {

                if (resultCode == RESULT_OK) {
					this.doNextStep();
				} else {

					finish();
				}
				break;
			}


			case 1018: {

                if (resultCode == RESULT_OK) {
					// The intent key and the bundle key differ; the value is passed on unchanged,
					// and it is null if the extra was absent.
					CardMode cardMode = (CardMode)data.getSerializableExtra("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY");
					Bundle bundle = new Bundle();
					bundle.putSerializable("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY", cardMode);
					this.doNextStep(bundle);
				} else {
					finish();
				}

				break;
			}

			case 1029: {

                if (resultCode == RESULT_OK) {
					// Missing booleans default to false, and a missing tier or submission status
					// arrives as null.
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
					// The reg key comes back under the OTP extra name but is passed on under
					// VERIFY_LITE_MRT_REG_KEY_KEY.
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

			case 1030: {

                if (resultCode == RESULT_OK) {

					// Defaults to false (not matched) when the extra is missing.
					boolean matched = data.getBooleanExtra("ATTACH_PC_TO_VC_RESULT_KEY", false);

					Bundle bundle = new Bundle();
					bundle.putBoolean("ATTACH_PC_TO_VC_RESULT_KEY", matched);


					doNextStep(bundle);

				} else {
					finish();
				}
				break;
			}


			case 1031: {
				if (resultCode == RESULT_OK) {
					// The flow advances only after the user dismisses the completion dialog, not
					// as soon as the result arrives.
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
				Log.e("testing", "step: " + currentStep + " fail, unexpected request code= " + requestCode + ", resultCode= " + resultCode);
				break;
		}
	}

}
