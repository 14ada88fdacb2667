/*
 * A document-scan screen that uploads the captured or picked image to the server as a KYC update.
 * onCreate sets the titles, runs the base setup, injects the manager, and reads the user identity
 * type, user id and masked PAN from the launching intent. Each bitmap from the base class is
 * compressed to JPEG and sent by an AsyncTask. The task's result decides between finishing with
 * RESULT_OK and showing an error dialog.
 */
package com.dortenor.tapandgo.activity.camera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager;
import com.dortenor.tapandgo.api.model.UpdateKycImageResultV2;
import com.dortenor.tapandgo.module.UpdateKycImageCameraActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class UpdateKycImageCameraActivity extends EmbedCameraActivity {
    public static final String KEY_USER_IDENTITY_TYPE = "USER_IDENTITY_TYPE";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_MASKED_PAN = "MASKED_PAN";

    private String userIdentityType;
    private String userId;
    private String maskedPan;

    @Inject UpdateKycImageCameraActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The titles are set before super.onCreate because the base onCreate reads
        // cameraCaptureTitle for the initial action bar title.
        cameraCaptureTitle = getString(R.string.activity_lite_scan_document_title);
        cameraPreviewTitle = getString(R.string.activity_lite_scan_document_preview_title);
        super.onCreate(savedInstanceState);

        // Fills manager from the module's graph. The field is first used when an upload task runs,
        // which is after onCreate.
        ObjectGraph.create(new UpdateKycImageCameraActivityModule(this)).inject(this);

        // getStringExtra returns null for a missing extra, and those nulls are passed to the API
        // call unchanged.
        userIdentityType = getIntent().getStringExtra(KEY_USER_IDENTITY_TYPE);
        userId = getIntent().getStringExtra(KEY_USER_ID);
        maskedPan = getIntent().getStringExtra(KEY_MASKED_PAN);
    }

    @Override
    protected void ActionAfterBitmapCreated(Bitmap bitmap) {
        updateKycImageToServer(bitmap);
    }

    private void updateKycImageToServer(Bitmap bitmap){
        // bitmapToBytes runs on the calling thread before the task starts. The task keeps its own
        // copies of the three intent values and the image bytes.
        UpdateKycImageTask updateKycImageTask = new UpdateKycImageTask(userIdentityType, userId, maskedPan, bitmapToBytes(bitmap)){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dismissProgressDialog at the end of onPostExecute closes this dialog. That
                // call runs on every path, because the catch swallows any exception.
                showProgressDialog("",getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdateKycImageResultV2 updateKycImageResultV2) {
                super.onPostExecute(updateKycImageResultV2);
                try {
                    if (updateKycImageResultV2 != null) {
                        String errorMsg;

                        // Picks the Chinese message for any default locale whose string starts
                        // with "zh", such as zh_HK or zh_TW, and the English message otherwise.
                        if (Locale.getDefault().toString().startsWith
                                (Locale.CHINESE.toString())) {
                            errorMsg = updateKycImageResultV2.getChiMsg();
                        } else {
                            errorMsg = updateKycImageResultV2.getEngMsg();
                        }
                        String serverMsg = updateKycImageResultV2.getInternalMsg();
                        // SUCCESS returns RESULT_OK without extras and closes the screen. The
                        // server-side failure codes all pass errorMsg to showErrorDialog, together
                        // with a detail string holding the internal server message.
                        switch (updateKycImageResultV2.getResultCode()) {
                            case SUCCESS:
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case BAD_REQUEST:
                                Log.e(LOG_TAG, "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;
                            case PSG_NO_RESPONSE:
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;
                            case NOT_FOUND:
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;
                            case GET_EXCEPTION_FORM_FD:
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;
                            case SIGNATURE_NOT_MATCH:
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);

                                break;
                            case INPUT_VALUE_NOT_COMPLETED:
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;
                            // Network failures ignore the server texts and use fixed local
                            // strings.
                            case NO_INTERNET:
                                showErrorDialog(
                                        R.string.dialog_error_not_connected, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        null);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(
                                        getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        null);
                                break;
                            default:
                                // Only this branch falls back to the generic text when errorMsg is
                                // null or empty. For example, an unlisted code with no localized
                                // message still shows the default error.
                                if (errorMsg == null
                                        || errorMsg.equals("")) {
                                    errorMsg = getString(
                                            R.string.dialog_error_general_api_default_error);
                                }
                                Log.e(LOG_TAG,
                                        "Call UpdateKycImage API fail");
                                showErrorDialog(
                                        errorMsg,
                                        "Call UpdateKycImage API fail\nserver msg= "
                                                + serverMsg, null);
                                break;

                        }
                    } else {
                        Log.d(LOG_TAG,
                                "UpdateKycImageTask, UpdateKycImage API null resp, catch");
                        // A null result shows the generic error.
                        showErrorDialog(
                                getResources()
                                        .getString(
                                                R.string.dialog_error_general_api_default_error),
                                null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the result also ends in the generic error, and
                    // the progress dialog is still dismissed below.
                    Log.d(LOG_TAG,
                            "UpdateKycImageTask, UpdateKycImage API onPostExecute, catch");
                    showErrorDialog(
                            getResources().getString(
                                    R.string.dialog_error_general_api_default_error),
                            null);
                }
                dismissProgressDialog();
            }
        };
        updateKycImageTask.execute();
    }

    /**
     * The class is non-static, so doInBackground can reach the outer activity's injected manager.
     * The call runs on a background thread, and its result goes to the onPostExecute override
     * above.
     */
    private class UpdateKycImageTask extends AsyncTask<Void, Void, UpdateKycImageResultV2> {
        private String userIdentityType;
        private String userId;
        private String maskedPan;
        private byte[] idDocImage;

        public UpdateKycImageTask(String userIdentityType, String userId, String maskedPan, byte[] idDocImage){
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.maskedPan = maskedPan;
            this.idDocImage = idDocImage;
        }

        @Override
        protected UpdateKycImageResultV2 doInBackground(Void... params) {
            return manager.callUpdateKycImageApi(userIdentityType, userId, maskedPan, idDocImage);
        }
    }
}
