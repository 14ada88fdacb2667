/*
 * Looks up a card record for the identity type and id passed in the launching intent and returns
 * the result to the caller. onCreate injects the manager, reads the extras and starts
 * CheckCardRecordTask, which calls the manager off the UI thread with the current locale, the
 * device id and an OTP flag. On success the server's account type and submission status are mapped
 * onto Tier and KycSubmissionStatus, the MSISDN is saved to plastic-card storage, and an intent
 * carrying five values is returned with RESULT_OK. On a failure an error dialog is shown, and
 * clicking it goes back.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.card.KycSubmissionStatus;
import com.dortenor.tapandgo.card.Tier;
import com.dortenor.tapandgo.module.CheckCardRecordActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class CheckCardRecordActivity extends AbstractActivity {

    /**
     * The graph built in onCreate sets this field. It must be set before the task runs, because
     * doInBackground calls it on the worker thread.
     */
    @Inject
    CheckCardRecordActivityManager manager;

    /**
     * Both are read from intent extras in onCreate, are null when an extra is missing, and are
     * passed unchanged to the task.
     */
    private String userIdentityType, userId;

    private boolean needOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph.create(new CheckCardRecordActivityModule(this)).inject(this);

        userIdentityType = getIntent().getStringExtra("CHECK_CARD_RECORD_USER_ID_TYPE_KEY");
        userId = getIntent().getStringExtra("CARD_RECORD_SN_OR_IMSI_KEY");
        // Defaults to true, so a caller that sets no CHECK_CARD_RECORD_NEED_OTP_KEY extra still
        // sends the request with the flag on.
        needOtp = getIntent().getBooleanExtra("CHECK_CARD_RECORD_NEED_OTP_KEY", true);

        // There is no savedInstanceState check here, so the lookup is sent on every onCreate,
        // including when the activity is recreated.
        getCardRecord();
    }

    /**
     * Puts five values into the result intent, saves the MSISDN to storage and then finishes. tier
     * and kycStatus may be null here, and the null values are put into the intent as they are.
     */
    private void receiveRecord(boolean isActivated, boolean isKycReady, Tier tier, KycSubmissionStatus kycStatus, String msisdn) {
        Intent intent = new Intent();
        intent.putExtra("CARD_RECORD_ACTIVATE_KEY", isActivated);
        intent.putExtra("CARD_RECORD_KYC_READY_KEY", isKycReady);
        intent.putExtra("CARD_RECORD_TIER_KEY", tier);
        intent.putExtra("CHECK_CARD_RECORD_SUBMISSION_STATUS_KEY", kycStatus);
        intent.putExtra("CHECK_CARD_RECORD_MSISDN_KEY", msisdn);

        // Storage is written only on the success path, with the MSISDN exactly as the server
        // returned it.
        PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.MSISDN, msisdn);

        Log.d("testing", "isActivated " + isActivated);
        Log.d("testing", "isKycReady " + isKycReady);
        Log.d("testing", "tier " + (tier == null ? "null" : tier));
        Log.d("testing", "submissionStatus " + (kycStatus == null ? "null" : kycStatus));
        Log.d("testing", "msisdn " + (msisdn == null ? "null" : msisdn));

        setResult(RESULT_OK, intent);
        finish();
    }

    private void failToReceiveRecord() {
    }

    private void getCardRecord() {
        // The locale and the device id are computed on the UI thread when the task is built, not
        // inside doInBackground.
        new CheckCardRecordTask(userIdentityType, userId, CommonUtilities.getCurrentLocale(), CommonUtilities.getDeviceId(thisContext), needOtp) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CheckCardRecordResultV2 resp) {
                super.onPostExecute(resp);
                try {
                    if(resp != null) {
                        String errMsg;
                        // The language is chosen by prefix. Locale.CHINESE prints as "zh", so
                        // "zh_HK" uses getChiMsg and "en_GB" uses getEngMsg.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsg = resp.getChiMsg();
                        }
                        else {
                            errMsg = resp.getEngMsg();
                        }
                        String serverLogMsg = resp.getInternalMsg();
                        final CheckCardRecordResultV2.CheckCardRecordResultCode resultCode = resp.getResultCode();
                        // A null result code makes this switch throw NullPointerException, which
                        // ends in the catch and its generic error dialog.
                        switch (resultCode) {
                            case SUCCESS:
                                // Both start as null and stay null when the server field is null
                                // or holds a value with no case below, because the inner switches
                                // have no default. For example, a null account type puts a null
                                // tier under CARD_RECORD_TIER_KEY.
                                Tier tier = null;
                                KycSubmissionStatus kycStatus = null;
                                if(resp.getAccountType() != null) {
                                    switch (resp.getAccountType()) {
                                        case CLASSIC:
                                            tier = Tier.CLASSIC;
                                            break;
                                        case STARTER:
                                            tier = Tier.STARTER;
                                            break;
                                        case LITE:
                                            tier = Tier.LITE;
                                            break;
                                        case GIFT:
                                            tier = Tier.GIFT;
                                            break;
                                    }
                                }
                                if(resp.getSubmissionStatus() != null) {
                                    switch (resp.getSubmissionStatus()) {
                                        case PENDING:
                                            kycStatus = KycSubmissionStatus.PENDING;
                                            break;
                                        case APPROVED:
                                            kycStatus = KycSubmissionStatus.APPROVED;
                                            break;
                                        case REJECTED:
                                            kycStatus = KycSubmissionStatus.REJECTED;
                                            break;
                                        case TERMINATED:
                                            kycStatus = KycSubmissionStatus.TERMINATED;
                                            break;
                                    }
                                }
                                // The server's isKycExisted value is what the caller receives
                                // under CARD_RECORD_KYC_READY_KEY.
                                receiveRecord(resp.isActivated(), resp.isKycExisted(), tier, kycStatus, resp.getMsisdn());
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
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
                            default:
                                // Only unlisted codes get the fallback message; the codes below show the server message as is
                                if(errMsg == null || errMsg.equals("")) {
                                    errMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            // The default branch falls through into this group without a break.
                            // These codes, INVALID_CARD_TIER among them, show the server text as
                            // returned, together with the internal server message.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case INVALID_CARD_TIER:
                            case GET_EXCEPTION_FORM_FD:
                            case SIGNATURE_NOT_MATCH:
                            case INPUT_VALUE_NOT_COMPLETED:
                                Log.e("testing", "Call CheckCardRecord API fail");
                                showErrorDialog(errMsg, "Call CheckCardRecord API fail" + "\n" + "server msg= " + serverLogMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBackPressed();
                                    }
                                });
                                break;
                        }
                    }
                    else {
                        Log.d("testing", "CheckCardRecordTask, null resp, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
                catch (Exception e) {
                    // An exception thrown while handling the response, including one from
                    // receiveRecord or storage, is logged with its stack trace and replaced by the
                    // generic error.
                    Log.e("testing", "CheckCardRecordTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
                // This runs after the switch, the null branch and the catch, so the progress
                // dialog from onPreExecute is closed on each of these paths.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * The constructor stores the five request values, and doInBackground passes them to
     * manager.getCardRecord in the same order.
     */
    private class CheckCardRecordTask extends AsyncTask<Void, Void, CheckCardRecordResultV2> {

        private String userIdentityType, userId, smsLanguage, deviceId;

        private boolean needOtp;

        public CheckCardRecordTask(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp) {
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.smsLanguage = smsLanguage;
            this.deviceId = deviceId;
            this.needOtp = needOtp;
        }
        @Override
        protected CheckCardRecordResultV2 doInBackground(Void... params) {
            // This runs off the UI thread. A null return reaches onPostExecute, which shows the
            // generic error dialog.
            return manager.getCardRecord(userIdentityType, userId, smsLanguage, deviceId, needOtp);
        }
    }

}
