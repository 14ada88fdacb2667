package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.ActivationForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.SameAccountResult;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Base for start pages that run a chain of secure element and server checks. Each check ends in
 * doNextStep with a Bundle under fixed string keys, or in an error dialog that finishes the
 * activity.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {
    @Inject
    StartPageActivityManager manager;

    @Inject
    MPPControllerImpl mppController;

    private interface SEEventHandler {
        public void onSEConnected();
    }

    /**
     * Holds the one step waiting for the secure element connection. Each assignment replaces any
     * earlier pending step.
     */
    private AbstractStartPageActivity.SEEventHandler seEventHandler = null;

    /**
     * Fields are set once in the constructor and read only on the background thread.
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

    private class CheckMPPPersoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Without the MPP cardlet the card counts as not personalised, so the check never asks
            // the manager.
            if (!isMPPCardletPresent()) {
                return false;
            } else {
                return manager.isMPPAlreadyPerso(mppController);
            }
        }
    }

    /**
     * pinController comes from the parent class; the result may be null and is checked in
     * onPostExecute.
     */
    private class CheckPinStatusTask extends AsyncTask<Void, Void, HktWalletPinStatus> {
        @Override
        protected HktWalletPinStatus doInBackground(Void... params) {
            HktWalletPinStatus result = manager.getPINStatus(pinController);
            return result;
        }
    }

    /**
     * Reads the virtual card, then the plastic card, then asks the server whether both share one
     * account. Both controller readiness flags must be true to start at once; otherwise the chain
     * resumes after the SE connects.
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
     * Reads the virtual card first; its id and masked PAN are carried into getPCData. On failure
     * the plastic card is never read and the dialog's click finishes the activity.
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
     * The virtual card values arrive unchanged and are sent together with the plastic card values
     * in one same-account call.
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

    private void callCheckSameAccountAPI(final String vcId, final String vcMaskedPan, final String pcId, final String pcMaskedPan) {
        new CheckSameAccountTask(vcId, vcMaskedPan, pcId, pcMaskedPan) {

            @Override
            protected void onPostExecute(SameAccountResult result) {
                super.onPostExecute(result);

                // A null result or any exception while reading it is treated as "not the same
                // account" and the flow continues without an error dialog.
                if (result != null) {
                    try {
                        SameAccountResult.SameAccountResultCode resCode = result.getResultCode();
                        String resultMsg;

                        // Locale.CHINESE prints as "zh", so "zh_HK", "zh_TW" and "zh_CN" all take
                        // the Chinese message. Any other locale takes the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            resultMsg = result.getChiMsg();
                        } else {
                            resultMsg = result.getEngMsg();
                        }
                        result.getInternalMsg();

                        // dispatch on the ordinal of the result code
                        switch (resCode.ordinal()) {
                            case 0:
                                Bundle successBundle = new Bundle();
                                successBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", true);
                                successBundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_PC_ACTIVE_KEY", true);

                                doNextStep(successBundle);
                                break;

                            // Only the same-account flag is set here. The PC-active key is absent,
                            // so the next step must not rely on it in this case.
                            case 3:
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("CHECK_VC_PC_SAME_ACCOUNT_IS_SAME_ACCOUNT_KEY", false);

                                doNextStep(bundle);
                                break;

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
                                // Empty or null server text falls back to the generic app error so
                                // the dialog never appears blank.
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
                // Dismissed before branching so the progress dialog closes on every outcome.
                dismissProgressDialog();
                if (pinStatus != null) {
                    BasePinStatus.PinStatus1 pinStatus1 = pinStatus.getStatus1();
                    // A status object without status1 is treated the same as no status: an SE PIN
                    // error that ends the activity.
                    if (pinStatus1 != null) {
                        Bundle bundle = new Bundle();
                        // The next step reads this value back as a Serializable under this key.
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
                    // An AsyncTask runs only once; a second onSEConnected call would make
                    // execute() throw IllegalStateException.
                    checkTask.execute();
                }
            };
        }
    }

    private void checkMPPPersoed() {
        Log.v("testing", "checkMPPPersoed, CheckMPPPersoTask");
        // Clearing first drops a step left pending by an earlier check, so only this check can be
        // resumed.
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

                // Only a null from the manager reaches the error branch. An absent cardlet yields
                // false and continues normally.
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
                            // This failure also ends the process, not just the activity.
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
                    // Same one-shot rule as in checkPinStatus: this handler must fire at most once
                    // per task instance.
                    checkTask.execute();
                }
            };
        }
    }

    // for plastic card user
    private void intentToActivationForPlasticCardActivity() {
        Intent it = new Intent(thisContext, ActivationForPlasticCardActivity.class);
        // The outcome comes back through onActivityResult with request code 1014.
        startActivityForResult(it, 1014);
    }

    /**
     * Serial number, key and device id are read on the calling thread; only the server call runs
     * in the background.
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
                            // Registration key checking starts before the next step runs, and only
                            // on SUCCESS.
                            startRegKeyChecking();
                            doNextStep(bundle);
                            break;

                        // Both a wrong key and a missing key record count as an ordinary failed
                        // verification, not as an error dialog.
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

                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case UMAP_SERVER_NO_RESPONSE:
                        case UNKNOWN_ERROR:
                        case UNEXPECTED_ERROR:
                            if (resultMsg == null || resultMsg.equals("")) {
                                resultMsg = getString(R.string.dialog_error_general_api_default_error);
                            }
                        // The missing break before this label is deliberate. The listed error
                        // codes fill in a fallback text when the server message is empty, then
                        // share the default dialog. Other codes reaching default show resultMsg
                        // unchanged.
                        default:
                            Log.d("testing", "Call VerifyRegisterKeyTask API, fail");
                            showErrorDialog(resultMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;

                        // This label sits after default, but Java matches case labels regardless
                        // of position, so NO_INTERNET still gets its own dialog.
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

    private void intentToPCPINVerifyPage() {
        showErrorDialog("Plastic card PIN Verify Page!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextStep();
            }
        });
    }
}
