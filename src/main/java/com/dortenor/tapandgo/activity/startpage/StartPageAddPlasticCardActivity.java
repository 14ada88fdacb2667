/*
 * Runs the step-by-step flow for adding a plastic card. onCreate starts it at the forced terms
 * step when the device is online and no step is set yet. After that, doNextStep reads currentStep
 * and the bundle it is given, picks the next StartAppStep and its input bundle, and hands them to
 * doStartAppSteps. Card details gathered along the way are kept in fields so later steps can reuse
 * them, and they are saved and restored with the instance state. Every successful path ends at
 * SET_CARD_PAIRED, then the complete screen, then restartApp.
 */
package com.dortenor.tapandgo.activity.startpage;

import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;

/**
 * Start page flow for adding a plastic card.
 */
public class StartPageAddPlasticCardActivity extends AbstractStartPageActivity implements CustomDialog.CustomDialogInterface {
	/**
	 * This field and the string fields below are written from step results and then read when
	 * later step bundles are built. All of them are put in onSaveInstanceState so a recreated
	 * activity keeps them.
	 */
	VerifyCustomerResultV2.ActionPerform verificationResultActionPerform = null;
	/**
	 * Card serial number taken from the SCAN_CARD_INFO result; it is the card identity in nearly
	 * every later bundle.
	 */
	String sn = null;
	String maskedPan = null;
	/**
	 * Set by either PIN_INIT_FOR_PC or PIN_INIT_FOR_LITE_PC; read by the activation and attach
	 * steps.
	 */
	String newPin = null;
	/**
	 * Filled either by an ID entry result or by VERIFY_PC_MRT, and always forwarded to
	 * SET_CARD_PAIRED.
	 */
	String regKey = null;
	/**
	 * idNum and idType come from an ID entry result and are used only in the
	 * ACTIVATE_WITH_ID_NUMBER bundle.
	 */
	String idNum = null;
	String idType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When offline, nothing starts and the activity closes once the error dialog is dismissed.
		if (CommonUtilities.isConnectedToNetwork(thisContext)) {
			// A non-null currentStep here means a step is already set, so the flow is not started
			// again from the terms step.
			if (currentStep == null) {
				doStartAppSteps(StartAppStep.FORCE_SHOW_T_AND_C);
			}
		}
		else {
			showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in restoreSavedInstance, or the value comes back
		// null.
		outState.putString("sn", sn);
		outState.putString("maskedPan", maskedPan);
		outState.putString("newPin", newPin);
		outState.putString("regKey", regKey);
		outState.putString("idNum", idNum);
		outState.putString("idType", idType);
		outState.putSerializable("verificationResultActionPerform", verificationResultActionPerform);
	}

	@Override
	protected void restoreSavedInstance(Bundle savedInstanceState) {
		// Bundle getters return null for a missing key, so an absent entry leaves the field the
		// same as on a fresh start.
		super.restoreSavedInstance(savedInstanceState);
		sn = savedInstanceState.getString("sn");
		maskedPan = savedInstanceState.getString("maskedPan");
		newPin = savedInstanceState.getString("newPin");
		regKey = savedInstanceState.getString("regKey");
		idNum = savedInstanceState.getString("idNum");
		idType = savedInstanceState.getString("idType");
		verificationResultActionPerform = (VerifyCustomerResultV2.ActionPerform) savedInstanceState.getSerializable("verificationResultActionPerform");
	}

	@Override
	protected void doNextStep(Bundle extraData) {
		Log.d("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = " + currentStep);
		// A call with no current step cannot be routed and is shown as a general error.
		if (currentStep != null) {
			// nextStep stays null in branches that show a dialog, restart the app or start a step
			// themselves, so the dispatch at the end skips them. A null nextStepBundle starts the
			// next step with no extras.
			StartAppStep nextStep = null;
			Bundle nextStepBundle = null;

			switch (currentStep) {
			case FORCE_SHOW_T_AND_C:
				nextStep = StartAppStep.SCAN_CARD_INFO;
				break;
			case SCAN_CARD_INFO:
				// A missing bundle closes the activity without a dialog, while a bundle lacking sn
				// or maskedPan shows a general error first.
				if (extraData != null) {
					sn = extraData.getString("SCAN_CARD_INFO_SN_KEY");
					maskedPan = extraData.getString("SCAN_CARD_INFO_MASKED_PAN_KEY");

					if (sn != null && maskedPan != null) {
						nextStepBundle = new Bundle();
						// The card is looked up by serial number with user id type "PC" and
						// without an OTP.
						nextStepBundle.putString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", "PC");
						nextStepBundle.putString("CHECK_CARD_RECORD_SN_KEY", sn);
						nextStepBundle.putBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY", false);

						nextStep = StartAppStep.CHECK_CARD_RECORD;
					}
					else {
						// sn is null or maskedPan is null
						Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, SCAN_CARD_INFO sn is null");
						showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				}
				else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, SCAN_CARD_INFO bundle is null");
					finish();
				}
				break;
			case CHECK_CARD_RECORD:
				// The activate flag defaults to false when the check result omits it.
				boolean needActivation = extraData.getBoolean("CARD_RECORD_ACTIVATE_KEY", false);

				nextStepBundle = new Bundle();

				Tier tier = (Tier) extraData.getSerializable("CARD_RECORD_TIER_KEY");

				// Gift tier is tested before the activation flag, so a gift card never takes the
				// activation path whatever the flag says. With lite enabled, dismissing the dialog
				// starts lite PIN setup; otherwise the user is told to contact support and the
				// activity closes.
				if (tier != null && tier.equals(Tier.GIFT)) {
					if (Constants.IS_LITE_ENABLED) {
						showErrorDialog(R.string.activity_start_add_lite_gift_msg, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// This click handler starts the step itself because nextStep is
								// left null in this branch.
								doStartAppSteps(StartAppStep.PIN_INIT_FOR_LITE_PC);
							}
						});
					}
					else {
						showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				}
				else if (needActivation) {
					if (tier != null) {
						// Example: tier CLASSIC with the activate flag true leads to ID entry for
						// an activated card, passing sn and the device IMSI.
						switch(tier) {
						case STARTER:
						case CLASSIC:
							nextStepBundle.putString("ID_ENTRY_SN_KEY", sn);
							nextStepBundle.putString("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY", CommonUtilities.getIMSI(thisContext));
							nextStepBundle.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
							nextStepBundle.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
							
							nextStep = StartAppStep.INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC;
							break;
						// A lite card only gets a dialog here and nextStep stays null. The case
						// falls through to default, which just breaks.
						case LITE:
							// shall not be paired to VC
							Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = CHECK_CARD_RECORD, lite tier should not be added to VC");
							
							if (Constants.IS_LITE_ENABLED) {
								showErrorDialog(R.string.activity_start_lite_cannot_be_paired, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});							
							}
							else {
								showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							}
						default:
							break;
						}
					}
					else {
						// A missing tier with the activation flag set gets the same "cannot be
						// paired" dialog as a lite card.
						Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = CHECK_CARD_RECORD, lite tier (null) should not be added to VC");
						showErrorDialog(R.string.activity_start_lite_cannot_be_paired, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				}
				else {
					// For a card not yet activated, a KYC-ready record leads to ID entry for
					// adding a card. Any other record gets the same lite or contact-support split
					// as the gift case.
					if (extraData.getBoolean("CARD_RECORD_KYC_READY_KEY", false)) {
						nextStepBundle.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
						
						nextStepBundle.putString("ID_ENTRY_SN_KEY", sn);
						nextStepBundle.putString("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY", CommonUtilities.getIMSI(thisContext));
						nextStepBundle.putString("INPUT_ID_NUM_USER_ID_TYPE_KEY", "PC");
						nextStepBundle.putBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
						
						nextStep = StartAppStep.INPUT_ID_NUM_FOR_ADD_CARD;
					}
					else {
						if (Constants.IS_LITE_ENABLED) {
							showErrorDialog(R.string.activity_start_add_lite_gift_msg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									doStartAppSteps(StartAppStep.PIN_INIT_FOR_LITE_PC);
								}
							});
						}
						else {
							showErrorDialog(R.string.dialog_msg_contact_cs, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}
					}
				}
				break;

			// The card is already activated, so a matching account goes straight to pairing, using
			// the regKey from ID entry with no PIN or activation step.
			case INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC:
				if (extraData != null) {
					idNum = extraData.getString("INPUT_ID_NUM_ID_NUM_KEY");
					idType = extraData.getString("ID_ENTRY_ID_TYPE_KEY");
					regKey = extraData.getString("ID_ENTRY_REG_KEY_KEY");

					boolean matched = extraData.getBoolean("INPUT_ID_NUM_VC_PC_MATCH_KEY", false);
					if (matched) {
						nextStepBundle = new Bundle();
						nextStepBundle.putString("SET_CARD_PAIRED_SN_KEY", sn);
						nextStepBundle.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
						nextStepBundle.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);
						nextStep = StartAppStep.SET_CARD_PAIRED;
					}
					else {
						// VC & PC not matched
						Log.d("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC, VC PC not match");

						// clear bundle
						nextStepBundle = null;
						// The failure screen is started without extras.
						nextStep = StartAppStep.SHOW_ADD_PC_FAIL_ACC_NOT_MATCH;
					}
				} else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC bundle is null");
					showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				break;
			case INPUT_ID_NUM_FOR_ADD_CARD:
				if (extraData != null) {
					idNum = extraData.getString("INPUT_ID_NUM_ID_NUM_KEY");
					idType = extraData.getString("ID_ENTRY_ID_TYPE_KEY");
					regKey = extraData.getString("ID_ENTRY_REG_KEY_KEY");

					boolean matched = extraData.getBoolean("INPUT_ID_NUM_VC_PC_MATCH_KEY", false);
					// A match moves to PIN setup with no bundle; idNum, idType and regKey stay in
					// the fields until the activation bundle is built.
					if (matched) {
						nextStep = StartAppStep.PIN_INIT_FOR_PC;
					}
					else {
						Log.d("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_CARD, VC PC not match");
						nextStep = StartAppStep.SHOW_ADD_PC_FAIL_ACC_NOT_MATCH;
					}
				} else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = INPUT_ID_NUM_FOR_ADD_CARD bundle is null");
					showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				break;
			case PIN_INIT_FOR_PC:
				if (extraData != null) {
					newPin = extraData.getString("PIN_INIT_FOR_PC_NEW_PIN_KEY");

					nextStepBundle = new Bundle();
					// The activation request combines everything gathered so far: sn, maskedPan,
					// newPin, the ID fields and regKey. Email is passed as null.
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY", "PC");
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY", sn);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY", maskedPan);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY", null);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_PIN_KEY", newPin);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER", idNum);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY", idType);
					nextStepBundle.putString("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY", regKey);

					nextStep = StartAppStep.ACTIVATE_WITH_ID_NUMBER;
				} else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = PIN_INIT_FOR_PC bundle is null");
					showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				break;
			case ACTIVATE_WITH_ID_NUMBER:
				if (extraData != null) {
					// A false or missing result, or a missing bundle, restarts the app without
					// showing a dialog.
					if (extraData.getBoolean("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", false)) {
						nextStepBundle = new Bundle();
						nextStepBundle.putString("SET_CARD_PAIRED_SN_KEY", sn);
						nextStepBundle.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
						nextStepBundle.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);
						nextStep = StartAppStep.SET_CARD_PAIRED;
					}
					else {
						// failed to activate PC with ID number, restart app
						restartApp();
					}
				} else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = ACTIVATE_WITH_ID_NUMBER bundle is null");
					restartApp();
				}
				break;

			case PIN_INIT_FOR_LITE_PC:
				if (extraData != null) {
					// The lite PIN uses the same result key as regular PIN setup.
					newPin = extraData.getString("PIN_INIT_FOR_PC_NEW_PIN_KEY");
					nextStep = StartAppStep.GET_VC_CARD_INFO_FOR_ATTACH_CARD;
				}
				else {
					Log.e("testing", "StartPageAddPlasticCardActivity, doNextStep, currentStep = PIN_INIT_FOR_LITE_PC bundle is null");
					showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				break;
			case GET_VC_CARD_INFO_FOR_ATTACH_CARD:
				// The virtual card's masked PAN comes from this step's result, while the plastic
				// card's sn, PAN and PIN come from the fields.
				nextStepBundle = new Bundle();
				nextStepBundle.putString("ATTACH_PC_TO_VC_IMSI_KEY", CommonUtilities.getIMSI(thisContext));
				nextStepBundle.putString("ATTACH_PC_TO_VC_SN_KEY", sn);
				nextStepBundle.putString("ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY", extraData.getString("GET_VC_CARD_INFO_MASKED_PAN"));
				nextStepBundle.putString("ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY", maskedPan);
				nextStepBundle.putString("ATTACH_PC_TO_VC_PIN_KEY", newPin);

				nextStep = StartAppStep.ATTACH_PC_TO_VC;
				break;
			case ATTACH_PC_TO_VC:
				// The attach result is not read; the flow moves on to verification with the stored
				// sn and maskedPan.
				nextStepBundle = new Bundle();
				nextStepBundle.putString("VERIFY_PC_MRT_SN_KEY", sn);
				nextStepBundle.putString("VERIFY_PC_MRT_MASKED_PAN_KEY", maskedPan);

				nextStep = StartAppStep.VERIFY_PC_MRT;
				break;
			case VERIFY_PC_MRT:
				// Without a result bundle, nextStep stays null and no further step starts.
				if (extraData != null) {
					// The lite path skips ID entry, so this result is where its regKey comes from
					// before pairing.
					regKey = extraData.getString("VERIFY_PC_MRT_REG_KEY_KEY");

					nextStepBundle = new Bundle();
					nextStepBundle.putString("SET_CARD_PAIRED_SN_KEY", sn);
					nextStepBundle.putString("SET_CARD_PAIRED_MASKED_PAN_KEY", maskedPan);
					nextStepBundle.putString("SET_CARD_PAIRED_REG_KEY_KEY", regKey);
					nextStep = StartAppStep.SET_CARD_PAIRED;
				}
				break;

			case SET_CARD_PAIRED:
				// All pairing routes converge here on the completion screen.
				nextStep = StartAppStep.SHOW_ADD_PC_COMPLETE_SCREEN;
				break;
			case SHOW_ADD_PC_COMPLETE_SCREEN:
				// nextStep is kept null so the dispatch below does not start another step after
				// restartApp.
				nextStep = null;

				restartApp();
				break;
			}

			// all branches which has a set nextStep should call the next step routine
			// other branches either had already call the next step routine or has no further steps anyway
			if (nextStep != null) {
				// The overload is chosen by whether the branch built a bundle for the next step.
				if (nextStepBundle == null) {
					doStartAppSteps(nextStep);
				} else {
					doStartAppSteps(nextStep, nextStepBundle);
				}
			}
		} else {
			Log.e("testing", "StartPagePlasticCardModeOnlyActivity, doNextStep, currentStep is null");
			// The dialog only closes the activity, since there is no step to continue from.
			showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
