package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.sylatix.impl.secureelement.AndroidSecureElementControler;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.ActivationActivity;
import com.dortenor.tapandgo.activity.VerificationActivity;
import com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.FcmTokenUpdateUtil;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    @Inject
    StartPageActivityManager manager;

    private interface SEEventHandler {
        void onSEConnected();
    }

    private String cardModeString = null;
    @Inject
    MPPControllerImpl mppController;
    private SEEventHandler seEventHandler = null;

    /**
     * The card mode is stored only in plastic-card-only mode, so otherwise cardModeString stays
     * null and nothing is written. The next step always receives the flag, true or false.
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

        // Plastic-card-only mode applies as soon as any one condition fails. SIM mode needs all
        // six: a SIM present, a C/H SIM, an all-in-one SIM, a whitelisted device, NFC support and
        // SE service support.
        return !isSimExists
                || !isCHSim
                || !isAllInOneSim
                || !isDeviceInWhiteList
                || !isDeviceSupportNfc
                || !isDeviceSupportOpenMobAPI;
    }

    /**
     * The result is true whenever the whitelist is disabled. When it is enabled, a device passes
     * if any entry matches the brand wildcard, the model wildcard or the full device info,
     * ignoring case. An empty list means the device fails.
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

    private void clearVCData() {
        removeAllVirtualCardDataExceptTnCIMSIOnDevice();

    }

    /**
     * Stored preferences other than IMSI and terms acceptance, and all local database data, are
     * removed before the flow advances.
     */
    private void clearPreviousCardData() {
        manager.removeAllNonVolatilePrefDataExceptImsiTnC();
        manager.removeAllLocalDBData();
        this.doNextStep();
    }

    /**
     * The next step always receives the key, true when the IMSI has changed and false otherwise.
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
     * The current IMSI becomes the reference value that later change checks compare against.
     */
    private void saveImsi() {
        manager.saveImsiToPreference();
        doNextStep();
    }

    private void checkNFC() {
        if (!manager.isNfcOn(getNfcAdapter())) {
            showNfcAlert();
        } else {
            doNextStep();
        }
    }

    /**
     * The paired state is passed on in the bundle and is not stored on the activity.
     */
    private void checkPlasticCardPaired() {
        boolean isPlasticCardPaired = manager.isPlasticCardPaired(thisContext);
        Log.d("testing", "checkPlasticCardPaired, isPlasticCardPaired = " + isPlasticCardPaired);

        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY", isPlasticCardPaired);
        doNextStep(bundle);
    }

    /**
     * Dismissing the alert advances the flow without checking NFC again, so the next step may run
     * with NFC still off.
     */
    private void showNfcAlert() {
        showErrorDialog(R.string.activity_start_nfc_not_on, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextStep();
            }
        });
    }

    private void checkActivationStatus() {
        Log.d("testing", "checkActivationStatus, start");
        final GetMPPPANTask task = new GetMPPPANTask() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null PAN shows an SE error dialog that finishes the activity. The progress
                // dialog is dismissed on both branches.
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
                dismissProgressDialog();
            }
        };

        if (mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()) {
            task.execute();
        } else {
            connectToSEService();
            // An AsyncTask can be executed only once, so this handler must not fire onSEConnected
            // more than once; a second call would make task.execute() throw IllegalStateException.
            // When the SE is not yet ready, the PAN read waits until the handler is invoked after
            // connectToSEService().
            seEventHandler = new SEEventHandler() {
                @Override
                public void onSEConnected() {
                    task.execute();
                }
            };
        }
    }

    /**
     * The PAN is read from the SE off the main thread, and the result goes to onPostExecute on the
     * main thread.
     */
    private class GetMPPPANTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return manager.getMPPPAN(mppController);
        }
    }

    /**
     * Calls the auto-login token API off the main thread with the IMSI and the masked PAN read
     * from the SE.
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

    private void checkActivate(String imsi, String maskedPAN) {
        Log.d("testing", "checkActivate start");

        new CheckActivateTask(imsi, maskedPAN) {
            @Override
            protected void onPostExecute(AutoLoginTokenResult result) {
                super.onPostExecute(result);
                try {
                    Bundle bundle;
                    // A null result throws a NullPointerException here. The catch below handles
                    // it, shows the generic error and finishes the activity.
                    Log.d("testing", "checkActivate CheckActivateTask onPostExecute, res=" + result.getResultCode());
                    AutoLoginTokenResult autoLoginTokenResult = result;
                    String resultMsg;
                    // Locale.CHINESE.toString() is "zh", so defaults such as "zh_HK", "zh_TW" and
                    // "zh_CN" all select the Chinese message, and "en_US" selects the English one.
                    if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        resultMsg = autoLoginTokenResult.getChiMsg();
                    } else {
                        resultMsg = autoLoginTokenResult.getEngMsg();
                    }
                    autoLoginTokenResult.getInternalMsg();
                    // result codes are matched by their ordinal
                    switch (autoLoginTokenResult.getResultCode().ordinal()) {
                        // Reordering or inserting constants in the result code enum silently
                        // changes which branch runs. Ordinals 0, 4, 5 and 7 continue the flow,
                        // each with its own bundle, and everything else falls to the nested switch
                        // below.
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
                            // This switch re-reads the same ordinal. 12, 13 and 14 show fixed
                            // connection messages, 11 swaps an empty or null server message for
                            // the generic one, and any other code shows resultMsg as it stands,
                            // which may be null. Every branch here closes the activity when the
                            // dialog is dismissed.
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
     * The default secure element must be an AndroidSecureElementControler, or the cast throws
     * ClassCastException. The SE service is passed to the superclass before the application and
     * engine are read back from its getters and handed to mppController.
     */
    private void connectToMPP() throws CardletNotFoundException, CardletSecurityException, CardException {
        Log.d("testing", "StartPageActivity, connectToMPP");
        AndroidSecureElementControler controler = (AndroidSecureElementControler) SecureElementSelector.getInstance().getDefaultSecureElement();
        super.serviceConnected(controler.getReader().getSEService());
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());
    }

    private void checkActivationStatusForPlasticCard() {
        final String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);
        final String maskedPan = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MASKED_PAN);

        new CheckActivateForPlasticCardTask(sn, maskedPan) {
            @Override
            protected void onPostExecute(AutoLoginTokenResult result) {
                super.onPostExecute(result);

                // The bundle is final so the dialog listeners can add the call-fail flag after the
                // dialog is dismissed. Unlike the SIM path, no failure here finishes the activity.
                // The flow always continues with CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY set
                // to true.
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
                        case 0:
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_CALL_FAIL_KEY", false);
                            bundle.putBoolean("CHECK_PLASTIC_CARD_ACTIVATED_IS_ACTIVATED_KEY", true);
                            // Registration key checking starts only when the plastic card is
                            // already activated, and it starts before the flow advances.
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
                        // The default message replaces an empty or null one only for ordinal 11.
                        // Codes that reach default directly show resultMsg unchanged.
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
     * Uses the plastic card serial number and masked PAN from local storage instead of SIM data.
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
     * The activation result comes back under request code 1009. The action tells the activation
     * screen which flow to run.
     */
    private void intentToActivationActivity(VerifyCustomerResult.ActionPerform actionPerform) {
        final Intent intent = new Intent(thisContext, ActivationActivity.class);
        intent.putExtra("ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY", actionPerform);
        startActivityForResult(intent, 1009);
    }

    /**
     * Verification results come back under request code 1008.
     */
    private void intentToVerificationActivity() {
        final Intent intent = new Intent(thisContext, VerificationActivity.class);
        startActivityForResult(intent, 1008);
    }

    private void intentToVerificationActivityWithSN() {
        final Intent intent = new Intent(thisContext, VerificationActivity.class);
        // This uses the same request code 1008 as plain verification, so the code alone does not
        // tell the two cases apart. The extra is the only difference.
        intent.putExtra("VERIFICATION_ACTIVITY_SHOULD_VERIFY_SN_KEY", true);
        startActivityForResult(intent, 1008);
    }

    private void intentToVerifyCustomerForPlasticCardActivity() {
        final Intent intent = new Intent(thisContext, VerificationForPlasticCardActivity.class);
        // Plastic card verification results come back under request code 1010, with or without the
        // IMSI flag.
        startActivityForResult(intent, 1010);
    }

    private void intentToVerifyCustomerForPlasticCardActivityWithImsi() {
        final Intent intent = new Intent(thisContext, VerificationForPlasticCardActivity.class);
        intent.putExtra("VERIFY_CUSTOMER_ACTIVITY_SHOULD_VERIFY_IMSI_KEY", true);
        startActivityForResult(intent, 1010);
    }

    private void registerGCM(){
            Log.v("testing","StartPageActivity, registerGCM, register new gcm id");
            registerGCMInBackground();
    }

    private void registerGCMInBackground() {

        // Both outcomes advance the flow. On success the next step gets the token under
        // REG_GCM_NEW_RID_KEY. On failure it is called with no bundle, so a missing token does not
        // block start-up. The completion listener only logs.
        FcmTokenUpdateUtil.updateFcmToken(
                new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(final InstanceIdResult instanceIdResult) {
                        Log.d("testing", "FcmTokenUpdateUtil updateFcmToken onSuccess ");
                        String registrationId = instanceIdResult.getToken();
                        Log.d("testing", "RegisterGCMTask, doInBackground, token received");

                        final Bundle bundle = new Bundle();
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

}
