/*
 * Base screen for editing a linked slave account's settings. onCreate injects the manager and
 * reads the account from the launching intent. If the account is present, it wires the two buttons
 * and fetches the current alert settings in an AsyncTask, and on success a subclass builds its UI.
 * The positive button lets the subclass copy its inputs into the shared fields, then either asks
 * for PIN validation or goes straight to onActivityResult, which starts the update task. Both
 * tasks show a progress dialog and map each result code to a success callback or to an error
 * dialog that closes the screen.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager;
import com.dortenor.tapandgo.api.model.GetAlertSettingsResultV2;
import com.dortenor.tapandgo.api.model.UpdateSlaveInfoResultV2;
import com.dortenor.tapandgo.module.SlaveSettingActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Subclasses supply the settings UI through the five abstract hooks; this class owns the load, PIN
 * and update flow.
 */
public abstract class AbstractSlaveSettingActivity extends AbstractMPPActivity {

    /**
     * Request code passed to goToPINValidation and the only code onActivityResult acts on.
     */
    public static final int REQUEST_CODE_PIN_VALIDATION = 1001;
    /**
     * Intent extra key under which the caller must put a serializable SlaveAccount; without it
     * onCreate shows an error and cancels.
     */
    public static final String KEY_SLAVE_ACCOUNT = "KEY_SLAVE_ACCOUNT";

    @Inject
    AbstractSlaveSettingActivityManager manager;

    @InjectView(R.id.ui_btn_positive) CustomButton positiveButton;
    @InjectView(R.id.ui_btn_negative) CustomButton negativeButton;

    SlaveAccount slaveAccount;
    /**
     * These start null and stay null unless a subclass assigns them, and they are passed unchanged
     * to callUpdateSlaveInfoApi.
     */
    String alias = null;
    String icon = null;
    Boolean eCommFlag = null;
    String smsThreshold = null;
    Boolean paymentAlert = null;

    /**
     * paymentAlertOrigin receives the same value as paymentAlert when settings load and is not
     * touched by the edit flow here, so a subclass can compare against it.
     */
    Boolean paymentAlertOrigin = null;
    Boolean eCommFlagOrigin = null;

    /**
     * When a subclass sets this false, the positive button skips the PIN screen and feeds a
     * RESULT_OK straight into onActivityResult.
     */
    boolean requirePinCheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Injection must come before any use of manager, including the settings task started at
        // the end of this method.
        ObjectGraph.create(new SlaveSettingActivityModule(thisContext)).inject(this);

        slaveAccount = (SlaveAccount) getIntent().getSerializableExtra(KEY_SLAVE_ACCOUNT);

        if (slaveAccount != null){
            // The icon name is built from the account's icon value; for example, an icon of 3
            // gives top_icon_account_3.
            setActionBarRightIcon(CommonUtilities.getImageByName("top_icon_account_" + slaveAccount.getIcon()));
        }

        if (slaveAccount == null) {

            // Without an account nothing else is set up: there are no button listeners and no
            // settings request, and the dialog returns RESULT_CANCELED.
            showErrorDialog(R.string.dialog_error_general_app_error,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
        }
        else {

            positiveButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Order matters: the subclass first copies its inputs into the fields, so
                    // isUpdateRequired and the later update task see the new values.
                    updateSlaveInfoValue();
                    if (isUpdateRequired()){
                        if (requirePinCheck){
                            goToPINValidation(REQUEST_CODE_PIN_VALIDATION);
                        }
                        else {
                            // Calls the result handler directly with null data, which runs the
                            // same update path as a successful PIN check.
                            onActivityResult(REQUEST_CODE_PIN_VALIDATION, RESULT_OK, null);
                        }
                    }
                    else {
                        noUpdateAction();
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });

            // Only reached with a non-null account, which the background call reads.
            getSlavePref();
        }
    }

    /**
     * initUiAfterPrefReceived runs on the UI thread only after a SUCCESS load, once paymentAlert
     * is set. updateSuccessAction runs only after a SUCCESS update, and noUpdateAction runs when
     * the positive button finds nothing to change.
     */
    public abstract void initUiAfterPrefReceived();
    public abstract boolean isUpdateRequired();
    public abstract void updateSlaveInfoValue();
    public abstract void updateSuccessAction();
    public abstract void noUpdateAction();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here after the superclass has seen them.
        switch(requestCode) {

            case REQUEST_CODE_PIN_VALIDATION:
                if (resultCode == Activity.RESULT_OK) {
                    updateSlaveInfo();
                }
                else {
                    // A failed or cancelled PIN check only logs; the screen stays open and no
                    // update is sent.
                    Log.e("testing", "AbstractSlaveSettingActivity, onActivityResult, PIN validate fail");
                }
                break;
        }
    }

    private void getSlavePref() {

        new GetAlertSettingsTask() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // Shown on the UI thread before the background call; every onPostExecute path
                // dismisses it first.
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(GetAlertSettingsResultV2 result) {

                super.onPostExecute(result);

                dismissProgressDialog();

                // A null result only dismisses the progress dialog and shows neither an error nor
                // the settings UI.
                if (result != null) {

                    try {

                        // Picks the server message by default locale: zh_TW or zh_CN start with zh
                        // and get the Chinese text, while en_US gets the English one.
                        String lang = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ?
                            result.getChiMsg() : result.getEngMsg();
                        String internalMsg = result.getInternalMsg();

                        switch(result.getResultCode())
                        {
                            case SUCCESS:
                                // The value under PREF_KEY_ECOMM_FLAG becomes paymentAlert and its
                                // origin copy; a missing key leaves both null.
                                paymentAlert = result.getSettingMap().get(GetAlertSettingsResultV2.PREF_KEY_ECOMM_FLAG);
                                paymentAlertOrigin = paymentAlert;
                                initUiAfterPrefReceived();
                                break;

                            case CONNECTION_TIMEOUT:
                                // Each error dialog here finishes the activity when clicked,
                                // without setting a result, so the caller sees RESULT_CANCELED.
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            default:
                                // Unlisted result codes fall back to the generic message when the server sent none
                                if (lang == null || lang.equals("")) {
                                    lang = getString(R.string.dialog_error_general_api_default_error);
                                }

                            // The default branch has no break, so after its fallback it also runs
                            // this shared dialog; the listed codes arrive here with the server
                            // message unchanged, which may be null or empty.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "callGetAlertSettingsApi fail");
                                // The dialog body appends the server's internal message, so a null
                                // internal message appears as the text null.
                                showErrorDialog(lang, "callGetAlertSettingsApi fail\n" +
                                    "server msg= " + internalMsg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            case NO_INTERNET:
                                Log.e("testing", "callGetAlertSettingsApi, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;
                        }
                    }
                    catch (NullPointerException e) {
                        // Reached, for instance, when getResultCode returns null, since switching
                        // on a null enum throws, or when the settings map is null on SUCCESS.
                        Log.e("testing", "GetAlertSettingsTask, catch NullPointerException");
                        showErrorDialog(R.string.dialog_error_general_app_error,
                            "GetAlertSettingsTask, nullPointerException",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                    }
                }
            }

        }.execute();
    }

    /**
     * Runs the settings request off the UI thread; the anonymous subclass in getSlavePref adds the
     * UI steps around it.
     */
    private class GetAlertSettingsTask extends AsyncTask<Void, Void, GetAlertSettingsResultV2> {

        @Override
        protected GetAlertSettingsResultV2 doInBackground(Void... params)
        {
            // The first argument is the slave's account id, the second the id held by
            // ParentalCtrlInfoRetriever's shared instance.
            return manager.callGetAlertSettingsApi(slaveAccount.getAccountId(), ParentalCtrlInfoRetriever.getInstance().getAccountId());
        }
    }

    /**
     * Started only from onActivityResult after a RESULT_OK for the PIN request code; its result
     * handling mirrors getSlavePref, except that SUCCESS hands off to updateSuccessAction.
     */
    private void updateSlaveInfo() {

        new UpdateSlaveInfoTask() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(UpdateSlaveInfoResultV2 result) {

                super.onPostExecute(result);

                dismissProgressDialog();

                if (result != null) {

                    try {

                        String lang = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ?
                            result.getChiMsg() : result.getEngMsg();
                        String internalMsg = result.getInternalMsg();

                        switch(result.getResultCode())
                        {
                            case SUCCESS:
                                updateSuccessAction();
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            default:
                                // Unlisted result codes fall back to the generic message when the server sent none
                                if (lang == null || lang.equals("")) {
                                    lang = getString(R.string.dialog_error_general_api_default_error);
                                }

                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "callUpdateSlaveInfoApi fail");
                                showErrorDialog(lang, "callUpdateSlaveInfoApi fail\n" + "server msg= " + internalMsg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;

                            case NO_INTERNET:
                                Log.e("testing", "callUpdateSlaveInfoApi API, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                break;
                        }
                    }
                    catch (NullPointerException e) {
                        Log.e("testing", "UpdateSlaveInfoTask, catch NullPointerException");
                        showErrorDialog(R.string.dialog_error_general_app_error,
                            "UpdateSlaveInfoTask, nullPointerException",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                    }
                }
            }

        }.execute();
    }

    /**
     * The edited fields are read on the background thread at the time the call is made, not when
     * the task is created.
     */
    private class UpdateSlaveInfoTask extends AsyncTask<Void, Void, UpdateSlaveInfoResultV2> {

        @Override
        protected UpdateSlaveInfoResultV2 doInBackground(Void... params)
        {
            // Account type, user id and masked PAN go through rsaEncryptData together as the first
            // argument; the edited values follow, then the same two account ids as in the settings
            // request.
            return manager.callUpdateSlaveInfoApi(
                CommonUtilities.rsaEncryptData(
                    slaveAccount.getType(),
                    slaveAccount.getUserId(),
                    slaveAccount.getMaskedPan()),
                alias,
                icon,
                eCommFlag,
                smsThreshold,
                paymentAlert,
                slaveAccount.getAccountId(),
                ParentalCtrlInfoRetriever.getInstance().getAccountId());
        }
    }
}
