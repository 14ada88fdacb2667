/*
 * Activates a card with an identity document in one pass, with dialogs as its only interface.
 * onCreate injects the manager, reads ten values from the launching intent and at once starts a
 * background task. The task sends those values, plus the device id and the current locale, to
 * manager.callActivationByDocNumApiV2 off the main thread. The response is handled on the main
 * thread. Success returns a result intent carrying the encrypted PAN. Each failure shows an error
 * dialog whose button either returns a failed result or calls onBackPressed.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager;
import com.dortenor.tapandgo.api.model.ActivationByDocNumResultV2;
import com.dortenor.tapandgo.module.LiteActivationWithIdActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class LiteActivationWithIdActivity extends AbstractActivity {

    //region Variable
    @Inject
    LiteActivationWithIdActivityManager manager;

    /**
     * Filled from intent extras in onCreate and then handed to CardActivationTask, which keeps its
     * own copies.
     */
    String userIdentityType;
    String userId;
    String maskedPan;
    String idDocType;
    String idDocNum;
    String msisdn;
    String email;
    String pin;
    String regKey;
    Boolean optInPromotions;
    //endregion Variable

    //region Override Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before uploadDataToServer below, because the background task calls
        // manager and would find the field still null otherwise.
        ObjectGraph objectGraph = ObjectGraph.create(new LiteActivationWithIdActivityModule(this));
        objectGraph.inject(this);

        // getStringExtra yields null for any key the launcher left out, and such nulls are passed
        // unchanged into the activation call.
        userIdentityType = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY");
        userId = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY");
        maskedPan = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY");
        idDocType = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY");
        idDocNum = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER");
        msisdn = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_MSISDN_KEY");
        email = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY");
        pin = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_PIN_KEY");
        regKey = getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY");
        // The opt-in flag arrives as a string extra and is converted here, so the task receives a
        // Boolean.
        optInPromotions = CommonUtilities.parseBoolean(getIntent().getStringExtra("ACTIVATE_WITH_ID_NUMBER_OPT_IN_PROMOTIONS_KEY"));


        // Activation starts straight from onCreate, with no further step in this activity.
        uploadDataToServer();
    }
    //endregion Override Method

    //region Private Method
    private void completeUpload(boolean resultStatus, String encryptedPan) {
        // Builds the reply for the launching activity; the boolean result flag is always present,
        // while the encrypted PAN is added only when one is given.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ACTIVATE_WITH_ID_NUMBER_RESULT_KEY", resultStatus);

        // pass encrypted PAN back to the calling activity here.
        if (encryptedPan != null)
            resultIntent.putExtra("ACTIVATE_WITH_ID_NUMBER_ENCRYPTED_PAN_KEY", encryptedPan);

        // RESULT_OK is sent for both success and failure, so callers must read the result flag
        // extra rather than the result code to learn the outcome.
        setResult(RESULT_OK, resultIntent);
        // finish() closes this activity so the caller receives the intent; every dialog button
        // that calls completeUpload ends here.
        finish();
    }
    //endregion Private Method

    //region Class
    private class CardActivationTask extends AsyncTask<Void, Void, ActivationByDocNumResultV2> {
        /**
         * Filled from CommonUtilities.getCurrentLocale in uploadDataToServer and passed as the
         * last argument of the API call.
         */
        String msgLanguage;

        /**
         * These copies are taken at construction, so doInBackground reads a fixed set of values on
         * the worker thread.
         */
        String userIdentityType;
        String userId;
        String maskedPan;
        String idDocType;
        String idDocNum;
        String msisdn;
        String email;

        String pin;
        String deviceId;
        String regKey;
        String nationality;
        Boolean optInPromotions;

        public CardActivationTask(String userIdentityType, String userId, String maskedPan, String idDocType, String idDocNum, String msisdn, String email, String pin, String deviceId, String regKey, Boolean optInPromotions, String msgLanguage) {
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.maskedPan = maskedPan;
            this.idDocType = idDocType;
            this.idDocNum = idDocNum;
            this.msisdn = msisdn;
            this.email = email;
            this.pin = pin;
            this.deviceId = deviceId;
            this. regKey = regKey;
            this.optInPromotions = optInPromotions;
            this.msgLanguage = msgLanguage;
        }

        @Override
        protected ActivationByDocNumResultV2 doInBackground(Void... params) {
            // Runs on AsyncTask's worker thread using the outer activity's injected manager;
            // whatever it returns, including null, is handed to onPostExecute.
            return manager.callActivationByDocNumApiV2(userIdentityType, userId, maskedPan, idDocType, idDocNum, msisdn, email, pin, deviceId, regKey, optInPromotions, msgLanguage);
        }
    }
    //endregion Class

    //region Helper Method
    private void uploadDataToServer() {
        // The anonymous subclass adds the main-thread callbacks that run before and after
        // doInBackground; CardActivationTask itself only makes the call.
        CardActivationTask activationTask = new CardActivationTask(userIdentityType, userId, maskedPan, idDocType, idDocNum, msisdn, email, pin, CommonUtilities.getDeviceId(thisContext), regKey, optInPromotions, CommonUtilities.getCurrentLocale()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // start activation loading dialog
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ActivationByDocNumResultV2 resp) {
                super.onPostExecute(resp);

                // dismissProgressDialog after this try/catch runs on success, failure and null
                // paths alike, after the dialog or finish() has been requested.
                try {
                    if (resp != null) {
                        String clientMsg;
                        // Locale.CHINESE prints as "zh", so a default locale such as zh_HK or
                        // zh_CN picks the Chinese message and every other locale picks the English
                        // one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            clientMsg = resp.getChiMsg();
                        else
                            clientMsg = resp.getEngMsg();

                        // The internal server text appears only in the shared failure dialog
                        // below, as its second argument.
                        final String internalMsg = resp.getInternalMsg();

                        // SUCCESS returns a result, the three network cases show fixed local
                        // messages, and every other code reaches the shared dialog with the
                        // server's localized message.
                        switch (resp.getResultCode()) {
                            case SUCCESS:
                                // complete register process and return previous activity.
                                completeUpload(true, resp.getEncryptedPan());
                                break;

                            // No connection returns a failed result through completeUpload, while
                            // the two timeout cases below call onBackPressed instead.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        completeUpload(false, null);
                                    }
                                });
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();

                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });

                                break;

                            // There is no break here, so after the fallback check execution falls
                            // through into the shared block below; for example, an unlisted code
                            // with an empty engMsg shows the default error text in that dialog.
                            default:
                                // unlisted result codes fall back to the default message when the server sent none
                                if (clientMsg == null || clientMsg.equals(""))
                                    clientMsg = getString(R.string.dialog_error_general_api_default_error);

                            // Listed codes enter this block directly, skipping the fallback, so
                            // their server message is used exactly as received, even when null or
                            // empty.
                            case CARD_ALREADY_ACTIVATED:
                            case NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT:
                            case EMAIL_FORMAT_NOT_VALID:
                            case EMAIL_ALREADY_USED_BY_ANOTHER_CARD:
                            case NO_ENCRYPTED_PAN_FOR_CHANGE_SIM:
                            case NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM:
                            case GET_EXCEPTION_FORM_FD:
                            case NOT_ALLOWED:
                            case PASSWORD_INCORRECT:
                            case CANNOT_GET_REGKEY_RECORD:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case UMAP_SERVER_NO_RESPONSE:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND:
                            case UNEXPECTED_DOCTYPE:
                            case MOBILE_SERVICE_STATUS_NOT_VALID:
                            case ID_DOC_NUMBER_NOT_MATCHED:
                            case NO_ADDRESS_PROOF:
                            case NO_ID_COPY:
                            case REJECTED:
                            case ON_LIST:
                            case SDN_WEB_SERVICE_ERROR:
                            case NO_EFORM_PROOF:
                            case KYC_CARD_RECORD_IS_NOT_FOUND:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case SIGNATURE_NOT_MATCH:
                            case UNKNOWN_ERROR:
                                Log.e("testing", "Call Activation API fail");
                                // The detail text joins a fixed prefix with the internal message,
                                // for example "Call Activation API fail" then a new line and
                                // "server msg= " followed by internalMsg.
                                showErrorDialog(clientMsg, "Call Activation API fail" + "\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        completeUpload(false, null);
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result from the manager shows the generic error, and its button
                        // calls onBackPressed rather than returning a result.
                        Log.d("testing", "CardActivationTask, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                } catch (Exception err) {
                    // Any exception thrown while reading the response or showing a dialog lands
                    // here and gets the same generic error and back action as the null case.
                    Log.d("testing", "CardActivationTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }

                // end activation loading dialog
                dismissProgressDialog();
            }
        };
        // execute() returns at once, so onCreate completes while the call is still in flight.
        activationTask.execute();
    }
    //endregion Helper Method
}
