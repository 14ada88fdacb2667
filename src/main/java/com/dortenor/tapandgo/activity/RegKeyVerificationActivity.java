/*
 * Checks the device's registration key against a server each time the activity resumes. The
 * manager is injected in onCreate and supplies the serial number, registration key and device id.
 * An AsyncTask sends these to the manager's verification call off the main thread while a progress
 * dialog is shown. Its result code then sets the outcome. Success returns RESULT_OK, and a wrong
 * password or missing key record stops the key timer and restarts at the start page. Any other
 * code or failure shows an error dialog whose button sends the task to the background and finishes
 * the activity.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.module.RegKeyVerificationActivityModule;
import com.dortenor.tapandgo.service.RegKeyTimer;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.Constants;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class RegKeyVerificationActivity extends Activity {
    /**
     * Null until onCreate injects it, so nothing may read it before then.
     */
    @Inject RegKeyVerificationActivityManager manager;
    /**
     * Created on the first showProgressDialog call and kept for the activity's life.
     */
    private ProgressDialog progressDialog = null;
    CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from showing in screenshots and on non-secure
        // displays, but only when the build constant enables it.
        if (Constants.SET_FLAG_SECURE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        ButterKnife.inject(this);
        // The module is built with this activity, and injection has to finish here so that manager
        // is set before onResume reads it.
        ObjectGraph objectGraph = ObjectGraph.create(new RegKeyVerificationActivityModule(this));
        objectGraph.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so coming back from the background starts
        // a fresh verification.
        verifyRegisterKey();
    }

    private void verifyRegisterKey(){
        String serialNumber = manager.getSerialNumber();
        String regKey = manager.getRegKey();
        String deviceId = manager.getDeviceId();

        Log.d("testing", "RegKeyVerificationActivity, sn= " + serialNumber);
        Log.d("testing", "RegKeyVerificationActivity, regKey= <redacted>");
        Log.d("testing", "RegKeyVerificationActivity, deviceId= " + deviceId);

        // The anonymous subclass adds the UI-thread callbacks, and execute takes no parameters
        // because the constructor already holds all three values.
        new VerifyRegisterKeyTask(serialNumber, regKey, deviceId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(VerifyRegKeyResult res) {
                super.onPostExecute(res);
                // The progress dialog closes before any branch, so every result path, including
                // the exception path, leaves it dismissed.
                dismissProgressDialog();

                Log.d("testing", "verifyRegisterKey start");
                // A null result, or a null result code in the switch, throws a
                // NullPointerException here, and the catch below turns it into the generic error
                // dialog.
                try {
                    Log.d("testing", "verifyRegisterKey VerifyRegisterKeyTask onPostExecute, res=" + res.getResultCode());
                    // Locale.CHINESE prints as "zh", so a default locale of "zh_TW" or "zh_CN"
                    // picks the Chinese message and "en_US" picks the English one.
                    String message = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? res.getChiMsg() : res.getEngMsg();
                    res.getInternalMsg();
                    switch (res.getResultCode()){
                        case SUCCESS:
                            // A caller that started this activity for a result receives RESULT_OK,
                            // and no dialog is shown.
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case PASSWORD_INCORRECT:
                        case CANNOT_GET_REGKEY_RECORD:
                            // The timer is disabled before the restart, and restartApp also
                            // finishes this activity.
                            RegKeyTimer.getTimer().disableTimer();
                            restartApp();
                            break;
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case UMAP_SERVER_NO_RESPONSE:
                        case UNKNOWN_ERROR:
                        case UNEXPECTED_ERROR:
                            // Only these codes fall back to the generic text when the server
                            // message is null or empty.
                            if (message == null || message.equals(""))
                                message = getString(R.string.dialog_error_general_api_default_error);
                            Log.d("testing", "Call VerifyRegisterKeyTask API, fail");
                            showErrorDialog(message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToBackground();
                                    finish();
                                }
                            });
                            break;
                        case NO_INTERNET:
                            Log.d("testing", "Call VerifyRegisterKeyTask API, no internet");
                            // This branch ignores the server message and always shows the fixed
                            // not-connected text.
                            showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToBackground();
                                    finish();
                                }
                            });
                            break;
                        case CONNECTION_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),new View.OnClickListener()  {
                                @Override
                                public void onClick(View view) {
                                    goToBackground();
                                    finish();
                                }
                            });
                            break;
                        case SOCKET_TIMEOUT:
                            showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),new View.OnClickListener()  {
                                @Override
                                public void onClick(View view) {
                                    goToBackground();
                                    finish();
                                }
                            });
                            break;
                        default:
                            Log.d("testing", "Call VerifyRegisterKeyTask API, fail");
                            showErrorDialog(message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToBackground();
                                    finish();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the result ends here, including a
                    // failure inside a dialog call, and it is shown with the generic error text.
                    Log.e("testing", "VerifyRegisterKeyTask, onPostExecute, exception", e);
                    showErrorDialog(R.string.dialog_error_general_api_default_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToBackground();
                            finish();
                        }
                    });
                }
            }
        }.execute();

    }

    /**
     * Holds the three values given at construction, and doInBackground passes them to the manager
     * on a worker thread.
     */
    private class VerifyRegisterKeyTask extends AsyncTask<Void, Void, VerifyRegKeyResult>{
        String serialNumber;
        String regKey;
        String deviceId;

        VerifyRegisterKeyTask(String serialNumber, String regKey, String deviceId){
            this.serialNumber = serialNumber;
            this.regKey = regKey;
            this.deviceId = deviceId;
        }
        @Override
        protected VerifyRegKeyResult doInBackground(Void... params) {
            return manager.callVerifyRegisterKeyAPI(serialNumber, regKey, deviceId);
        }
    }

    /**
     * Looks up the string resource, then uses the String overload so both paths build the same
     * dialog.
     */
    protected void showErrorDialog(int resId, View.OnClickListener listener){
        String message = getResources().getString(resId);
        showErrorDialog(message, listener);
    }

    protected void showErrorDialog(String message, View.OnClickListener listener){
        Log.v("testing", "AbstractActivity, showErrorDialog");
        // Each call builds a new dialog and replaces the field, and every dialog uses the fragment
        // tag "error_dialog".
        dialog = CustomDialog.newInstance(message, listener);
        dialog.show(getFragmentManager(),"error_dialog");
    }

    protected void showProgressDialog(String title, String message) {
        Log.i("testing", "AbstractActivity " + this.getClass().getName() + ", progressDialog: showProgressDialog");
        // The dialog is built and shown only while the field is still null, and later calls leave
        // it as it is.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.progress_bar_style);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                Log.i("testing", "progressDialog: showProgressDialog");
                progressDialog.show();
                // Replaces the dialog's default content with the inflated custom progress layout.
                progressDialog.setContentView(getProgressView());
            }
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            Log.i("testing", "AbstractActivity " + this.getClass().getName() + ", progressDialog: dismissProgressDialog");
            progressDialog.dismiss();
        }
    }

    protected View getProgressView(){
        // Inflating through a ContextThemeWrapper gives the view the CustomDialog style instead of
        // the activity theme.
        LayoutInflater inflater=(LayoutInflater)new ContextThemeWrapper(this, R.style.CustomDialog).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the view's root layout parameters are not applied until the dialog
        // sets it as content.
        return inflater.inflate(R.layout.custom_progress_dialog_view, null);
    }

    protected void goToBackground(){
        // Passing true moves the whole task to the back even when this activity is not the task's
        // root.
        moveTaskToBack(true);
    }

    protected void restartApp(){
        Intent intent = new Intent(getApplicationContext(), StartPageActivity.class);
        // Starts StartPageActivity with FLAG_ACTIVITY_NEW_TASK, then finishes this activity so it
        // is not left behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
