/*
 * Shows a dialog-style screen with one switch for the P2P receiver alert, loads its current value
 * from the server and hands any change to SettingsP2PModificationActivity. onCreate injects the
 * dependencies, wires the buttons and connects to the secure element. serviceConnected then gives
 * the MPP application and engine to the controller and reads the card on a background task. On
 * success, getCardInfo runs GetCardInfoTask, which calls the manager with the encrypted card info,
 * and the result fills isP2PReceiverEnabled and the switch. Every failure path shows an error
 * dialog, and clicking that dialog leaves the screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsP2PActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsP2PActivity extends AbstractMPPActivity {

    /**
     * Intent extra key under which the new switch state is passed to the modification screen.
     */
    private final String IS_P2P_RECEIVER_ALERT_ON = "IS_P2P_RECEIVER_ALERT_ON";
    /**
     * Request code that onActivityResult matches to recognise the modification screen's return.
     */
    private final int SETTING_P2P_RECEIVER_GO_TO_MODIFY_REQ_CODE = 4002;

    @Inject
    MPPControllerImpl mppController;
    @Inject
    SettingsP2PActivityManager manager;

    @InjectView(R.id.ui_btn_positive)
    CustomButton okButton;
    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;
    @InjectView(R.id.switch_always_on)
    Switch dialogSwitchP2PReceiver;

    /**
     * Boxed so that null means no server value has been loaded yet, and isPreferenceChanged treats
     * that case as unchanged.
     */
    private Boolean isP2PReceiverEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings_enable_p2p_dialog);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_setting_P2P_settings_title));

        // Injection must come before connectToSE, because serviceConnected and the card tasks use
        // mppController and manager.
        ObjectGraph.create(new SettingsP2PActivityModule(this)).inject(this);
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        initView();
        connectToSE();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the modification screen closes this one. A cancelled or
        // failed return leaves the switch open for another choice.
        if (requestCode == SETTING_P2P_RECEIVER_GO_TO_MODIFY_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initView() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When nothing differs from the loaded value, or no value has loaded yet, OK
                // behaves the same as cancel.
                if(isPreferenceChanged()){
                    Intent settingP2PMod = new Intent(SettingsP2PActivity.this,
                            SettingsP2PModificationActivity.class);
                    settingP2PMod.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Sends the switch's current, user-chosen state, not the loaded one.
                    settingP2PMod.putExtra(IS_P2P_RECEIVER_ALERT_ON, dialogSwitchP2PReceiver.isChecked());
                    startActivityForResult(settingP2PMod, SETTING_P2P_RECEIVER_GO_TO_MODIFY_REQ_CODE);
                }else{
                    onBackPressed();
                }
            }
        });

    }

    private boolean isPreferenceChanged(){
        // The null check comes first because the Boolean is unboxed in the comparison. For
        // example, loaded true with the switch unchecked gives true; loaded true and still checked
        // gives false; no value loaded gives false.
        return isP2PReceiverEnabled != null && (isP2PReceiverEnabled != dialogSwitchP2PReceiver.isChecked());
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);

        // The controller needs the application and engine before the card-reading task passes it
        // on.
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());

        getCardDetail();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getCardDetail() {
        // Reads the card through the controller for the current cardMode. On success the card goes
        // on to the server lookup; on failure the error message is shown with a dialog that backs
        // out.
        GetCardInfoAsyncTask getCardInfoTask = new GetCardInfoAsyncTask(
                thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                getCardInfo(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                dismissProgressDialog();
            }
        };
        getCardInfoTask.execute();
    }

    private void getCardInfo(final CardInfo cardInfo) {
        // Without a network, no task starts and only the not-connected dialog is shown.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // Calls the server off the main thread. onPostExecute runs on the main thread, where
            // it updates the dialogs and the switch.
            new GetCardInfoTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {
                    super.onPostExecute(result);
                    // Any exception thrown while handling the result, such as a switch over a null
                    // code, ends in the generic error dialog.
                    try {
                        if (result != null) {
                            String resultMsg;

                            // Picks the message by the default locale's prefix: "zh_HK" starts
                            // with "zh", so it takes the Chinese text, while "en_US" takes the
                            // English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                                resultMsg = result.getChiMsg();
                            else
                                resultMsg = result.getEngMsg();

                            String resultInternalMsg = result.getInternalMsg();

                            // SUCCESS goes on to read the P2P flag. The three transport errors
                            // show fixed local messages and return. All other codes show the
                            // server message and return.
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    dismissProgressDialog();
                                    return;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    dismissProgressDialog();
                                    return;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    dismissProgressDialog();
                                    return;
                                default:
                                    // A missing or empty server message for an unlisted code is
                                    // replaced by the generic text before the shared branch shows
                                    // it.
                                    if (resultMsg == null || resultMsg.equals("")) {
                                        resultMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through: the listed error codes show the server message as is
                                case NOT_FOUND:
                                case BAD_REQUEST:
                                case PSG_NO_RESPONSE:
                                case INVALID_CARD_TIER:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    Log.e("testing", "SettingsP2PActivity, getCardInfo fail to get alert preferences");
                                    // The second argument adds the internal server message as
                                    // detail next to the user-facing text.
                                    showErrorDialog(resultMsg, "Call CardInfo API fail" +
                                            "\nserver msg= " + resultInternalMsg, new View.OnClickListener() {
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    dismissProgressDialog();
                                    return;
                            }

                            //P2P check
                            Log.d("testing","result.getP2pReceiver(): "+result.getP2pReceiver());
                            // Only ENABLE and DISABLED set the field; any other value leaves it as
                            // it was.
                            switch (result.getP2pReceiver()) {
                                case ENABLE:
                                    Log.d("testing", "get p2p receiver - Y");
                                    isP2PReceiverEnabled = true;
                                    break;
                                case DISABLED:
                                    Log.d("testing", "get p2p receiver - N");
                                    isP2PReceiverEnabled = false;
                                    break;
                            }

                            // If the field is still null here, unboxing throws and the catch block
                            // shows the generic error. Matching the switch to the loaded value
                            // keeps isPreferenceChanged false until the user toggles it.
                            dialogSwitchP2PReceiver.setChecked(isP2PReceiverEnabled);

                            dismissProgressDialog();
                        } else {
                            Log.e("testing", "SettingsP2PActivity, getCardInfoTask callAPI result return null");

                            // A null result from the manager gets the generic error together with
                            // a debug detail string.
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsP2PActivity, getCardInfoTask return null", new View.OnClickListener() {
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                            dismissProgressDialog();
                        }
                    } catch (Exception ex) {
                        Log.d("testing", "SettingsP2PActivity, getCardInfo, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                        dismissProgressDialog();
                    }
                }
            }.execute();
        } else {
            Log.e("testing", "SettingsP2PActivity, getCardInfo, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "SettingsP2PActivity, getCardInfo, no internet", new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * An inner class, so doInBackground can reach the outer activity's manager; it holds the card
     * read from the SIM until the task runs.
     */
    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        public GetCardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Runs on a worker thread and sends only the RSA-encrypted V2 form of the card info. A
            // null return is handled by the null branch in onPostExecute.
            return manager.getCardInfo(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
