/*
 * Runs the start-up flow for a device that is not in plastic-card-only mode, as a chain of
 * StartAppStep values. The superclass runs a step through doStartAppSteps and reports its outcome
 * to doNextStep as a Bundle; doNextStep reads currentStep and that Bundle, picks the next step
 * and, where needed, builds a Bundle of inputs for it. Fields such as the ID number, MSISDN, tier,
 * KYC status, nationality and marketing opt-in are filled in by earlier steps and read by later
 * ones, and they are written to and read back from saved instance state so a recreated activity
 * keeps them. A branch ends the chain by leaving no next step: it shows a dialog that finishes the
 * activity, calls restartApp, or opens a plastic-card start page, and when that page returns
 * onActivityResult finishes this activity.
 */
package com.dortenor.tapandgo.activity.startpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.MPPPersoActivity;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.card.KycSubmissionStatus;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

/**
 * Besides the start-up steps it reaches through the superclass, it opens the plastic-card-only
 * start page for a result and the add-plastic-card page without one.
 */
public class StartPageNonPlasticCardModeActivity extends AbstractStartPageActivity
		implements CustomDialog.CustomDialogInterface {

	/**
	 * Request code used when opening the plastic-card-only start page; onActivityResult finishes
	 * this activity when it comes back, whatever the result code.
	 */
	private static final int START_PAGE_NON_PC_START_PAGE_PC_REQ_CODE = 1500;
	/**
	 * onActivityResult also finishes this activity for this request code.
	 */
	private static final int START_PAGE_NON_PC_ADD_PLASTIC_CARD_REQ_CODE = 1501;

	/**
	 * Filled from ID_ENTRY_ACTION_PERFORM_KEY in the INPUT_ID_NUM step and kept across recreation
	 * through saved instance state.
	 */
	private VerifyCustomerResultV2.ActionPerform verificationResultActionPerform = null;

	/**
	 * Boxed so that null can mean "not yet read from the launching intent"; onCreate fills it only
	 * while it is null, and the CHECK_PLASTIC_CARD_PAIRED step unboxes it.
	 */
	private Boolean isAddPlasticCard = null;
	/**
	 * Same null rule as isAddPlasticCard; the VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC step
	 * unboxes it to decide whether the card-mode choice is skipped.
	 */
	private Boolean isAddVirtualCard = null;

	/**
	 * Holds one of three values: null while CHECK_CARD_RECORD_FOR_ADDED_CARD has not run, or
	 * "TRUE" / "FALSE" from that step's KYC-ready flag. The MPP_PERSO step uses it to choose where
	 * to go after a successful personalisation.
	 */
	String isKycReadyAddCard = null;
	String idNum = null;
	String idType = null;
	String msisdn = null;
	String maskedPan = null;
	String userId = null;
	String nationality = null;
	String nationalityDisplay = null;
	/**
	 * Holds "TRUE", "FALSE" or null as returned by extractMarketingOptInValueFromBundle; while
	 * null the activation steps get no opt-in flag at all.
	 */
	String marketingOptIn = null;
	/**
	 * Set together with kycSubmitStatus by the two card-record steps and passed on to
	 * HANDLE_RESUBMIT_ID_DOC_SCAN; if neither card-record step has run, both are still null at
	 * that point.
	 */
	Tier cardTier = null;
	KycSubmissionStatus kycSubmitStatus = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A flag that is already non-null, such as one restored from saved state, is not
		// overwritten by the intent's value.
		if (isAddPlasticCard == null) {
			isAddPlasticCard = manager.getAddPCFlagValueFromIntent(getIntent());
		}

		if (isAddVirtualCard == null) {
			isAddVirtualCard = manager.getAddVCFlagValueFromIntent(getIntent());
		}

		Log.d("testing", "StartPageNonPlasticCardModeActivity, onCreate, isAddPlasticCard = " + isAddPlasticCard);

		// The flow starts at CHECK_MPP_PERSOED only when no step is current; if currentStep
		// already holds a value, onCreate starts nothing.
		if (currentStep == null) {
			doStartAppSteps(StartAppStep.CHECK_MPP_PERSOED);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Every field that a later step reads is saved here, and restoreSavedInstance reads them
		// back under the same keys, so a key added to one method must be added to the other.
		outState.putBoolean("isAddPlasticCard", isAddPlasticCard);
		outState.putBoolean("isAddVirtualCard", isAddVirtualCard);
		outState.putString("idNum", idNum);
		outState.putString("idType", idType);
		outState.putString("msisdn", msisdn);
		outState.putString("isKycReadyAddCard", isKycReadyAddCard);
		outState.putString("marketingOptIn", marketingOptIn);
		outState.putString("maskedPan", maskedPan);
		outState.putString("userId", userId);
		outState.putString("nationality", nationality);
		outState.putString("nationalityDisplay", nationalityDisplay);

		// The enum-like values go through putSerializable and are cast back on restore; a null
		// value stays null.
		outState.putSerializable("verificationResultActionPerform", verificationResultActionPerform);

		outState.putSerializable("cardTier", cardTier);
		outState.putSerializable("kycSubmitStatus", kycSubmitStatus);
	}

	@Override
	protected void restoreSavedInstance(Bundle savedInstanceState) {
		super.restoreSavedInstance(savedInstanceState);
		// getBoolean yields false when the key is absent, so a restored flag is never null after
		// this point.
		this.isAddPlasticCard = savedInstanceState.getBoolean("isAddPlasticCard");
		this.isAddVirtualCard = savedInstanceState.getBoolean("isAddVirtualCard");
		this.idNum = savedInstanceState.getString("idNum");
		this.idType = savedInstanceState.getString("idType");
		this.msisdn = savedInstanceState.getString("msisdn");
		this.isKycReadyAddCard = savedInstanceState.getString("isKycReadyAddCard");
		this.marketingOptIn = savedInstanceState.getString("marketingOptIn");
		this.maskedPan = savedInstanceState.getString("maskedPan");
		this.userId = savedInstanceState.getString("userId");
		this.nationality = savedInstanceState.getString("nationality");
		this.nationalityDisplay = savedInstanceState.getString("nationalityDisplay");

		// getSerializable returns null for a missing key, and the cast keeps that null.
		this.verificationResultActionPerform =
				(VerifyCustomerResultV2.ActionPerform) savedInstanceState.getSerializable("verificationResultActionPerform");

		this.cardTier = (Tier) savedInstanceState.getSerializable("cardTier");
		this.kycSubmitStatus = (KycSubmissionStatus) savedInstanceState.getSerializable("kycSubmitStatus");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("testing", "StartPageNonPlasticCardModeActivity, onActivityResult requestCode = " + requestCode);
		// Both request codes finish this activity, so going back from the plastic-card pages does
		// not show this start page again; any other code is ignored here.
		if (requestCode == START_PAGE_NON_PC_START_PAGE_PC_REQ_CODE) {
			finish();
		} else if (requestCode == START_PAGE_NON_PC_ADD_PLASTIC_CARD_REQ_CODE) {
			finish();
		}

	}

	@Override
	protected void doNextStep(Bundle params) {
		// Each case sets nextStep, and optionally paramsForNextStep, from the finished step's
		// Bundle; cases that show a dialog, open another activity or restart the app leave
		// nextStep null, so nothing is dispatched at the end. Some cases check params for null and
		// others read it directly.
		if (currentStep != null) {
			StartAppStep nextStep = null;
			Bundle paramsForNextStep = null;

			switch (currentStep) {
				// The user's choice between downloading the virtual card and using the plastic
				// card: the download answer goes to the terms step for a device with a paired
				// plastic card, while the other answer records the plastic-card choice before
				// opening the plastic-card-only page.
				case USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_NOT_MPP_PERSOED:
					if (params.getBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY")) {
						nextStep = StartAppStep.FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED;
					} else {
						manager.setUserSelectedPCModeFlag();
						goToPlasticCardModeOnlyStartPage();
					}
					break;
				// The same choice after the virtual and plastic cards were found not to match;
				// choosing download goes through CLEAR_PAIRED_PC_DATA, which then leads to
				// MPP_PERSO.
				case USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_VC_SN_NOT_MATCH:
					if (params.getBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY")) {
						nextStep = StartAppStep.CLEAR_PAIRED_PC_DATA;
					} else {
						manager.setUserSelectedPCModeFlag();
						goToPlasticCardModeOnlyStartPage();
					}
					break;
				case CHECK_MPP_PERSOED:

					// A missing key counts as not personalised. The not-personalised path needs a
					// connection: the next step shows an error and finishes when offline.
					boolean isPersoed = params.getBoolean("IS_PERSOED_KEY", false);
					if (isPersoed) {
						nextStep = StartAppStep.HANDLE_T_AND_C;
					} else {
						nextStep = StartAppStep.CHECK_INTERNET_FOR_NOT_MPP_PERSOED_VC;
					}

					break;
				case SHOW_INTRO:
					// Leads to the same pairing check that FORCE_SHOW_TUTORIAL leads to.
					nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC;
					break;
				case HANDLE_T_AND_C:

					// Online, the card record is looked up with user type "VC", the IMSI as serial
					// number and no OTP; offline, only what CHECK_ACTIVATED_IN_SE reports can be
					// used.
					if (CommonUtilities.isConnectedToNetwork(thisContext)) {
						// Online
						nextStep = StartAppStep.CHECK_CARD_RECORD;

						paramsForNextStep = new Bundle();
						paramsForNextStep.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "VC");
						paramsForNextStep.putString("CHECK_CARD_RECORD_SN_KEY", CommonUtilities.getIMSI(thisContext));
						paramsForNextStep.putBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY", false);

					} else {
						// Offline
						nextStep = StartAppStep.CHECK_ACTIVATED_IN_SE;
					}

					break;
				case CHECK_INTERNET_FOR_NOT_MPP_PERSOED_VC:
					if (params.getBoolean("CHECK_INTERNET_IS_CONNECTED_KEY", false)) {
						nextStep = StartAppStep.CHECK_USER_SELECTED_PC_MODE_FLAG;
					} else {
						showErrorDialog(R.string.activity_start_no_connect_no_mpp, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case CHECK_USER_SELECTED_PC_MODE_FLAG:
					// When this flag is set the tutorial and the remaining virtual-card steps are
					// skipped and the plastic-card-only page is opened.
					if (params.getBoolean("CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY")) {
						goToPlasticCardModeOnlyStartPage();
					} else {
						nextStep = StartAppStep.FORCE_SHOW_TUTORIAL;
					}
					break;
				case FORCE_SHOW_TUTORIAL:
					nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC;
					break;
				case REMOVE_ALL_DATA_DUE_TO_PAIRING:
					// The pairing data was removed, so the flow starts over through restartApp
					// instead of going to another step.
					restartApp();
					break;
				case MPP_PERSO:
					// -99 is the value used when the key is missing; it matches no case below, so
					// the flow stops without a dialog.
					int resultCode = params.getInt("MPP_PERSO_RESULT_CODE_KEY", -99);

					switch (resultCode) {
						case Activity.RESULT_OK:
							// Null means the add-card record check never ran, so the flow takes
							// the same online/offline choice as HANDLE_T_AND_C.
							if (isKycReadyAddCard == null) {
								if (CommonUtilities.isConnectedToNetwork(thisContext)) {
									// Online
									nextStep = StartAppStep.CHECK_CARD_RECORD;

									paramsForNextStep = new Bundle();
									paramsForNextStep.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "VC");
									paramsForNextStep.putString("CHECK_CARD_RECORD_SN_KEY", CommonUtilities.getIMSI(thisContext));
									paramsForNextStep.putBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY", false);

								} else {
									// Offline
									nextStep = StartAppStep.CHECK_ACTIVATED_IN_SE;
								}

							} else if (isKycReadyAddCard.equals("TRUE")) {
								// "TRUE" is only set after the add-card check, whose next step
								// collected the ID number, so the flow goes straight to the PIN
								// check.
								nextStep = StartAppStep.CHECK_PIN_STATUS;
							} else if (isKycReadyAddCard.equals("FALSE")) {

								// Only when the Lite constant is on can a card without KYC
								// continue, by way of the Lite PIN check; otherwise an error
								// dialog finishes the activity.
								if (Constants.IS_LITE_ENABLED) {
									// Go to PIN init for Lite
									nextStep = StartAppStep.CHECK_PIN_STATUS_FOR_LITE;
								} else {
									// Cannot add card for not KYC ready due to not requirement
									showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
								}

							} else {
								// Should not reach this case
								Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, MPP_PERSO isKycReadyAddCard unexpected value");
								showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});	
							}

							break;
						// The personalisation page asked to activate the plastic card instead, so
						// the plastic-card choice is recorded and the plastic-card-only page is
						// opened.
						case MPPPersoActivity.ACTIVITY_RESULT_CODE_ACTIVATE_PC:
							// Switch to plastic card mode
							manager.setUserSelectedPCModeFlag();
							goToPlasticCardModeOnlyStartPage();
							break;
						// Any other result code, for example a cancelled personalisation, leaves
						// no next step and shows nothing.
						default:
							break;
					}
					break;
				case CHECK_CARD_RECORD:

					// Both flags default to false when missing. activate is checked first, so
					// activate=true with KYC-ready=false still goes to CHECK_PLASTIC_CARD_PAIRED.
					boolean isKycReadyVc = params.getBoolean("CARD_RECORD_KYC_READY_KEY", false);
					boolean activate = params.getBoolean("CARD_RECORD_ACTIVATE_KEY", false);

					// Stored for the later resubmit step, as is cardTier.
					kycSubmitStatus = (KycSubmissionStatus) params.getSerializable(
							"CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY");

					cardTier = (Tier) params.getSerializable("CARD_RECORD_TIER_KEY");

					// Kept for the activation steps, which pass it on as the MSISDN.
					msisdn = params.getString("CHECK_CARD_RECORD_MSISDN_KEY");

					// Built on every branch, so even the activate branch passes an empty Bundle to
					// its next step.
					paramsForNextStep = new Bundle();

					if (activate) {
						nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
					} else if (isKycReadyVc) {
						// A KYC-ready card goes to ID entry for the IMSI, with "VC" as user type
						// and asking that a missing KYC record be reported back.
						nextStep = StartAppStep.INPUT_ID_NUM;
						paramsForNextStep.putString("ID_ENTRY_SN_KEY", CommonUtilities.getIMSI(thisContext));
						paramsForNextStep.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "VC");
						paramsForNextStep.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", true);

					} else {
						// Not activated and not KYC ready: same Lite rule as in the MPP_PERSO
						// step.
						if (Constants.IS_LITE_ENABLED) {
							// Go to PIN init for Lite
							nextStep = StartAppStep.CHECK_PIN_STATUS_FOR_LITE;
						} else {
							// Cannot add card for not KYC ready due to not requirement
							showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}

					}
					break;
				case CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_MPP_PERSOED_VC:

					// Reads false when the key is missing, which leads to the no-plastic-card
					// terms path.
					boolean isPCPaired = params.getBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY");

					if (isPCPaired) {
						nextStep = StartAppStep.VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC;
					} else {
						nextStep = StartAppStep.FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_NO_PC_PAIRED;
					}
					break;
				case VERIFY_REGISTER_KEY_FOR_NOT_MPP_PERSOED_VC:
					if (params.getBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY")) {
						// With the add-virtual-card flag the user is not asked to choose between
						// modes; a failed key check removes all data.
						if (isAddVirtualCard) {
							nextStep = StartAppStep.FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED;
						} else {
							nextStep = StartAppStep.USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_NOT_MPP_PERSOED;
						}
					} else {
						nextStep = StartAppStep.REMOVE_ALL_DATA_DUE_TO_PAIRING;
					}
					break;

				case FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_NO_PC_PAIRED:
					// Without a paired plastic card the user picks which card to activate after
					// the terms.
					nextStep = StartAppStep.SELECT_CARD_TO_ACTIVATE;
					break;
				case FORCE_SHOW_T_AND_C_FOR_NOT_PERSOED_VC_WITH_PC_PAIRED:
					// With a paired plastic card the card record is checked for the virtual card
					// being added, using the same lookup inputs as HANDLE_T_AND_C.
					nextStep = StartAppStep.CHECK_CARD_RECORD_FOR_ADDED_CARD;

					paramsForNextStep = new Bundle();
					paramsForNextStep.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "VC");
					paramsForNextStep.putString("CHECK_CARD_RECORD_SN_KEY", CommonUtilities.getIMSI(thisContext));
					paramsForNextStep.putBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY", false);
					break;
				case CHECK_CARD_RECORD_FOR_ADDED_CARD:
					// The KYC answer is stored as the string "TRUE" or "FALSE" because MPP_PERSO
					// reads it later to choose its next step.
					if (params != null) {
						msisdn = params.getString("CHECK_CARD_RECORD_MSISDN_KEY");
						boolean isKycReadyForAddCard = params.getBoolean("CARD_RECORD_KYC_READY_KEY", false);

						kycSubmitStatus = (KycSubmissionStatus) params.getSerializable(
								"CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY");
						cardTier = (Tier) params.getSerializable("CARD_RECORD_TIER_KEY");

						if (isKycReadyForAddCard) {
							isKycReadyAddCard = "TRUE";
							nextStep = StartAppStep.INPUT_ID_NUM_FOR_ADD_CARD;

							paramsForNextStep = new Bundle();
							paramsForNextStep.putString("ID_ENTRY_SN_KEY", CommonUtilities.getIMSI(thisContext));
							// The stored plastic card's serial number goes to ID entry alongside
							// the IMSI, so that step can report whether the virtual and plastic
							// cards match.
							paramsForNextStep.putString("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY",
									PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext,
											PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER));
							paramsForNextStep.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "VC");
							paramsForNextStep.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", true);
						} else {
							Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_CARD_RECORD_FOR_ADDED_CARD, Lite VC should not override paired PC");
							// "FALSE" is stored before the dialog, although the dialog's button
							// then finishes the activity.
							isKycReadyAddCard = "FALSE";
							showErrorDialog(R.string.activity_start_lite_add_vc_no_kyc, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_CARD_RECORD_FOR_ADDED_CARD bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case INPUT_ID_NUM_FOR_ADD_CARD:
					if (params != null) {
						idNum = params.getString("INPUT_ID_NUM_ID_NUM_KEY");
						idType = params.getString("ID_ENTRY_ID_TYPE_KEY");
						boolean isVcPcMatch = params.getBoolean("INPUT_ID_NUM_VC_PC_MATCH_KEY", false);

						// A missing KYC record is checked first, so it wins over the match flag; a
						// match goes to personalisation and a mismatch goes to the mode choice for
						// a non-matching card.
						if (params.getBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false)) {
							showErrorDialog(R.string.activity_start_pc_add_vc_id_not_match, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						} else if (isVcPcMatch) {
							nextStep = StartAppStep.MPP_PERSO;
						} else {
							Log.d("testing", "StartPageNonPlasticCardModeActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_CARD, VC PC not match");
							nextStep = StartAppStep.USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_FOR_VC_SN_NOT_MATCH;
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_CARD bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case SELECT_CARD_TO_ACTIVATE:
					// Both virtual-card modes lead to personalisation, the plastic-card mode opens
					// the plastic-card-only page, and any other mode leaves no next step.
					CardMode cardModeSelected = (CardMode) params.getSerializable("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_KEY");
					if (cardModeSelected != null) {

						Log.d("testing", "StartPageNonPlasticCardModeActivity, doNextStep, selected = " + cardModeSelected);

						switch (cardModeSelected) {
							case VIRTUAL_CARD:
							case VIRTUAL_PLASTIC_CARD:
								nextStep = StartAppStep.MPP_PERSO;
								break;
							case PLASTIC_CARD:
								goToPlasticCardModeOnlyStartPage();
								break;
							default:
								break;
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, selected is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

					break;
				case INPUT_ID_NUM:

					if (params != null) {
						idNum = params.getString("INPUT_ID_NUM_ID_NUM_KEY");
						idType = params.getString("ID_ENTRY_ID_TYPE_KEY");
						verificationResultActionPerform = (VerifyCustomerResultV2.ActionPerform)
								params.getSerializable("ID_ENTRY_ACTION_PERFORM_KEY");

						// No KYC record: a yes/no dialog either starts the Lite PIN check directly
						// from its click handler or finishes. nextStep stays null here, so nothing
						// else is dispatched.
						if (params.getBoolean("INPUT_ID_NUM_KYC_CARD_RECORD_IS_NOT_FOUND", false)) {
							// Kyc card record not found. Offer to go PIN init page for Lite
							showYesNoDialog(null, getString(R.string.activity_start_kyc_record_not_found_alert), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									doStartAppSteps(StartAppStep.CHECK_PIN_STATUS_FOR_LITE);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						} else {
							// A KYC record was found, so the PIN check runs next and then leads to
							// ID-number activation.
							nextStep = StartAppStep.CHECK_PIN_STATUS;
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, INPUT_ID_NUM, bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

					break;
				case ACTIVATE_WITH_ID_NUMBER:
					if (params != null) {
						// Only a successful activation passes its encrypted PAN to the
						// storage-applet write; a failure or a null Bundle finishes without a
						// dialog.
						boolean resultOk = params.getBoolean("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", false);
						if (resultOk) {
							String encryptedPan = params.getString("ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY");

							paramsForNextStep = new Bundle();
							paramsForNextStep.putString("WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN", encryptedPan);

							nextStep = StartAppStep.WRITE_TO_STORAGE_APPLET;
						} else {
							finish();
						}
					} else {
						finish();
					}
					break;
				case ACTIVATE_WITH_ID_DOC_SCAN:
					// This path checks no success flag; a non-null Bundle always forwards its
					// encrypted PAN, which may be null.
					if (params != null) {
						String encryptedPan = params.getString("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY");

						paramsForNextStep = new Bundle();
						paramsForNextStep.putString("WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN", encryptedPan);

						nextStep = StartAppStep.WRITE_TO_STORAGE_APPLET;
					} else {
						finish();
					}
					break;

				case GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE:
					// Builds the ID-number activation inputs from the card info in params plus the
					// ID type, ID number and MSISDN kept from earlier steps; the email is always
					// null. A null Bundle leaves no next step.
					if (params != null) {
						Log.d("testing", "GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE, ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY = " + params.getString("GET_VC_CARD_INFO_ID"));
						Log.d("testing", "GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE, ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY = " + params.getString("GET_VC_CARD_INFO_IDENTITY_TYPE"));
						Log.d("testing", "GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE, ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY = " + params.getString("GET_VC_CARD_INFO_MASKED_PAN"));


						nextStep = StartAppStep.ACTIVATE_WITH_ID_NUMBER;
						paramsForNextStep = new Bundle();
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY", params.getString("GET_VC_CARD_INFO_ID"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY", params.getString("GET_VC_CARD_INFO_IDENTITY_TYPE"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY", idType);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER", idNum);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY", params.getString("GET_VC_CARD_INFO_MASKED_PAN"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY", null);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY", msisdn);

						// The opt-in flag goes under the
						// ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY name in both activation
						// paths. It is set only by the PIN-init steps, so when CHECK_PIN_STATUS
						// finds the PIN already set, marketingOptIn is still null and the key is
						// left out.
						if (marketingOptIn != null) {
							if (marketingOptIn.equals("FALSE")) {
								paramsForNextStep.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", false);
							} else if (marketingOptIn.equals("TRUE")) {
								paramsForNextStep.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", true);
							}
						}
					}
					break;
				case GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE:
					if (params != null) {
						// The user ID and masked PAN are kept in fields, while nationality comes
						// from SHOW_READY_TO_SCAN_PAGE.
						userId = params.getString("GET_VC_CARD_INFO_ID");
						maskedPan = params.getString("GET_VC_CARD_INFO_MASKED_PAN");
						nextStep = StartAppStep.ACTIVATE_WITH_ID_DOC_SCAN;
						paramsForNextStep = new Bundle();
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY", params.getString("GET_VC_CARD_INFO_ID"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY", params.getString("GET_VC_CARD_INFO_IDENTITY_TYPE"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY", params.getString("GET_VC_CARD_INFO_MASKED_PAN"));
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY", nationality);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY", nationalityDisplay);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY", null);
						paramsForNextStep.putString("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY", msisdn);

						if (marketingOptIn != null) {
							if (marketingOptIn.equals("FALSE")) {
								paramsForNextStep.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", false);
							} else if (marketingOptIn.equals("TRUE")) {
								paramsForNextStep.putBoolean("ACTIVATE_WITH_ID_DOC_SCAN_OPT_IN_PROMOTIONS_KEY", true);
							}
						}

					}

					break;
				case GET_CARD_INFO_FROM_API:
					if (params != null) {
						// The nationality read here replaces the one from the scan page and is
						// checked later in HANDLE_RESUBMIT_ID_DOC_SCAN.
						nationality = null;
						nationality = params.getString("GET_CARD_INFO_FROM_API_NATIONALITY_KEY");

						// getBoolean defaults to false, so a missing key counts as not blocked.
						Boolean isBlocked = params.getBoolean("GET_CARD_INFO_IS_MASTER_BLOCKED_KEY");
						String accountId = params.getString("GET_CARD_INFO_ACCOUNT_ID_KEY");
						Tier tier = (Tier) params.getSerializable("GET_CARD_INFO_FROM_API_TIER_KEY");
						ParentalCtrlInfoRetriever.AccountRelationship accountRelationship = (ParentalCtrlInfoRetriever.AccountRelationship) params.getSerializable("GET_CARD_INFO_ACCOUNT_RELATION_KEY");

						Log.d("testing", "StartPageNonPlasticCardModeActivity, GET_CARD_INFO_FROM_API, accountRelationship = " + accountRelationship);

						// A blocked card shows the blocking dialog, which only offers quit, and
						// the chain stops.
						if (isBlocked) {
							showMasterBlockDialog();
						} else {

							// Only a non-null tier other than LITE and GIFT keeps its account
							// relationship, and the account ID is stored only for MASTER or NONE.
							// For example, tier LITE sets FORBIDDEN whatever relationship came
							// back, and tier null does the same.
							if ((tier != null) && (!tier.equals(Tier.LITE)) && (!tier.equals(Tier.GIFT))) {
								ParentalCtrlInfoRetriever.getInstance().setAccountRelation(accountRelationship);
								if ((accountRelationship != null) &&
										(accountRelationship.equals(ParentalCtrlInfoRetriever.AccountRelationship.MASTER) ||
												accountRelationship.equals(ParentalCtrlInfoRetriever.AccountRelationship.NONE))) {
									ParentalCtrlInfoRetriever.getInstance().setAccountId(accountId);
								}
							} else {
								ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.FORBIDDEN);
							}

							nextStep = StartAppStep.SHOW_NFC_POSITION;
						}
					} else {
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case CHECK_PIN_STATUS:
					// NOT_SET goes to PIN setup first; the three set states go straight to card
					// info for ID-number activation; any other state leaves no next step, and a
					// missing status shows an error.
					BasePinStatus.PinStatus1 pinStatus =
							(BasePinStatus.PinStatus1) params.getSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY");

					if (pinStatus != null) {
						switch (pinStatus) {
							case NOT_SET:
								Log.v("testing", "StartPageNonPlasticCardModeActivity, CHECK_PIN_STATUS, PIN not initialized");
								nextStep = StartAppStep.HANDLE_PIN_INIT;
								break;
							case VERIFIED:
							case NOT_VERIFIED:
							case BLOCKED:
								Log.v("testing", "StartPageNonPlasticCardModeActivity, CHECK_PIN_STATUS, PIN  initialized");
								nextStep = StartAppStep.GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE;
								break;
							default:
								break;
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_PIN_STATUS, bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

					break;
				case CHECK_PIN_STATUS_FOR_LITE:
					// Lite variant: the same status split as CHECK_PIN_STATUS, but both branches
					// end at the ready-to-scan page instead of ID-number activation.
					BasePinStatus.PinStatus1 pinStatusForLite =
							(BasePinStatus.PinStatus1) params.getSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY");

					if (pinStatusForLite != null) {
						switch (pinStatusForLite) {
							case NOT_SET:
								Log.v("testing", "StartPageNonPlasticCardModeActivity, CHECK_PIN_STATUS_FOR_LITE, PIN not initialized");
								nextStep = StartAppStep.HANDLE_PIN_INIT_FOR_LITE;
								break;
							case VERIFIED:
							case NOT_VERIFIED:
							case BLOCKED:
								Log.v("testing", "StartPageNonPlasticCardModeActivity, CHECK_PIN_STATUS_FOR_LITE, PIN  initialized");
								nextStep = StartAppStep.SHOW_READY_TO_SCAN_PAGE;
								break;
							default:
								break;
						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_PIN_STATUS, bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

					break;
				case HANDLE_PIN_INIT:

					// Records the opt-in answer from PIN setup, which the ID-number activation
					// step reads next.
					marketingOptIn = extractMarketingOptInValueFromBundle(params);
					nextStep = StartAppStep.GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE;
					break;
				case HANDLE_PIN_INIT_FOR_LITE:

					// Same as HANDLE_PIN_INIT, but the document-scan activation reads the answer.
					marketingOptIn = extractMarketingOptInValueFromBundle(params);
					nextStep = StartAppStep.SHOW_READY_TO_SCAN_PAGE;

					break;
				case SHOW_READY_TO_SCAN_PAGE:
					// When params is null the nationality fields keep their earlier values and the
					// next step runs without inputs.
					if (params != null) {
						nationality = params.getString("ACTIVATE_WITH_NATIONALITY_KEY");
						nationalityDisplay = params.getString("ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY");

						paramsForNextStep = new Bundle();
						paramsForNextStep.putString("ACTIVATE_WITH_NATIONALITY_KEY", nationality);
					}
					nextStep = StartAppStep.GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE;
					break;
				case WRITE_TO_STORAGE_APPLET:
					// After the PAN is written, the welcome page is shown and then the pairing
					// check runs.
					nextStep = StartAppStep.SHOW_WELCOME_PAGE;
					break;
				case SHOW_WELCOME_PAGE:
					nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
					break;
				case CHECK_PLASTIC_CARD_PAIRED:
					// A paired plastic card needs the network to verify its register key, so
					// offline the activity finishes after an error. Without a pairing, the
					// add-plastic-card flag either opens the add-card page or stores virtual-card
					// mode.
					boolean isPlasticCardPaired = params.getBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY");

					if (isPlasticCardPaired) {

						if (CommonUtilities.isConnectedToNetwork(thisContext)) {
							// Online
							nextStep = StartAppStep.VERIFY_REGISTER_KEY;
						} else {
							// Offline
							showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}
					} else {
						if (isAddPlasticCard) {
							goToAddPlasticCardFlow();
						} else {

							// Go to VC mode
							manager.storeCardMode(thisContext, "VIRTUAL_CARD");
							nextStep = StartAppStep.CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED;
						}
					}
					break;
				case VERIFY_REGISTER_KEY:
					// A wrong key removes only the previously paired plastic card and then
					// restarts.
					boolean isRegKeyCorrect = params.getBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY");
					if (isRegKeyCorrect) {
						nextStep = StartAppStep.CHECK_VC_PC_SAME_ACCOUNT;
					} else {
						// Reg key not correct
						nextStep = StartAppStep.REMOVE_PREV_PAIRED_PC_ONLY;
					}
					break;
				case REMOVE_PREV_PAIRED_PC_ONLY:
					restartApp();
					break;
				case CHECK_VC_PC_SAME_ACCOUNT:
					// Same account and active plastic card stores the combined mode; same account
					// but inactive card clears the pairing and personalises again; a different
					// account removes the card and restarts.
					boolean isSameAccount = params.getBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY");
					boolean isPCActive = params.getBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY");
					if (isSameAccount) {
						if (isPCActive) {
							// Go to VC PC mode
							manager.storeCardMode(thisContext, "PLASTIC_VIRTUAL_CARD");
							nextStep = StartAppStep.CHECK_IMSI_CHANGE_FOR_PC_VC_MODE;
						} else {
							nextStep = StartAppStep.CLEAR_PAIRED_PC_DATA;
						}
					} else {
						nextStep = StartAppStep.REMOVE_CARD_DUE_TO_VC_PAIRED;
					}
					break;
				case CLEAR_PAIRED_PC_DATA:
					nextStep = StartAppStep.MPP_PERSO;
					break;
				case REMOVE_CARD_DUE_TO_VC_PAIRED:
					restartApp();
					break;
				case CHECK_IMSI_CHANGE_FOR_PC_VC_MODE:
					boolean isIMSIChanged = params.getBoolean("CHECK_IMSI_CHANGE_IS_CHANGED_KEY");
					// A changed IMSI first shows the add-virtual-card completion screen and then
					// continues to the RID registration that an unchanged IMSI goes to directly.
					if (isIMSIChanged) {
						nextStep = StartAppStep.SHOW_ADD_VC_COMPLETE_SCREEN;
					} else {
						nextStep = StartAppStep.REG_GCM;
					}
					break;
				case SHOW_ADD_VC_COMPLETE_SCREEN:
					nextStep = StartAppStep.REG_GCM;
					break;
				case CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED:
					boolean isIMSIChangedForNoPC = params.getBoolean("CHECK_IMSI_CHANGE_IS_CHANGED_KEY");
					// Without a paired plastic card, a changed IMSI clears the virtual-card data
					// before RID registration.
					if (isIMSIChangedForNoPC) {
						nextStep = StartAppStep.CLEAR_VC_DATA;
					} else {
						nextStep = StartAppStep.REG_GCM;
					}
					break;
				case CLEAR_VC_DATA:
					nextStep = StartAppStep.REG_GCM;
					break;
				case REG_GCM:
					// The new RID is forwarded even when null. The stored card mode decides which
					// update step runs; any value other than the two modes leaves no next step.
					String newRid = params != null ? params.getString("REG_GCM_NEW_RID_KEY") : null;
					paramsForNextStep = new Bundle();
					paramsForNextStep.putString("NEW_RID", newRid);

					String currentMode = PreferenceUtilities.getValueFromPref(thisContext, "CURRENT_CARD_MODE_KEY");
					if (currentMode.equalsIgnoreCase("VIRTUAL_CARD")) {
						nextStep = StartAppStep.UPDATE_RID_TO_SERVER;
					} else if (currentMode.equalsIgnoreCase("PLASTIC_VIRTUAL_CARD")) {
						nextStep = StartAppStep.UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD;
					}

					break;
				case UPDATE_RID_TO_SERVER_FOR_PLASTIC_AND_VIRTUAL_CARD:
				// Both RID update steps lead to saving the IMSI.
				case UPDATE_RID_TO_SERVER:
					nextStep = StartAppStep.SAVE_IMSI;
					break;
				case SAVE_IMSI:
					// Online, the card info is fetched with virtual-card mode as input; offline,
					// that fetch and its blocked and parental checks are skipped.
					if (CommonUtilities.isConnectedToNetwork(thisContext)) {
						// Online

						paramsForNextStep = new Bundle();
						paramsForNextStep.putSerializable("GET_CARD_INFO_FROM_API_INPUT_CARD_MODE_KEY", CardMode.VIRTUAL_CARD);
						nextStep = StartAppStep.GET_CARD_INFO_FROM_API;
					} else {
						// Offline
						nextStep = StartAppStep.SHOW_NFC_POSITION;
					}

					break;
				case HANDLE_TUTORIAL:
					nextStep = StartAppStep.SHOW_NFC_POSITION;
					break;
				case SHOW_NFC_POSITION:
					// NFC position, then the NFC check, then the card info used for the resubmit
					// step.
					nextStep = StartAppStep.CHECK_NFC;
					break;
				case CHECK_NFC:
					nextStep = StartAppStep.GET_VC_CARD_INFO_FOR_RESUBMIT;
					break;
				case CHECK_ACTIVATED_IN_SE:
					if (params != null) {
						// The offline path: a card activated in the secure element continues to
						// the pairing check; otherwise an error dialog finishes the activity.
						boolean isActivatedInSE = params.getBoolean("CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY", false);
						if (isActivatedInSE) {
							nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
						} else {
							Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_ACTIVATED_IN_SE not activated");

							showErrorDialog(R.string.activity_start_no_connect_not_activated, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});

						}
					} else {
						Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, CHECK_ACTIVATED_IN_SE bundle is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case GET_VC_CARD_INFO_FOR_RESUBMIT:
					if (params != null) {
						maskedPan = params.getString("GET_VC_CARD_INFO_MASKED_PAN");
						nextStep = StartAppStep.HANDLE_RESUBMIT_ID_DOC_SCAN;
						paramsForNextStep = new Bundle();
						// Tier and KYC status come from a card-record step; on the offline path no
						// card-record step runs, so they reach this step as whatever the fields
						// hold, possibly null.
						paramsForNextStep.putSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_TIER", cardTier);
						paramsForNextStep.putSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS", kycSubmitStatus);
						paramsForNextStep.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE", "VC");
						paramsForNextStep.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID", CommonUtilities.getIMSI(thisContext));
						paramsForNextStep.putString("HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN", maskedPan);
					} else {
						finish();
					}
					break;
				case HANDLE_RESUBMIT_ID_DOC_SCAN:

					Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, HANDLE_RESUBMIT_ID_DOC_SCANl");
					// Online, nationality from the card-info fetch decides: null or empty shows an
					// error, "NA" first updates the nationality, and anything else goes to the
					// launch page. Offline skips the check.
					if (CommonUtilities.isConnectedToNetwork(thisContext)) {
						// Online

						if (nationality == null || nationality.equals("")) {
							showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						} else if (nationality.equals("NA")) {

							nextStep = StartAppStep.UPDATE_NATIONALITY;
						} else {
							nextStep = StartAppStep.GO_TO_PIN_AT_LAUNCH_PAGE;
						}
					} else {
						// Offline
						nextStep = StartAppStep.GO_TO_PIN_AT_LAUNCH_PAGE;
					}

					break;
				case CHECK_INTERNET_FOR_NOT_ACTIVATED_VC:
					// Connected leads to the pairing check for a not-activated card; offline shows
					// an error and finishes.
					if (params.getBoolean("CHECK_INTERNET_IS_CONNECTED_KEY", false)) {
						nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED_FOR_NOT_ACTIVATED_VC;
					} else {
						showErrorDialog(R.string.activity_start_no_connect_not_activated, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				case UPDATE_NATIONALITY:
					nextStep = StartAppStep.GO_TO_PIN_AT_LAUNCH_PAGE;
					break;
				// Any step without a case here, such as GO_TO_PIN_AT_LAUNCH_PAGE, ends the chain
				// in this activity.
				default:
					break;
			}

			if (nextStep != null) {
				// The overload with a Bundle is used only when a case built one.
				if (paramsForNextStep == null) {
					doStartAppSteps(nextStep);
				} else {
					doStartAppSteps(nextStep, paramsForNextStep);
				}
			}
		} else {
			// doNextStep was called with no current step, so there is nothing to continue from.
			Log.e("testing", "StartPageNonPlasticCardModeActivity, doNextStep, currentStep is null");
			showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/* ==================================================
	 * Private method
	 * ================================================== */
	
	private void goToAddPlasticCardFlow() {
		// finish does not stop the method, so the add-plastic-card page is still started
		// afterwards; no result comes back here, because startActivity is used instead of
		// startActivityForResult.
		finish();

		Intent intent = new Intent(thisContext, StartPageAddPlasticCardActivity.class);
        intent.putExtra("START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY", true);
        startActivity(intent);
	}
	
	private void goToPlasticCardModeOnlyStartPage() {
		// Started for a result so that onActivityResult can finish this activity once the
		// plastic-card page returns.
		Intent intent = new Intent(thisContext, StartPagePlasticCardModeOnlyActivity.class);
		startActivityForResult(intent, START_PAGE_NON_PC_START_PAGE_PC_REQ_CODE);
	}
	
	private String extractMarketingOptInValueFromBundle(Bundle bundle) {
		// Turns the PIN-init opt-in into the three-valued string: a missing key reads as false,
		// giving "FALSE", and only a null Bundle gives null.
		if (bundle != null) {
			if (bundle.getBoolean("PIN_INIT_OPT_IN_KEY")) {
				return "TRUE";
			} else {
				return "FALSE";
			}
		} else {
			return null;
		}
	}
	
	private void showMasterBlockDialog() {
		// Uses the custom layout only for TYPE_CUSTOM_LAYOUT and returns no view for any other
		// dialog ID.
		showErrorDialog(new CustomDialog.CustomDialogInterface() {

			@Override
			public View setDialogViewContent(int dialogId) {

				if (dialogId == CustomDialog.TYPE_CUSTOM_LAYOUT) {
					View dialogContent = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog),
							R.layout.activity_startpage_card_master_block_dialog, null);

					CustomButton uiQuitBtn = (CustomButton)dialogContent.findViewById(R.id.ui_btn_quit);
					uiQuitBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is dismissed before finishing so that it is not left
							// attached to the finishing activity.
							dismissErrorDialog();
							finish();
						}
					});

					return dialogContent;
				}
				return null;
			}
		}, R.layout.activity_startpage_card_master_block_dialog, CustomDialog.TYPE_CUSTOM_LAYOUT);
	}
}
