/*
 * Shows one switch that turns e-commerce on or off for the card and passes a change on to
 * SettingsECommerceModificationActivity. onCreate sets the layout, injects the controller and
 * manager, then connects to the secure element. serviceConnected hands the SE application and
 * engine to the controller and starts GetCardInfoAsyncTask, whose success callback calls
 * getCardInfo. getCardInfo sends the card's RSA-encrypted data to the API on a background thread.
 * On SUCCESS it sets the switch, the loaded isECommerceEnabled value and which hint text is shown,
 * and each failure path shows an error dialog whose button leaves through onBackPressed.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsECommerceActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsECommerceActivity extends AbstractMPPActivity {

    /**
     * The key under which the switch's new checked state is passed to
     * SettingsECommerceModificationActivity.
     */
    private final String IS_ECOMMERCE_ALERT_ON = "IS_ECOMMERCE_ALERT_ON";
    /**
     * Stays null until a successful card info load sets it. The unboxing in setChecked relies on
     * that load; isPreferenceChanged checks for null first.
     */
    private Boolean isECommerceEnabled;
    /**
     * Set from the e-commerce signal on SUCCESS; it is false only for MASTER_OFF, which locks the
     * switch and swaps the hint for the master-disabled text.
     */
    private Boolean isECommerceSignalMasterEnabled;

    /**
     * The request code for the modification screen; onActivityResult matches on it so this screen
     * also closes once that one returns RESULT_OK.
     */
    private final int SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE = 4002;

    @InjectView(R.id.ui_btn_positive)
    CustomButton okButton;
    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;
    @InjectView(R.id.switch_always_on)
    Switch eCommerceEnableSwitch;
    @InjectView(R.id.textView_setting_ecommerce_master_disable)
    TextView masterDisabledContent;
    @InjectView(R.id.textView_setting_ecommerce_setting_hint)
    TextView hintContent;

    /**
     * mppController and manager are filled by objectGraph.inject in onCreate through the inject
     * adapter, so they stay null until then; package-private access lets the adapter assign them.
     */
    @Inject
    MPPControllerImpl mppController;

    @Inject
    SettingsECommerceActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view is already in place for
        // whatever the superclass does during its onCreate.
        setContentView(R.layout.activity_settings_enable_ecommerce);

        super.onCreate(savedInstanceState);

        this.setActionBarTitle(getResources().getString(R.string.activity_setting_ecommerce_settings_title));

        // Injection has to come before connectToSE, because serviceConnected and getCardDetail use
        // mppController and manager.
        ObjectGraph objectGraph = ObjectGraph.create(new SettingsECommerceActivityModule(this));
        objectGraph.inject(this);

        // This dialog stays up until serviceConnected dismisses it after starting the card lookup.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        initView();
        connectToSE();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE :
                // Any other result, such as the user backing out of the modification screen,
                // leaves this screen open with the switch as it is.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    private void initView() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a real change opens the modification screen. For example, a loaded true
                // with the switch now off sends false in the extra, while an unchanged switch just
                // goes back.
                if (isPreferenceChanged()) {
                    Intent intent = new Intent(SettingsECommerceActivity.this, SettingsECommerceModificationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Log.d("testing", "xxxx c " + eCommerceEnableSwitch.isChecked());
                    intent.putExtra(IS_ECOMMERCE_ALERT_ON, eCommerceEnableSwitch.isChecked());
                    startActivityForResult(intent, SETTING_ECOMMERCE_GO_TO_MODIFY_REQ_CODE);
                }

                else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * False while the Boolean field is still null, so before a successful load OK acts like
     * Cancel.
     */
    private boolean isPreferenceChanged(){
        // Comparing the Boolean to the boolean from isChecked unboxes it, so this compares values,
        // not references; a loaded false with the switch checked gives true.
        return isECommerceEnabled != null && isECommerceEnabled != eCommerceEnableSwitch.isChecked();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);

        // The controller gets the SE application and engine before it is handed to getCardDetail's
        // task, so these two calls must come first.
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
        // First stage: the task gets the context, manager, cardMode and controller and reports
        // either a CardInfo or an error message through the two callbacks. Only on success does
        // getCardInfo query the server.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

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
            public void getCardInfoFail(String errorMessage) {
                // A failed read leaves isECommerceEnabled unset, and the dialog's button leaves
                // the screen rather than offering a retry.
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Runs the card info API call off the main thread; the caller supplies onPostExecute as an
     * anonymous subclass, so this class only holds the card and makes the call.
     */
    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        private CardInfo cardInfo;

        public GetCardInfoTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Sends the card's RSA-encrypted V2 payload; the caller handles a null return as a
            // generic error.
            return manager.callGetCardInfoAPI(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    private void getCardInfo(final CardInfo cardInfo) {

        // Without a network the API task is never started, and the error dialog shows straight
        // away.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {

            CommonUtilities.getIMSI(thisContext);

            new GetCardInfoTask(cardInfo) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {

                    super.onPostExecute(result);

                    String clientDisplayMsg;
                    String internalServiceMsg = "";

                    // Everything below, view updates included, sits inside the try, so any
                    // exception while handling the result ends in the generic error dialog and the
                    // progress dialog is still dismissed.
                    try {
                        if (result != null) {

                            // Locale.CHINESE renders as "zh", so a default locale such as zh_TW or
                            // zh_CN gets the Chinese message and every other one, for example
                            // en_US, gets the English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                                clientDisplayMsg = result.getChiMsg();
                            }
                            else {
                                clientDisplayMsg = result.getEngMsg();
                            }

                            // Used only in the log text passed with the shared error dialog below.
                            internalServiceMsg = result.getInternalMsg();

                            switch (result.getResultCode()) {

                                case SUCCESS:
                                    Log.d("testing", "result.getECommerceFlag(): " + result.getECommerceFlag());

                                    // ENABLE gives true and DISABLED gives false; any other flag
                                    // leaves the field as it was.
                                    switch (result.getECommerceFlag()) {
                                        case ENABLE:
                                            Log.d("testing", "get ECommerce Flag - Y");
                                            isECommerceEnabled = true;
                                            break;
                                        case DISABLED:
                                            Log.d("testing", "get ECommerce Flag - N");
                                            isECommerceEnabled = false;
                                            break;
                                        default:
                                            break;
                                    }

                                    eCommerceEnableSwitch.setChecked(isECommerceEnabled);

                                    // SELF_OFF, SELF_ON and MASTER_ON all give true and only
                                    // MASTER_OFF gives false, so the signal decides whether the
                                    // switch can be changed, while its checked state comes from
                                    // the flag above.
                                    switch (result.getEcommSignal()) {
                                        case SELF_OFF:
                                            Log.d("testing", "get ECommerce Signal - 0");
                                            isECommerceSignalMasterEnabled = true;
                                            break;
                                        case SELF_ON:
                                            Log.d("testing", "get ECommerce Signal - 1");
                                            isECommerceSignalMasterEnabled = true;
                                            break;
                                        case MASTER_ON:
                                            Log.d("testing", "get ECommerce Signal - 2");
                                            isECommerceSignalMasterEnabled = true;
                                            break;
                                        case MASTER_OFF:
                                            Log.d("testing", "get ECommerce Signal - 3");
                                            isECommerceSignalMasterEnabled = false;
                                            break;
                                        default:
                                            break;
                                    }

                                    eCommerceEnableSwitch.setEnabled(isECommerceSignalMasterEnabled);

                                    // Exactly one of the two texts is visible: the hint when the
                                    // switch can be used, and the master-disabled text when
                                    // MASTER_OFF has locked it.
                                    if (!isECommerceSignalMasterEnabled) {
                                        hintContent.setVisibility(View.GONE);
                                        masterDisabledContent.setVisibility(View.VISIBLE);
                                    }

                                    else {
                                        hintContent.setVisibility(View.VISIBLE);
                                        masterDisabledContent.setVisibility(View.GONE);
                                    }

                                    break;

                                // Timeouts and no-internet use fixed local messages and ignore the
                                // server's text.
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    break;
                                default:
                                    // Unlisted codes get the default text only when the server
                                    // sent no message; a non-empty server message is kept.
                                    if (clientDisplayMsg == null ||clientDisplayMsg.equals(""))
                                        clientDisplayMsg = getString(R.string.dialog_error_general_api_default_error);
                                    // falls through to the shared error dialog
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
                                    // For the listed codes the server's locale message is shown as
                                    // it came, and the internal message goes only into this log
                                    // text.
                                    String msg_log = "Call CardInfo API fail" +
                                            "\nserver msg= " + internalServiceMsg;

                                    Log.e("testing", "SettingsECommerceActivity, getCardInfo fail to get alert preferences");
                                    showErrorDialog(clientDisplayMsg, msg_log, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    break;
                            }
                        } else { // if result == null
                            // A null result gets the generic message plus a fixed detail string
                            // naming this task.
                            Log.e("testing", "SettingsECommerceActivity, getCardInfoTask callAPI result return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error,
                                    "SettingsECommerceActivity, getCardInfoTask return null", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                        }

                        // Reached only when nothing was thrown; the catch block repeats the
                        // dismissal for the other case.
                        dismissProgressDialog();
                    }

                    catch (Exception e) {
                        // Any exception raised above, for example while reading the result, ends
                        // here with the generic message.
                        Log.d("testing", "SettingsECommerceActivity, getCardInfo, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                        dismissProgressDialog();
                    }
                }
            }.execute();
        }

        else {
            Log.e("testing", "SettingsECommerceActivity, getCardInfo, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "SettingsECommerceActivity, getCardInfo, no internet", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }
}
