/*
 * Sends a new retail-payment on/off value for the card read from the secure element, after a PIN
 * check when switching it on. onCreate injects the manager and reads the requested value from the
 * intent, and it calls skipPinCheck when that value is false. onActivityResult handles request
 * code 4006: RESULT_OK goes on to connectToSE, and any other result finishes the activity.
 * serviceConnected reads the card in plastic-card mode. On success, setRetailPaymentStatus runs
 * UpdateRetailPaymentTask, which calls the manager off the UI thread and maps the returned result
 * code to a dialog. Every dialog button finishes the activity, and only the SUCCESS dialog sets
 * RESULT_OK first.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager;
import com.dortenor.tapandgo.api.model.RetailPaymentSettingResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.SettingsRetailPaymentModificationActivityModule;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsRetailPaymentModificationActivity extends AbstractPINActivity {
    @Inject
    SettingsRetailPaymentModificationActivityManager manager;

    /**
     * Intent extra key under which the caller passes the value to send; it becomes the boolean
     * given to updateRetailPaymentStatus.
     */
    public static final String IS_RETAIL_PAYMENT_FLAG_ENABLE = "IS_RETAIL_PAYMENT_FLAG_ENABLE";
    private boolean isRetailPaymentFlagEnabled;

    /**
     * This must stay final with a constant initializer, because onActivityResult uses it as a
     * switch case label.
     */
    private final int SETTINGS_RETAIL_PAYMENT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE = 4006;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object graph is built for each activity from a module given this activity; injection
        // has to finish before serviceConnected, which hands the manager to the card-info task.
        ObjectGraph objectGraph = ObjectGraph.create(new SettingsRetailPaymentModificationActivityModule(this));
        objectGraph.inject(this);

        // The starting intent must carry extras, since getIntentExtra dereferences getExtras()
        // directly.
        getIntentExtra();

        getWindow().setWindowAnimations(0);

        // The same 4006 that onActivityResult matches on.
        setRequestCode(SETTINGS_RETAIL_PAYMENT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE);
    }

    /**
     * Left empty, so any title passed in is ignored on this screen.
     */
    @Override
    protected void setActionBarTitle(String title) {

    }

    private void getIntentExtra() {
        // Bundle.getBoolean returns false for a missing key, so an intent without this flag is
        // treated as a request to disable.
        isRetailPaymentFlagEnabled = getIntent().getExtras().getBoolean(IS_RETAIL_PAYMENT_FLAG_ENABLE);

        // Only enabling requires the PIN; disabling goes straight to skipPinCheck.
        if (!isRetailPaymentFlagEnabled) {
            this.skipPinCheck();
        }
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // The card is read in PLASTIC_CARD mode, and the final constructor argument is passed as
        // null.
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // The flag read in onCreate is the value sent, so the card read always leads
                // straight into the update request.
                setRetailPaymentStatus(cardInfo, isRetailPaymentFlagEnabled);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                // On a read failure, the button finishes the activity without setting a result, so
                // the caller sees the default result.
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SETTINGS_RETAIL_PAYMENT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful PIN check continues to the secure-element connection, and the
                    // card read then starts in serviceConnected.
                    connectToSE();
                } else { // pin verification fail or user actively cancel it
                    Log.e("testing", "SettingsRetailPaymentModificationActivity, onActivityResult, PIN validate fail");
                    finish();
                }

                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; the task receives the value through its
     * constructor.
     */
    private void setRetailPaymentStatus(CardInfo cardInfo, boolean isRetailPaymentFlagEnabled) {
        new UpdateRetailPaymentTask(cardInfo, isRetailPaymentFlagEnabled) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(RetailPaymentSettingResult startPageResult) {
                super.onPostExecute(startPageResult);

                try {
                    if (startPageResult != null) {
                        /** get result (internal, eng, chi) msg **/
                        String engMsg = null;
                        String chiMsg = null;
                        String internalMsg = null;

                        // The message language follows the default locale. For example, zh_HK
                        // starts with "zh" and so picks the Chinese text, while en_US picks the
                        // English text. Both local strings end up holding the chosen text, and
                        // only engMsg is shown later.
                        Locale l = Locale.getDefault();
                        if (l.toString().startsWith(Locale.CHINESE.toString())) {
                            engMsg = startPageResult.getChiMsg();
                            chiMsg = engMsg;
                        } else {
                            chiMsg = startPageResult.getEngMsg();
                            engMsg = chiMsg;
                        }
                        internalMsg = startPageResult.getInternalMsg();

                        // A null result code makes this switch throw NullPointerException, which
                        // the catch below turns into the generic error dialog.
                        switch (startPageResult.getResultCode()) {
                            case SUCCESS:
                                showErrorDialog(R.string.activity_setting_retail_payment_settings_result_success_msg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // This is the only path that reports RESULT_OK to the
                                        // caller.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;

                            default:
                                // Only codes not listed below get the generic fallback for an
                                // empty server message; the listed failure codes show the server
                                // text as it is, even when empty.
                                if (engMsg == null || engMsg.equals("")) {
                                    engMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // unlisted codes fall back to the generic message, then share the failure dialog below
                            case NOT_FOUND:
                            case BAD_REQUEST:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
                            case EMAIL_FORMAT_NOT_VALID:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                                Log.e("testing", "SettingsRetailPaymentModificationActivity, UpdateRetailPaymentTask fail to set retail payment flag");
                                // The shown text is the locale-chosen server message, and the
                                // second argument carries the server's internal message for
                                // diagnosis.
                                showErrorDialog(engMsg, "Call RetailPaymentSetting API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } else { // got null result
                        Log.e("testing", "SettingsRetailPaymentModificationActivity, UpdateRetailPaymentTask callAPI result return null");
                        // A null result from the manager is shown with the generic error text.
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateRetailPaymentTask return null", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }

                } catch (java.lang.NullPointerException e) {
                    // Covers null getters or a null result code anywhere in the handling above.
                    Log.e("testing", "SettingsRetailPaymentModificationActivity, UpdateRetailPaymentTask, catch nullPointerExxception");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsRetailPaymentModificationActivity, UpdateRetailPaymentTask, nullPointerExxception", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

                // The progress dialog is dismissed after every branch, including the catch.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Non-static inner class, so doInBackground reaches the activity's injected manager; it keeps
     * its own copies of the card info and the flag.
     */
    private class UpdateRetailPaymentTask extends AsyncTask<Void, Void, RetailPaymentSettingResult> {
        private CardInfo cardInfo;
        private boolean isRetailPaymentFlagEnabled;

        public UpdateRetailPaymentTask(CardInfo cardInfo, boolean isRetailPaymentFlagEnabled) {
            this.cardInfo = cardInfo;
            this.isRetailPaymentFlagEnabled = isRetailPaymentFlagEnabled;
        }

        @Override
        protected RetailPaymentSettingResult doInBackground(Void... voids) {
            // Runs off the UI thread; cardInfo must be non-null, and the manager receives the
            // identity type, the encrypted card data and the new flag.
            return manager.updateRetailPaymentStatus(cardInfo.getAPIUserIdentityType(), cardInfo.getEncryptedCardInfo(), isRetailPaymentFlagEnabled);
        }
    }
}
