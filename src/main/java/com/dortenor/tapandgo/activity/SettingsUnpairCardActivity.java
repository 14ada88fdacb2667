/*
 * Unpairs the stored plastic card. It first asks for confirmation, then clears backend push
 * registration, then wipes local data and restarts the app. onCreate injects the manager and at
 * once shows a confirm dialog with id 99. The positive button treats an unexpired Timer as already
 * verified and calls onActivityResult directly with request code 4009; otherwise it starts PIN
 * validation with that code. On RESULT_OK, ResetGCMRegIdTask asks the backend to reset
 * notifications for the stored serial number. Every outcome, including errors, then reaches
 * removeDataAndRestart, which clears data according to cardMode and opens StartPageActivity in a
 * fresh task.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.module.SettingsUnpairCardActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class SettingsUnpairCardActivity extends AbstractActivity {
    @Inject
    SettingsUnpairCardActivityManager manager;

    /**
     * Shared by the direct call from the dialog and by the PIN validation request, so both paths
     * end in the same branch of onActivityResult.
     */
    private int SETTINGS_UNPAIR_PLASTIC_CARD_REQUEST_CODE = 4009;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before the confirm flow can reach the manager in the background
        // task or in removeDataAndRestart.
        ObjectGraph objectGraph = ObjectGraph.create(new SettingsUnpairCardActivityModule(this));
        objectGraph.inject(this);

        getWindow().setWindowAnimations(0);

        // The confirm dialog appears as soon as the activity is created.
        initViews();
    }

    @Override
    protected void setActionBarTitle(String title) {

    }

    /**
     * Callback that supplies the dialog's content view when asked for a dialog id.
     */
    CustomDialog.CustomDialogInterface customDialogInterface;

    private void initViews() {
        customDialogInterface = new CustomDialog.CustomDialogInterface() {
            @Override
            public View setDialogViewContent(final int dialogId) {
                View dialogView;

                // Only id 99 gets content, matching the id passed to showErrorDialog below; any
                // other id gets null.
                if (dialogId == 99) {
                    // The view is inflated through a context themed with the CustomDialog style so
                    // it picks up that style.
                    View errorView = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_settings_unpair_card_confirm_dialog, null);
                    CustomButton uiBtnPositive = (CustomButton) errorView.findViewById(R.id.ui_btn_positive);
                    CustomButton uiBtnNegative = (CustomButton) errorView.findViewById(R.id.ui_btn_negative);

                    uiBtnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While the Timer has not timed out, the PIN step is skipped by
                            // feeding RESULT_OK straight into onActivityResult.
                            if (!Timer.getTimer().isTimeout()) {
                                onActivityResult(SETTINGS_UNPAIR_PLASTIC_CARD_REQUEST_CODE, Activity.RESULT_OK, null);
                            } else {
                                goToPINValidation(SETTINGS_UNPAIR_PLASTIC_CARD_REQUEST_CODE);
                            }

                        }
                    });

                    uiBtnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining closes the dialog and leaves without touching any data.
                            dismissErrorDialog();
                            finish();
                        }
                    });

                    dialogView = errorView;

                } else {
                    dialogView = null;
                }

                return dialogView;
            }
        };

        // The layout and id 99 here must agree with the check in setDialogViewContent.
        showErrorDialog(customDialogInterface, R.layout.activity_settings_unpair_card_confirm_dialog, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** from Pin Validation Activity **/
        if (requestCode == SETTINGS_UNPAIR_PLASTIC_CARD_REQUEST_CODE) {
            // Any other result code takes no action in this method.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("testing", "SettingsUnpairCardActivity, onActivityResult, PIN validate success");
                dismissErrorDialog();
                resetGCMRegistrationIdAtBackendForPlasticCard();
            }
        }
    }

    private void removeDataAndRestart() {
        // cardMode comes from the superclass. PLASTIC_CARD wipes all device data and
        // VIRTUAL_PLASTIC_CARD removes only the plastic card data; any other mode removes nothing
        // but still restarts.
        switch (cardMode) {
            case PLASTIC_CARD:
                manager.removeAllDataOnDevice();
                break;

            case VIRTUAL_PLASTIC_CARD:
                manager.removePlasticCardDataOnly();
                break;
        }

        Intent intent = new Intent(getApplicationContext(), StartPageActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the earlier value instead of adding to it, so only NEW_TASK and
        // CLEAR_TASK apply; together they start StartPageActivity as the root of a new task,
        // clearing the existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void resetGCMRegistrationIdAtBackendForPlasticCard() {
        // The serial number is read from stored plastic card info and passed unchanged to the
        // backend task.
        final String serialNumber = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        new ResetGCMRegIdTask(serialNumber){
            @Override
            protected void onPostExecute(UpdatePushNotificationResult updatePushNotificationResult) {
                super.onPostExecute(updatePushNotificationResult);

                try {
                    if (updatePushNotificationResult != null) {

                        /** get result (internal, eng, chi) msg **/
                        String engMsg = null;
                        String chiMsg = null;
                        String internalMsg = null;

                        Locale l = Locale.getDefault();
                        if (l.toString().startsWith(Locale.CHINESE.toString())) {
                            engMsg = updatePushNotificationResult.getChiMsg();
                            chiMsg = engMsg;
                        } else {
                            chiMsg = updatePushNotificationResult.getEngMsg();
                            engMsg = chiMsg;
                        }

                        internalMsg = updatePushNotificationResult.getInternalMsg();


                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = updatePushNotificationResult.getResultCode();

                        // The null check keeps a missing code out of the switch, which would
                        // otherwise throw.
                        if (resultCode != null) {
                            switch (resultCode) {

                                // SUCCESS differs from the other codes only by its log line; the
                                // device is unpaired whatever the backend answers.
                                case SUCCESS:
                                        Log.d("testing", "SettingsUnpairCardActivity, resetGCMRegistrationIdAtBackendForPlasticCard,  SUCCESS");
                                        removeDataAndRestart();
                                    break;

                                default:
                                    removeDataAndRestart();
                                    break;
                            }
                        } else { // return null result code
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            removeDataAndRestart();
                        }
                    } else { // return null result
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        removeDataAndRestart();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException during handling also ends in the local wipe and
                    // restart.
                    Log.e("testing", "SettingsUnpairCardActivity, sendGCMRegistrationIdToBackend catch nullPointerException", e);
                    removeDataAndRestart();
                }
            }
        }.execute();
    }

    /**
     * Non-static inner class, so it uses the activity's manager; sn is the serial number handed to
     * resetNotificationForPlasticCard off the UI thread.
     */
    private class ResetGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {
        String sn = null;

        ResetGCMRegIdTask(String sn) {
            this.sn = sn;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.resetNotificationForPlasticCard(sn);
        }
    }
}
