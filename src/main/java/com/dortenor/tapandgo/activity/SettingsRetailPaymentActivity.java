/*
 * Shows and lets the user change a card's retail-payment setting. onCreate injects the manager and
 * controller and connects to the secure element. serviceConnected hands the SE application and
 * engine to the controller and reads the card, then getRetailPaymentInfo asks the server for the
 * current flag on a background task. The flag seeds both the switch and isDefault, and OK opens
 * the modification screen only when the switch now differs from isDefault. A RESULT_OK reply from
 * that screen closes this one.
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
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsRetailPaymentActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsRetailPaymentActivity extends AbstractMPPActivity {

    @InjectView(R.id.ui_btn_positive) CustomButton okButton;

    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;

    @InjectView(R.id.switch_retail_payment) Switch retailPaymentSwitch;

    @Inject SettingsRetailPaymentActivityManager manager;

    @Inject MPPControllerImpl mppController;

    /**
     * Stays null until a SUCCESS reply carries ENABLE or DISABLED; then it holds the same value as
     * isDefault.
     */
    private Boolean isRetailPaymentFlagEnabled;

    /**
     * Request code for the modification screen, matched in onActivityResult.
     */
    private final int SETTING_RETAIL_PAYMENT_GO_TO_MODIFY_REQ_CODE = 4006;

    /**
     * Flag as last read from the server, the baseline that isPreferenceChanged compares the switch
     * against.
     */
    private boolean isDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings_retail_payment);
        super.onCreate(savedInstanceState);
        // The dialog stays up while the secure element connects; serviceConnected and the card
        // tasks dismiss it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        setActionBarTitle(getString(R.string.activity_setting_retail_payment_title));
        // Injection must come before connectToSE, because serviceConnected calls into manager and
        // mppController.
        ObjectGraph.create(new SettingsRetailPaymentActivityModule(this)).inject(this);
        connectToSE();
    }

    /**
     * Called only after a successful server read, so the buttons have no listeners and do nothing
     * until the current flag is known; enable sets the switch's starting position.
     */
    private void initButtonView(boolean enable) {
        retailPaymentSwitch.setChecked(enable);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: isDefault is true and the user turns the switch off, so the values
                // differ and the modification screen opens with the extra set to false; if the
                // switch was left on, OK just goes back.
                if(isPreferenceChanged()) {
                    Intent intent = new Intent(SettingsRetailPaymentActivity.this, SettingsRetailPaymentModificationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The extra carries the wanted new state, not the old one.
                    intent.putExtra("IS_RETAIL_PAYMENT_FLAG_ENABLE", retailPaymentSwitch.isChecked());
                    startActivityForResult(intent, SETTING_RETAIL_PAYMENT_GO_TO_MODIFY_REQ_CODE);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * True only when the switch position no longer matches the flag read from the server.
     */
    private boolean isPreferenceChanged() {
        return isDefault != retailPaymentSwitch.isChecked();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // Pass the SE application and engine to the controller.
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());

        // Reads card details from the secure element on a background task; on success the result
        // feeds getRetailPaymentInfo, and on failure an error dialog appears whose button closes
        // the activity.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                getRetailPaymentInfo(cardInfo);

                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String error) {
                // The dialog's button finishes the activity outright, instead of going back as the
                // server error dialogs do.
                showErrorDialog(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                dismissProgressDialog();
            }
        }.execute();

        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the modification screen closes this screen; any other reply
        // returns here with the switch as the user left it.
        if (requestCode == SETTING_RETAIL_PAYMENT_GO_TO_MODIFY_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void getRetailPaymentInfo(final CardInfo cardInfo) {
        // Without a network connection no task starts, and the user only gets an error dialog that
        // goes back.
        if(CommonUtilities.isConnectedToNetwork(thisContext)) {
            new GetCardInfoTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 resultData){
                    super.onPostExecute(resultData);
                    try {
                        if (resultData != null) {
                            String chiMsg, engMsg;

                            // Picks the Chinese message when the default locale starts with the
                            // Chinese language code, as with zh_HK, and otherwise the English one.
                            // Either way it lands in chiMsg, which the error branches display,
                            // while engMsg takes the internal message for the detail text.
                            if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                chiMsg = resultData.getChiMsg();
                            } else {
                                chiMsg = resultData.getEngMsg();
                            }

                            engMsg = resultData.getInternalMsg();

                            // Each non-success branch shows an error dialog whose button goes
                            // back, and none of them wires the OK or cancel buttons.
                            switch (resultData.getResultCode()) {
                                case SUCCESS:
                                    Log.d("testing", "result.getRetailPaymentFlag(): " + resultData.getRetailPaymentFlag());

                                    // ENABLE and DISABLED set both the displayed flag and the
                                    // baseline, so a fresh screen reports no change until the
                                    // switch is moved.
                                    switch (resultData.getRetailPaymentFlag()){
                                        case ENABLE:
                                            Log.d("testing", "get Retail Payment Flag - Y");
                                            isRetailPaymentFlagEnabled = true;
                                            isDefault = true;
                                            break;
                                        case DISABLED:
                                            Log.d("testing", "get Retail Payment Flag - N");
                                            isRetailPaymentFlagEnabled = false;
                                            isDefault = false;
                                            break;
                                    }
                                    initButtonView(isRetailPaymentFlagEnabled);
                                    break;

                                // Timeouts replace the server message with a fixed local text
                                // before showing it.
                                case SOCKET_TIMEOUT:
                                    chiMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                    showErrorDialog(chiMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    break;

                                case CONNECTION_TIMEOUT:
                                    chiMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                    showErrorDialog(chiMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    break;

                                case NO_INTERNET:
                                    // NO_INTERNET shows a string resource directly instead of any
                                    // message from the reply.
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                                    break;

                                // Only codes not listed below reach here, and an empty or null
                                // server message is replaced with the generic error. The listed
                                // codes skip this step and show the server message as sent.
                                default:
                                    if(chiMsg == null || chiMsg.equals("")) {
                                        chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case BAD_REQUEST:
                                case INVALID_CARD_TIER:
                                case PSG_NO_RESPONSE:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case NOT_FOUND:
                                case REJECTED_BY_FD:
                                    Log.e("testing", "SettingsRetailPaymentActivity, getCardInfo fail to get alert preferences");
                                    // Passes the internal server message alongside the display
                                    // text.
                                    showErrorDialog(chiMsg,
                                            "Call CardInfo API fail" + "\nserver msg= " + engMsg,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onBackPressed();
                                                }
                                            });
                                    break;
                            }
                        } else {
                            Log.e("testing", "SettingsRetailPaymentActivity, getCardInfoTask callAPI result return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "SettingsRetailPaymentActivity, getCardInfoTask return null",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                        }

                        // Reached after every branch that did not throw, clearing the loading
                        // dialog.
                        dismissProgressDialog();
                    } catch(Exception e){
                        Log.d("testing", "SettingsRetailPaymentActivity, getCardInfo, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            Log.e("testing", "SettingsRetailPaymentActivity, getCardInfo, no internet");
            showErrorDialog(R.string.dialog_error_not_connected,
                    "SettingsRetailPaymentActivity, getCardInfo, no internet",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    /**
     * Runs the server card-info call off the UI thread; onPostExecute in getRetailPaymentInfo
     * handles the result.
     */
    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        private CardInfo cardInfo;

        public GetCardInfoTask (CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Sends the RSA-encrypted form of the card details that the SE read returned; the
            // result, possibly null, reaches onPostExecute.
            return manager.getCardInfo(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
