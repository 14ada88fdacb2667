/*
 * Shows the details of a pending top-up taken from the launching intent and, once confirmed, sends
 * it to the server as either an auto top-up setting or an instant top-up. The intent's
 * TopUpConfirmationInfo is stored in onCreate and read again by each later step, which also
 * chooses between the auto and instant layouts. Confirm calls connectToSE; when serviceConnected
 * is invoked it passes the MPP application to mppController, and showPAN reads the card info,
 * whose success starts AutoTopUpSettingTask or TopUpOnDemandTask. Each task calls the injected
 * manager off the main thread and maps the result code to a dialog, and the caller sees
 * TOP_UP_CONFIRM or TOP_UP_CANCEL.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager;
import com.dortenor.tapandgo.api.model.AutoTopUpSettingResult;
import com.dortenor.tapandgo.api.model.TopUpOnDemandResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.fragment.model.TopUpConfirmationInfo;
import com.dortenor.tapandgo.module.TopUpConfirmationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpConfirmationActivity extends AbstractPINActivity  {
    /**
     * Values sent as the auto top-up indicator: Y when the request turns auto top-up on, N when it
     * turns it off.
     */
    public static final String AUTO_TOP_UP_IND_ON = "Y";
    public static final String AUTO_TOP_UP_IND_OFF = "N";

    /**
     * Result codes this screen reports to its caller. TOP_UP_CONFIRM is 0, the same int as
     * Activity.RESULT_CANCELED, so callers should compare against these constants rather than the
     * platform ones.
     */
    public static final int TOP_UP_CONFIRM = 0;
    public static final int TOP_UP_CANCEL = 1;
    /**
     * Handed to the parent through setRequestCode and matched again in onActivityResult to
     * recognise the PIN validation result.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1012;

    /**
     * Bound from the layout by TopUpConfirmationActivity$$ViewInjector; they stay null until that
     * binding has run, and initConfirmationInfo writes to them directly.
     */
    @InjectView(R.id.top_up_confirm_bank_name) TextView bankName;
    @InjectView(R.id.top_up_confirm_credit_card_num) TextView creditCardNum;
    @InjectView(R.id.top_up_confirm_auto_setting_info) LinearLayout autoSettingInfo;
    @InjectView(R.id.top_up_confirm_instant_setting_info) LinearLayout instantSettingInfo;
    @InjectView(R.id.top_up_confirm_auto_status) TextView confirmStatus;
    @InjectView(R.id.top_up_confirm_auto_per_amount) TextView perAmount;
    @InjectView(R.id.top_up_confirm_auto_threshold_amount) TextView thresholdAmount;
    @InjectView(R.id.top_up_confirm_instant_amount) TextView instantAmount;

    @InjectView(R.id.top_up_confirm_button) CustomButton confirmButton;
    @InjectView(R.id.top_up_cancel_button) CustomButton cancelButton;


    /**
     * Filled by the Dagger ObjectGraph in onCreate; serviceConnected gives it the MPP application,
     * and showPAN passes it to the card info task.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Read from the intent in initConfirmationInfo and used by the later steps, including the
     * background tasks, to pick the auto or instant path and its amounts.
     */
    private TopUpConfirmationInfo topUpConfirmationInfo;

    /**
     * Injected together with mppController; both background tasks and the card info lookup make
     * their API calls through it.
     */
    @Inject TopUpConfirmationActivityManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the PIN request code are set before super.onCreate, so the parent's
        // onCreate already has them when it runs.
        setContentView(R.layout.activity_top_up_confirmation);
        setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_top_up_confirmation));

        // Injection must finish before anything touches manager or mppController; the button
        // handlers attached afterwards are the first path in this class that can reach them.
        ObjectGraph objectGraph = ObjectGraph.create(new TopUpConfirmationActivityModule(this));
        objectGraph.inject(this);

        // initConfirmationInfo fills the views and may call skipPinCheck, while initView only
        // attaches click listeners, so nothing is sent until the user confirms.
        initConfirmationInfo();
        initView();
    }

    @Override
    public void serviceConnected(SEService mSEService) {
        // After the parent has handled the new SEService, mppController receives the parent's MPP
        // application before showPAN runs, since the card info task it starts is given that
        // controller.
        super.serviceConnected(mSEService);
        mppController.setMPPApplication(getMPPApplication());
        showPAN();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PIN validation result is handled here; other request codes are left to the
        // parent call above.
        if(requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE){
            // Anything but RESULT_OK, including the PIN screen being backed out of, ends this
            // screen with TOP_UP_CANCEL; on success the user simply stays on the confirmation
            // screen.
            if (resultCode == Activity.RESULT_OK) {
                // pin validation pass
                Log.d("testing", "TopUpConfirmationActivity, onActivityResult, PIN validate success");
            }else{
                Log.d("testing","TopUpConfirmationActivity, onActivityResult, PIN validate fail");
                setResult(TOP_UP_CANCEL);
                finish();
            }
        }
    }
    /**
     * Back always reports TOP_UP_CANCEL, and the error dialogs below reuse this method to leave
     * the screen with that result.
     */
    @Override
    public void onBackPressed(){
        setResult(TOP_UP_CANCEL);
        super.onBackPressed();
    }

    private void initView(){
        // Confirm starts the SE connection rather than the top-up itself; the request is sent
        // later from showPAN's success callback.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToSE();
            }
        });
        // Cancel gives the same result as Back but finishes directly.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(TOP_UP_CANCEL);
                finish();
            }
        });
    }

    private void initConfirmationInfo(){
        Intent intent = getIntent();
        if(intent != null){
            // The info arrives as a Serializable extra keyed by the TopUpConfirmationInfo class
            // name, so the launching code must use that same key.
            topUpConfirmationInfo = (TopUpConfirmationInfo)
                    intent.getSerializableExtra(TopUpConfirmationInfo.class.getName());
            bankName.setText(topUpConfirmationInfo.getBankName());
            creditCardNum.setText(topUpConfirmationInfo.getCardNum());

            // The setting type decides which of the two info layouts is visible and which action
            // bar title replaces the one set in onCreate.
            switch (topUpConfirmationInfo.getTopUpSettingType()){
                case auto:
                    autoSettingInfo.setVisibility(View.VISIBLE);
                    instantSettingInfo.setVisibility(View.GONE);
                    // The status text mirrors isAutoTopUp: the on text when the request turns auto
                    // top-up on, the off text when it turns it off.
                    confirmStatus.setText(topUpConfirmationInfo.isAutoTopUp() ?
                            getString(R.string.top_up_active_auto_switch_on)
                            : getString(R.string.top_up_active_auto_switch_off));

                    if(!topUpConfirmationInfo.isAutoTopUp()){
                        // Skip PIN check when user want to turn off auto top up setting
                        skipPinCheck();
                    }

                    // Display uses intValue(), which drops any fractional part; the request itself
                    // is built from toString() of the same values in doAutoTopUpSettingTask.
                    perAmount.setText(CommonUtilities.addPrefix(
                            CommonUtilities.convertAmountToString(topUpConfirmationInfo.getAutoPerAmount().intValue()),
                            topUpConfirmationInfo.getCurrency()));
                    thresholdAmount.setText(CommonUtilities.addPrefix(
                            CommonUtilities.convertAmountToString(topUpConfirmationInfo.getAutoThreshold().intValue()),
                            topUpConfirmationInfo.getCurrency()));

                    setActionBarTitle(getString(R.string.title_activity_top_up_auto_confirmation));
                    break;
                // Instant top-up shows only the single amount; the auto status, per-amount and
                // threshold views stay hidden with their layout.
                case instant:
                    autoSettingInfo.setVisibility(View.GONE);
                    instantSettingInfo.setVisibility(View.VISIBLE);

                    instantAmount.setText(CommonUtilities.addPrefix(
                            CommonUtilities.convertAmountToString(topUpConfirmationInfo.getInstantAmount().intValue()),
                            topUpConfirmationInfo.getCurrency()));

                    setActionBarTitle(getString(R.string.title_activity_top_up_confirmation));
                    break;
                // Any other setting type leaves both layouts as the layout file sets them, and
                // showPAN then starts no task for it either.
                default:
                    break;
            }
        }else{
            // Without an intent there is nothing to confirm, so the screen closes; finish() does
            // not return from onCreate, which still goes on to initView.
            Log.e("testing", "TopUpConfirmationActivity, onCreate, Incoming intent null");
            finish();
        }
    }


    /**
     * Sends the auto top-up setting for one card: onPreExecute shows a progress dialog on the main
     * thread, doInBackground calls manager off it, and onPostExecute maps the result code to a
     * dialog, dismissing the progress dialog in its finally block.
     */
    private class AutoTopUpSettingTask extends AsyncTask<Void, Void, AutoTopUpSettingResult> {
        private String autoTopupInd;
        private String autoTopupAmount;
        private String autoTopupThreshold;
        private CardInfo cardInfo;

        /**
         * The amounts arrive already as strings and the indicator as Y or N;
         * doAutoTopUpSettingTask builds them.
         */
        AutoTopUpSettingTask(CardInfo cardInfo, String autoTopupInd,
                             String autoTopupAmount, String autoTopupThreshold){
            this.cardInfo = cardInfo;
            this.autoTopupInd = autoTopupInd;
            this.autoTopupAmount = autoTopupAmount;
            this.autoTopupThreshold = autoTopupThreshold;
        }

        /**
         * The card's identity type and encrypted card info identify the account for the API call.
         */
        @Override
        protected AutoTopUpSettingResult doInBackground(Void... params) {
            // Call auto top up setting API
            return manager.doAutoTopUpSetting(
                    cardInfo.getAPIUserIdentityType(),
                    cardInfo.getEncryptedCardInfo(),
                    autoTopupInd, autoTopupAmount, autoTopupThreshold);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog("", getString(R.string.dialog_progress_loading));
        }

        @Override
        protected void onPostExecute(AutoTopUpSettingResult autoTopUpSettingResult) {
            try {
                String message = "";
                // A null result shows no dialog; only the progress dialog is dismissed by the
                // finally block.
                if (autoTopUpSettingResult != null) {
                    // set message
                    String currentLanguage = Locale.getDefault().getLanguage();
                    // Locale.CHINESE.toString() is zh, so a default locale whose language is zh,
                    // for example zh_TW, gets the Chinese message and any other gets the English
                    // one.
                    if (currentLanguage.startsWith(Locale.CHINESE.toString()))
                        message = autoTopUpSettingResult.getChiMsg();
                    else
                        message = autoTopUpSettingResult.getEngMsg();
                    // The internal message is never shown on its own; it goes into the second
                    // argument of the failure dialogs.
                    String strInternalMessage = autoTopUpSettingResult.getInternalMsg();

                    switch (autoTopUpSettingResult.getResultCode()) {
                        // Success is the only branch that reports TOP_UP_CONFIRM, and only once
                        // the user dismisses the dialog.
                        case SUCCESS:
                            Log.i("testing", "autoTopUpSettingTask Success");
                            // Call AutoTopUpSettingTask status success action
                            showErrorDialog(
                                    R.string.top_up_active_auto_confirm_success_alert,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setResult(TOP_UP_CONFIRM);
                                            finish();
                                        }
                                    });
                            break;

                        // These codes show the API's localised message as it is, even when it is
                        // empty, unlike the default branch below.
                        case PROFILE_NOT_FOUND:
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case PROFILE_NOT_MATCH:
                        case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
                        case EMAIL_FORMAT_NOT_VALID:
                        case SEND_SMS_FAILED:
                        case INPUT_VALUE_NOT_COMPLETED:
                        case GET_EXCEPTION_FORM_FD:
                        case PSG_NO_RESPONSE:
                            // show message from API result
                            Log.e("testing", "Call cardInfoQuery API fail");
                            // Call AutoTopUpSettingTask ERROR action
                            showErrorDialog(message,
                                    "Call cardInfoQuery API fail\nserver msg= " + strInternalMessage, null);
                            break;

                        // Network failures leave the screen through onBackPressed, so the caller
                        // gets TOP_UP_CANCEL; the API errors listed above pass a null listener and
                        // stay on this screen.
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;

                        case CONNECTION_TIMEOUT:
                            //show socket/connection timeout message
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;
                        case SOCKET_TIMEOUT:
                            //show socket/connection timeout message
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;

                        // Unlisted codes fall back to the generic error text when the API gave no
                        // message, for example a null or empty localised message.
                        default:
                            // show message from API result, if have
                            if( message == null || message.equals(""))
                                message = getString(R.string.dialog_error_general_api_default_error);

                            // CALL cardInfoQuery API fail
                            Log.e("testing", "Call cardInfoQuery API fail");
                            showErrorDialog(message,
                                    "Call cardInfoQuery API fail\nserver msg= " + strInternalMessage, null);
                            break;

                    }
                }
            }catch (Exception ex) {
                // Any exception while handling the result, such as a null result code reaching the
                // enum switch, ends with the generic error and leaves via onBackPressed.
                Log.d("testing", "AutoTopUpSettingTask, onPostExecute, catch");
                showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
            }finally {
                // Runs on every path, including the null result and the catch.
                dismissProgressDialog();
            }

        }
    }
    /**
     * Example: with isAutoTopUp true, a per amount of 100 and a threshold of 50, the task is sent
     * Y, 100 and 50.
     */
    private void doAutoTopUpSettingTask(CardInfo cardInfo){
        String autoTopupInd = topUpConfirmationInfo.isAutoTopUp() ? AUTO_TOP_UP_IND_ON : AUTO_TOP_UP_IND_OFF;
        new AutoTopUpSettingTask(cardInfo, autoTopupInd,
                topUpConfirmationInfo.getAutoPerAmount().toString(),
                topUpConfirmationInfo.getAutoThreshold().toString()).execute();
    }

    /**
     * Sends an instant top-up of one amount for one card, with the same progress dialog and result
     * handling shape as AutoTopUpSettingTask but its own list of error codes.
     */
    private class TopUpOnDemandTask extends AsyncTask<Void, Void, TopUpOnDemandResult> {
        private String amount;
        private CardInfo cardInfo;

        TopUpOnDemandTask(CardInfo cardInfo, String amount){
            this.cardInfo = cardInfo;
            this.amount = amount;
        }

        @Override
        protected TopUpOnDemandResult doInBackground(Void... params) {
            // Call top up on demand API
            return manager.doTopUpOnDemand(
                    cardInfo.getAPIUserIdentityType(),
                    cardInfo.getEncryptedCardInfo(),
                    amount);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog("", getString(R.string.dialog_progress_loading));

        }

        @Override
        protected void onPostExecute(TopUpOnDemandResult topUpOnDemandResult) {
            try {
                String message = "";
                // As in the auto task, a null result shows nothing beyond dismissing the progress
                // dialog.
                if (topUpOnDemandResult != null) {
                    // set message
                    String currentLanguage = Locale.getDefault().getLanguage();
                    if (currentLanguage.startsWith(Locale.CHINESE.toString()))
                        message = topUpOnDemandResult.getChiMsg();
                    else
                        message = topUpOnDemandResult.getEngMsg();

                    String strInternalMessage = topUpOnDemandResult.getInternalMsg();
                    switch (topUpOnDemandResult.getResultCode()) {
                        // On success the dialog finishes the screen when dismissed, calling finish
                        // without setResult, unlike the auto task's TOP_UP_CONFIRM.
                        case SUCCESS:
                            Log.i("testing", "topUpOnDemandTask Success");
                            showErrorDialog(R.string.top_up_active_instant_confirm_success_alert,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            break;

                        // Errors reported by the API, including issuer bank declines and amount
                        // limits, show its message with a null listener, so the user stays on this
                        // screen.
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case PSG_NO_RESPONSE:
                        case PROFILE_NOT_FOUND:
                        case CREDIT_CARD_SYSTEM_NOT_READY:
                        case AUTHORIZATION_DECLINED:
                        case PROFILE_NOT_MATCH:
                        case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
                        case TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK:
                        case OTHER_ERROR_FROM_ISSUER_BANK:
                        case INPUT_VALUE_NOT_COMPLETED:
                        case GET_EXCEPTION_FORM_FD:
                            // show message from API result
                            // CALL cardInfoQuery API fail
                            Log.e("testing", "Call cardInfoQuery API fail");
                            showErrorDialog(message,
                                    "Call cardInfoQuery API fail\nserver msg= " + strInternalMessage, null);
                            break;

                        // Network failures leave through onBackPressed and report TOP_UP_CANCEL.
                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;

                        case CONNECTION_TIMEOUT:
                            //show socket/connection timeout message
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;
                        case SOCKET_TIMEOUT:
                            //show socket/connection timeout message
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });
                            break;

                        // Falls back to the generic error text when the API message is null or
                        // empty.
                        default:
                            // show message from API result, if have
                            if (message == null ||
                                    message.equals(""))
                                message = getString(R.string.dialog_error_general_api_default_error);
                            // CALL cardInfoQuery API fail
                            Log.e("testing", "Call cardInfoQuery API fail");
                            showErrorDialog(message,
                                    "Call cardInfoQuery API fail\nserver msg= " + strInternalMessage, null);
                            break;

                    }
                }
            } catch (NullPointerException npe) {
                // Only a NullPointerException is caught here; other exceptions from this method
                // still propagate after the finally block dismisses the progress dialog.
                Log.e("testing", "TopUpConfirmationActivity, topUpOnDemandTask catch nullPointerException");
                showErrorDialog(R.string.dialog_error_general_api_default_error,
                        "TopUpConfirmationActivity, topUpOnDemandTask catch nullPointerException",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            } finally {
                dismissProgressDialog();
            }
        }
    }
    /**
     * The amount is sent as the toString() form of getInstantAmount(), not the intValue() form
     * used for display.
     */
    private void doTopUpOnDemandTask(CardInfo cardInfo){
        new TopUpOnDemandTask(cardInfo, topUpConfirmationInfo.getInstantAmount().toString()).execute();
    }

    /**
     * Reads the card info through GetCardInfoAsyncTask, using the inherited thisContext and
     * cardMode with the injected manager and mppController, and routes a success to the matching
     * top-up task.
     */
    private void showPAN() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            // Dispatches on the same setting type initConfirmationInfo used, so the request
            // matches the layout that was shown.
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {

                // A setting type other than auto or instant starts no task, and the progress
                // dialog is still dismissed below.
                switch (topUpConfirmationInfo.getTopUpSettingType()){
                    case auto:
                        doAutoTopUpSettingTask(cardInfo);
                        break;
                    case instant:
                        doTopUpOnDemandTask(cardInfo);
                        break;

                }

                // The next task's execute() runs its onPreExecute, and with it showProgressDialog,
                // before this line, since AsyncTask calls onPreExecute synchronously inside
                // execute().
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                // A failed card lookup shows the task's error text and, when dismissed, leaves
                // through onBackPressed with TOP_UP_CANCEL.
                Log.e("testing", "TopUpConfirmationActivity, showPAN, GetCardInfoAsyncTask, getCardInfoFail, errorMsg = " + errorMsg);
                showErrorDialog(errorMsg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                dismissProgressDialog();
            }
        }.execute();
    }
}
