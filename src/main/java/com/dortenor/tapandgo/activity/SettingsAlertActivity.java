/*
 * Screen for editing how the user gets alert messages: whether push notification is on, the alert
 * language and the threshold amount. onCreate injects dependencies and connects to the secure
 * element service; serviceConnected then loads the card info, and the preferences are loaded for
 * that card. When the server answers, the widgets are filled and the loaded values are kept in
 * private fields as a snapshot. OK compares the widgets with that snapshot and, on any change,
 * starts SettingsAlertModificationActivity for a result. A RESULT_OK from it closes this screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager;
import com.dortenor.tapandgo.api.model.GetMessagePreferenceResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsAlertActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * this activity loads and displays the preferences of notification alert
 * configurations. The user can alter those preferences then request to modify
 * preferences by SettingsAlertModificationActivity for the result.
 *
 */
public class SettingsAlertActivity extends AbstractMPPActivity {
    /**
     * Set by the ObjectGraph in onCreate; used by the card-info task and by the background
     * preference call.
     */
    @Inject
    SettingsAlertActivityManager manager;
    /**
     * Receives the MPP application and engine in serviceConnected before the card-info task uses
     * it.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Checked means push notification is on: the server preferences PUSH_NOTIFICATION and BOTH
     * check it, while SMS and OFF uncheck it.
     */
    @InjectView(R.id.radioButton_setting_alert_notification)
    Switch notificationAlertCheckBox;
    /**
     * Shows the loaded threshold with two decimals; it is disabled for slave accounts.
     */
    @InjectView(R.id.edittext_send_above_amount)
    EditText thresholdAmountEditText;

    @InjectView(R.id.ui_btn_negative)
    CustomButton cancelButton;
    @InjectView(R.id.ui_btn_positive)
    CustomButton okButton;

    /**
     * The two language buttons are only set when the server returns CHINESE or ENGLISH.
     */
    @InjectView(R.id.radio_alert_language_zh)
    RadioButton chineseAlertRadioButton;
    @InjectView(R.id.radio_alert_language_en)
    RadioButton englishAlertRadioButton;

    /**
     * Snapshot of the loaded preferences that isPreferenceChanged compares with; it stays false or
     * zero until a SUCCESS result is shown.
     */
    private boolean isNotificationAlertEnabled;
    private boolean isSmsAlertEnabled;
    private boolean isChineseAlert;
    private boolean isEnglishAlert;
    /**
     * Whole amount taken from getSmsThreshold; also the fallback when the threshold text is empty
     * or does not parse.
     */
    private int alertThresholdAmount;

    /**
     * Keys for the extras passed to SettingsAlertModificationActivity.
     */
    private final String IS_NOTIFICATION_ALERT_ENABLED = "IS_NOTIFICATION_ALERT_ENABLED";
    private final String ALERT_THRESHOLD_AMOUNT = "ALERT_THRESHOLD_AMOUNT";
    private final String IS_CHINESE_ALERT = "IS_CHINESE_ALERT";
    private final String IS_ENGLISH_ALERT = "IS_ENGLISH_ALERT";
    /**
     * Tags the modification request so onActivityResult can tell its result from others.
     */
    private final int SETTING_ALERT_GO_TO_MODIFY_REQ_CODE = 4002;

    private boolean isPreferencesLoaded = false;


    /**
     * Called when this activity created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings_alert_dialog);
        super.onCreate(savedInstanceState);

        // This progress dialog stays up while the secure element connects, until serviceConnected
        // dismisses it.
        showProgressDialog("", this.getString(R.string.dialog_progress_connect_se));
        setActionBarTitle(getString(R.string.activity_setting_alert_settings_title));

        // Injection comes before connectToSE so manager and mppController are set before
        // serviceConnected uses them.
        ObjectGraph.create(new SettingsAlertActivityModule(this)).inject(this);

        //if connectToSE success -> serviceConnected()
        connectToSE();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful modification closes this screen; a cancel or failure leaves the user
        // here with their edits.
        if (requestCode == SETTING_ALERT_GO_TO_MODIFY_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * To initialize UI view of this activity.
     */
    private void initView() {

        //if this account is a slave account, can't edit alert threshold
        if (ParentalCtrlInfoRetriever.getInstance().getAccountRelation().equals(ParentalCtrlInfoRetriever.AccountRelationship.SLAVE)) {
            // Only editing is blocked; the loaded amount is still displayed and sent.
            thresholdAmountEditText.setEnabled(false);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves without sending anything.
                onBackPressed();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing changed, OK behaves like cancel.
                if (isPreferenceChanged()) {
                    Intent intent = new Intent(SettingsAlertActivity.this,
                            SettingsAlertModificationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra(IS_NOTIFICATION_ALERT_ENABLED, notificationAlertCheckBox.isChecked());
                    intent.putExtra(IS_CHINESE_ALERT, chineseAlertRadioButton.isChecked());
                    intent.putExtra(IS_ENGLISH_ALERT, englishAlertRadioButton.isChecked());
                    // Empty text sends the loaded amount; other text is truncated, so "150.75"
                    // sends 150 and "abc" sends the loaded amount.
                    if(StringUtilities.isNullOrTrimmedEmpty(thresholdAmountEditText.getText().toString())) {
                        intent.putExtra(ALERT_THRESHOLD_AMOUNT, alertThresholdAmount);
                    } else {
                        intent.putExtra(ALERT_THRESHOLD_AMOUNT, parseThresholdAmount(thresholdAmountEditText.getText().toString()));
                    }
                    // The result comes back to onActivityResult under this request code.
                    startActivityForResult(intent, SETTING_ALERT_GO_TO_MODIFY_REQ_CODE);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * To check if the preferences is changed.
     * @return true if any changed, otherwise false.
     */
    private boolean isPreferenceChanged() {
        // Empty threshold text never counts as a change, and the amount is compared after
        // truncation: with 100 loaded, "100.99" gives 100 and is no change, while "101" is one.
        // Each widget is compared with the snapshot taken when the preferences were shown.
        return (isNotificationAlertEnabled != notificationAlertCheckBox.isChecked()
                || (!StringUtilities.isNullOrTrimmedEmpty(thresholdAmountEditText.getText().toString())
                    && alertThresholdAmount != parseThresholdAmount(thresholdAmountEditText.getText().toString()))
                || isChineseAlert != chineseAlertRadioButton.isChecked()
                || isEnglishAlert != englishAlertRadioButton.isChecked());

    }

    /**
     * Parses the threshold text as a float truncated toward zero. Text that is not a number
     * gives the loaded amount.
     */
    private int parseThresholdAmount(String text) {
        try {
            // Float.parseFloat allows surrounding whitespace and exponents ("1e3" gives 1000). The
            // int cast truncates toward zero ("-2.5" gives -2), clamps values too large to
            // Integer.MAX_VALUE, and turns "NaN" into 0.
            return (int) Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return alertThresholdAmount;
        }
    }

    /**
     * This method controls the progress dialog and gets the card info.
     * @param service SEService.
     */
    @Override
    public void serviceConnected(SEService service) {
        // The base class handles the connection first; getMPPApplication and getMPPEngine are then
        // handed to the controller, which the card-info task needs.
        super.serviceConnected(service);
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());
        // Only starts the task; AsyncTask.execute runs onPreExecute, with its own progress dialog,
        // before returning.
        getCardInfo();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        // Both lifecycle overrides only delegate to the base class.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * To get card info.
     */
    private void getCardInfo() {
        // thisContext and cardMode come from the base class; the task reports through one of the
        // two callbacks below.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // A successful card read leads straight into loading the preferences for that
                // card.
                getMessagePreference(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                Log.e("testing", "SettingsAlertActivity, getCardInfo, getCardInfoFail, errorMsg = " + errorMsg);
                // An error dialog is shown, and dismissing it leaves the screen because there is
                // nothing to edit without card info.
                showErrorDialog(errorMsg, new View.OnClickListener() {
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
     * To retrieve user's preferences for the given card info.
     */
    private void getMessagePreference(CardInfo cardInfo) {
        //if it this device is connected to network
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            // doInBackground calls the manager off the UI thread; onPostExecute runs on the UI
            // thread, so widgets can be set there.
            new GetMessagePreferenceTask(cardInfo) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(GetMessagePreferenceResult getMessagePreferenceResult) {
                    super.onPostExecute(getMessagePreferenceResult);
                    try {
                        if (getMessagePreferenceResult != null) {
                            String msg = "";
                            // A default locale whose string starts with "zh", for example "zh_TW",
                            // picks the Chinese message; any other locale picks the English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                msg = getMessagePreferenceResult.getChiMsg();
                            } else {
                                msg = getMessagePreferenceResult.getEngMsg();
                            }

                            String internalMsg = getMessagePreferenceResult.getInternalMsg();

                            // A null result code makes this enum switch throw
                            // NullPointerException, which goes to the catch below.
                            switch (getMessagePreferenceResult.getResultCode()) {
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    onBackPressed();
                                                }
                                            });
                                    break;

                                case SUCCESS:
                                    // A null preference also throws here, and an unlisted value
                                    // leaves the switch as it was.
                                    switch (getMessagePreferenceResult.getPreference()) {
                                        case SMS:
                                            notificationAlertCheckBox.setChecked(false);
                                            break;
                                        case PUSH_NOTIFICATION:
                                            notificationAlertCheckBox.setChecked(true);
                                            break;
                                        case OFF:
                                            notificationAlertCheckBox.setChecked(false);
                                            break;
                                        case BOTH:
                                            notificationAlertCheckBox.setChecked(true);
                                            break;
                                    }
                                    // The snapshot is read back from the widget, so it matches
                                    // what the user sees.
                                    isNotificationAlertEnabled = notificationAlertCheckBox.isChecked();

                                    // A null language leaves both buttons as they were, and the
                                    // snapshot below records that state.
                                    if(getMessagePreferenceResult.getMsgLanguage() != null) {
                                        switch (getMessagePreferenceResult.getMsgLanguage()) {
                                            case CHINESE:
                                                chineseAlertRadioButton.setChecked(true);
                                                englishAlertRadioButton.setChecked(false);
                                                break;
                                            case ENGLISH:
                                                chineseAlertRadioButton.setChecked(false);
                                                englishAlertRadioButton.setChecked(true);
                                                break;
                                        }
                                    }
                                    isChineseAlert = chineseAlertRadioButton.isChecked();
                                    isEnglishAlert = englishAlertRadioButton.isChecked();

                                    Log.d("testing", "result.getSmsThreshold()" + getMessagePreferenceResult.getSmsThreshold() + ", ");
                                    alertThresholdAmount = getMessagePreferenceResult.getSmsThreshold();
                                    // Locale.US keeps the dot as the decimal separator, so 150
                                    // shows as "150.00"; parseThresholdAmount reads that back as
                                    // 150, and untouched text does not count as a change.
                                    thresholdAmountEditText.setText(String.format(Locale.US,"%.2f", getMessagePreferenceResult.getSmsThreshold() * 1.0));

                                    break;

                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    onBackPressed();
                                                }
                                            });
                                    break;

                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    onBackPressed();
                                                }
                                            });
                                    break;

                                default:
                                    // Codes not listed anywhere get a generic message when the
                                    // server message is null or empty, then share the error
                                    // display below.
                                    if(msg == null || msg.equals("")) {
                                        msg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    // fall through to show the error
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case NOTIFICATION_SERVER_NO_RESPONSE:
                                case PROFILE_NOT_FOUND_IMSI:
                                case PROFILE_NOT_MATCH_MASKEDPAN:
                                case ACCOUNT_NO_ACTIVE_CARD:
                                case ACCOUNT_NO_ACTIVE_SIM:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case GET_EXCEPTION_FORM_FD:
                                    Log.e("testing", "SettingFragment, getCardInfo fail to get alert preferences");
                                    // The listed codes use the server message as it is; the second
                                    // text carries the internal server message.
                                    showErrorDialog(msg, "Call GetMessagePreference API fail\nserver msg= " + internalMsg,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    onBackPressed();
                                                }
                                            });

                                    break;
                            }
                        } else {
                            Log.e("testing", "SettingsAlertActivity, GetMessagePreference callAPI result return null");
                            // This dialog calls finish rather than onBackPressed.
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "GetMessagePreferenceTask return null",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        }

                        dismissProgressDialog();
                    } catch (NullPointerException e) {
                        Log.d("testing", "SettingsAlertActivty, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            // Without a network the request is never started; the user sees an error and goes
            // back.
            Log.e("testing", "SettingsAlertActivity, getMessagePreference, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "SettingsAlertActivity, getMessagePreference, , no internet",
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * This class to start a task of getting user preferences.
     */
    private class GetMessagePreferenceTask extends AsyncTask<Void, Void, GetMessagePreferenceResult> {
        /**
         * Card read by the earlier task; its encrypted ICCID and API identity type select whose
         * preferences are fetched.
         */
        private CardInfo cardInfo;

        public GetMessagePreferenceTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected GetMessagePreferenceResult doInBackground(Void... params) {
            // Runs on a background thread, so it only reads the card info and calls the manager
            // without touching the UI.
            String encryptedIccid = cardInfo.getEncryptedIccidCardInfo();
            return manager.getMessagePreference(cardInfo.getAPIUserIdentityType(), encryptedIccid);
        }
    }

}
