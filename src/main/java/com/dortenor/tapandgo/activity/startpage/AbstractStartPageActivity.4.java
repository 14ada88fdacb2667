package com.dortenor.tapandgo.activity.startpage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.UpdateNationalityActivity;
import com.dortenor.tapandgo.activity.WelcomeActivity;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.card.KycSubmissionStatus;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;

/**
 * Base start page activity that runs the app start flow one StartAppStep at a time. It also acts
 * as the listener for its custom dialogs.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    protected StartAppStep currentStep;
    protected StartAppStep prevStep;

    /**
     * Runs the handler for one start step. extraDataBundle carries step-specific inputs and may be
     * null only for steps that check it or do not read it. Each handler is expected to trigger the
     * following step itself, as the doNextStep calls here do.
     */
    protected void doStartAppSteps(StartAppStep step, Bundle extraDataBundle) {
        // prevStep must be taken before currentStep is overwritten. Swapping the two lines would
        // make both fields hold the new step.
        prevStep = currentStep;
        currentStep = step;

        Log.v("testing", "do step: prevStep = " + prevStep + ", currentStep = " + currentStep);

        // A null step throws NullPointerException at this switch. A step with no case below does
        // nothing, so the flow does not advance.
        switch (step) {
            case CHECK_APP_VER:
                checkAppVersion();
                break;
            case UPDATE_LOCAL_DB:
                updateLocalDb();
                break;
            // Several steps share one handler. They remain distinct values because currentStep
            // records which of them is running.
            case CHECK_IMSI_CHANGE_FOR_NO_PC_PAIRED:
            case CHECK_IMSI_CHANGE_FOR_PC_VC_MODE:
                Log.e("testing",  "AbstractStartPageActivity, before CHECK_IMSI_CHANGE_FOR_PC_VC_MODE ");
                checkImsiChanged();
                Log.e("testing",  "AbstractStartPageActivity, after CHECK_IMSI_CHANGE_FOR_PC_VC_MODE ");
                break;
            case SAVE_IMSI:
                saveImsi();
                break;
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
            case CHECK_PLASTIC_CARD_ONLY_MODE:
                //check camera permission
                if (ContextCompat.checkSelfPermission(AbstractStartPageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AbstractStartPageActivity.this, Manifest.permission.CAMERA)) {
                        // show a dialog that opens the app settings and then closes this page
                        View.OnClickListener yesListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // This opens the system list of installed apps rather than this
                                // app's own details page. finish() then closes this page, so the
                                // start flow is not resumed on return.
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
                    // Reached only when the camera permission is already granted.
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
                // Retry loop for the MPP cardlet. It allows up to six connect attempts: the
                // counter drops from 5 to 0 over the first five, and the sixth sets canProceed to
                // false. If the cardlet is already present on entry, the loop body never runs.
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

                    // The error dialog is shown at most once, because the loop condition fails
                    // right after canProceed turns false. Dismissing it closes this activity.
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

                // Checked again after the loop because the loop can exit either way. Activation
                // status is checked only when the cardlet is present, so a failed retry ends with
                // the error dialog alone.
                if (isMPPCardletPresent()) {
                    checkActivationStatus();
                }

                break;
            }
            case CALL_ACTIVATE_API:
                // A null bundle is treated as an app error and closes the page. A bundle lacking
                // the key passes a null action on to intentToActivationActivity.
                if (extraDataBundle != null) {
                    // The key string, including its spelling, must match the key used where this
                    // bundle is filled. Otherwise the lookup returns null.
                    VerifyCustomerResult.ActionPerform actionPerform = (VerifyCustomerResult.ActionPerform) extraDataBundle.getSerializable("CALL_ACTIVATE_API_START_APP_ACION_PERFORM_KEY");
                    intentToActivationActivity(actionPerform);
                } else {
                    // Dismissing the general app error dialog closes this activity.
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

                    // A bundle without this key gives a null action, and that falls back to the
                    // new card activation flow.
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
                            // Any other action performs nothing and calls no next step, so the
                            // start flow stops here.
                            default:
                                break;
                        }
                    } else {
                        Log.e("testing", "CALL_ACTIVATE_API_FOR_PLASTIC_CARD, actionPerform null");
                        intentToActivationForPlasticCardActivity();
                    }
                } else {
                    Log.e("testing", "CALL_ACTIVATE_API_FOR_PLASTIC_CARD, extraDataBundle null");
                    // Same handling as a null bundle in CALL_ACTIVATE_API: error dialog, then the
                    // page closes.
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
            case GO_TO_PIN_AT_LAUNCH_PAGE:
                intentToPinAtLaunchPage();
                break;
            case REG_GCM:
                registerGCM();
                break;
            case UPDATE_RID_TO_SERVER:
                // Unlike the activation cases, a null bundle here skips to the next step rather
                // than showing an error. A bundle without NEW_RID passes a null id.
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
            case INPUT_ID_NUM:
            case INPUT_ID_NUM_FOR_ACTIVATED:
                // These bundle-reading cases have no null check, so callers must pass a non-null
                // bundle for them. A missing string key yields null, and a missing boolean key
                // yields the given default of false.
                String idEntrySn = extraDataBundle.getString("ID_ENTRY_SN_KEY");
                String userIdTypeID = extraDataBundle.getString("INPUT_ID_NUM_USER_ID_TYPE_KEY");
                boolean reportKycNotFound = extraDataBundle.getBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                verifyIdNumber(userIdTypeID, idEntrySn, reportKycNotFound);
                break;
            case INPUT_ID_NUM_FOR_ADD_ACTIVATED_PC:
            case INPUT_ID_NUM_FOR_ADD_CARD:
                String idEntrySnForAddCard = extraDataBundle.getString("ID_ENTRY_SN_KEY");
                String userIdTypeIDForAddCard = extraDataBundle.getString("INPUT_ID_NUM_USER_ID_TYPE_KEY");
                boolean reportKycNotFoundForAddCard = extraDataBundle.getBoolean("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", false);
                String imsiForAddCard = extraDataBundle.getString("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY");
                verifyIdNumForAddPc(userIdTypeIDForAddCard, idEntrySnForAddCard, imsiForAddCard, reportKycNotFoundForAddCard);
                break;
            case INPUT_MRT:
                String maskedPan = extraDataBundle.getString("INPUT_MRT_SN_KEY");
                verifyMrt(maskedPan);
                break;
            case VERIFY_PC_MRT:
                String phoneNum = extraDataBundle.getString("VERIFY_PC_MRT_SN_KEY");
                String pcMaskedPan = extraDataBundle.getString("VERIFY_PC_MRT_MASKED_PAN_KEY");
                verifyPcPhoneNum(phoneNum, pcMaskedPan);
                break;
            case PIN_INIT_FOR_PC:
            case PIN_INIT_FOR_LITE_PC:
                pinInitForPc();
                break;
            case INPUT_EMAIL:
            case INPUT_EMAIL_FOR_LITE:
                // getBoolean without a default returns false when the key is absent, so a missing
                // flag means the email is not mandatory.
                boolean isEmailMandatory = extraDataBundle.getBoolean("INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY");
                inputEmail(isEmailMandatory);
                break;
            case ACTIVATE_WITH_ID_DOC_SCAN:
                String userIdForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY");
                String userIdentityTypeForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY");
                String nationalityForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY");
                String nationalityStrForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY");
                String maskedPanForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY");
                String msisdnForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY");
                String emailForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY");
                String newPinForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY");
                String regKeyForScan = extraDataBundle.getString("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY");

                activateWithIdDocScan(userIdentityTypeForScan, userIdForScan, nationalityForScan, nationalityStrForScan, maskedPanForScan, msisdnForScan, emailForScan, newPinForScan, regKeyForScan);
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

                activateWithIdNumebr(userIdentityTypeForIdNum, userIdForIdNum, idNumberForIdNum, idTypeForIdNum, maskedPanForIdNum, emailForIdNum, newPinForIdNum, regKeyForIdNum);
                break;
            case SET_CARD_PAIRED:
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
                String idSnForCheckCardRecord = extraDataBundle.getString("CHECK_CARD_RECORD_SN_KEY");
                // A missing CHECK_CARD_RECORD_NEED_OTP_KEY reads as false, meaning no OTP.
                boolean needOtpForCheckCardRecord = extraDataBundle.getBoolean("CHECK_CARD_RECORD_NEED_OTP_KEY");
                String userIdTypeforCheckCardRecord = extraDataBundle.getString("CHECK_CARD_RECORD_USER_ID_TYPE_KEY");
                checkCardRecord(userIdTypeforCheckCardRecord, idSnForCheckCardRecord, needOtpForCheckCardRecord);
                break;
            case ATTACH_PC_TO_VC:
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
            case GET_VC_CARD_INFO_FOR_ID_SCAN_ACTIVATE:
            case GET_VC_CARD_INFO_FOR_ID_NUM_ACTIVATE:
            case GET_VC_CARD_INFO_FOR_ATTACH_CARD:
            case GET_VC_CARD_INFO_FOR_RESUBMIT:
                getVcCardInfo();
                break;
            case WRITE_TO_STORAGE_APPLET:
                // A missing key passes null to the storage applet write.
                String storageAppletData = extraDataBundle.getString("WRITE_TO_STORAGE_APPLET_ENCRYPTED_PAN");
                writeToStorageApplet(storageAppletData);
                break;
            case HANDLE_RESUBMIT_ID_DOC_SCAN:
                // A wrong object type stored under these keys fails the cast with
                // ClassCastException, while a missing key gives null and falls into the skip
                // branch below.
                KycSubmissionStatus kycSubmissionStatus = (KycSubmissionStatus) extraDataBundle.getSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_KYC_SUBMIT_STATUS");
                Tier tier = (Tier) extraDataBundle.getSerializable("HANDLE_RESUBMIT_ID_DOC_SCAN_TIER");
                String userIdIdentityType = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_IDENTITY_TYPE");
                String userId = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_USER_ID");
                String maskedPanResubmitIdScan = extraDataBundle.getString("HANDLE_RESUBMIT_ID_DOC_SCAN_MASKED_PAN");

                // Resubmission runs only when all of these hold: the device is online, the KYC
                // status is REJECTED, the tier is LITE, and all three strings are non-null.
                // Otherwise the flow moves to the next step. The log text names null parameters,
                // but this branch is also taken when offline or when the status or tier differ.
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
                // This step shows no welcome page; it only advances the flow.
                Log.d("testing", "do not show StartPageActivity");
                doNextStep();
                break;
            case SHOW_READY_TO_SCAN_PAGE:
                showReadyToScanDoc();
                break;
            case GET_CARD_INFO_FROM_API:
                // A null bundle closes the page through the error dialog. A bundle without the key
                // passes a null card mode on.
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

    private void intentToUpdateNationality() {
        Intent intent = new Intent(thisContext, UpdateNationalityActivity.class);
        // The result comes back to onActivityResult with request code 1035.
        startActivityForResult(intent, 1035);
    }

    private void gotToWelcomePages() {
        Intent intent = new Intent(thisContext, WelcomeActivity.class);
        startActivityForResult(intent, 1033);
    }

    private void handleResubmitIdScan(String userIdentityType, String userId, String maskedPan) {
        intentToResubmitActivity(userIdentityType, userId, maskedPan);
    }

    /**
     * Shows the resubmit error dialog. Dismissing it finishes this activity, and no other screen
     * is started here.
     */
    private void intentToResubmitActivity(String userIdentityType, String userId, String maskedPan) {
        showErrorDialog(R.string.dialog_error_resubmit_kyc_error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
