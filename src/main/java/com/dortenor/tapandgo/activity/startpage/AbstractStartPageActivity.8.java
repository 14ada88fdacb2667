package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.TNCActivity;
import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.api.model.CheckVersionResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CheckVersionAsyncTask;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import java.util.Locale;

import javax.inject.Inject;

/**
 *
 * Helper activity that controls the general flow of the app
 *
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    @Inject
    StartPageActivityManager manager;
    private CustomDialog updateReminderDialog;

    private String serverTnCVer;
    private String serverPICVer;
    private String serverTnCUrlEng;
    private String serverTnCUrlChi;
    private String serverPICUrlEng;
    private String serverPICUrlChi;
    private String serverFAQUrlEng;
    private String serverFAQUrlChi;
    private String serverFEEUrlEng;
    private String serverFEEUrlChi;

    private SEEventHandler seEventHandler = null;



    /**
     *
     * Async Task to update the push notification registration ID for the virtual card
     *
     */
    private class UpdateGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String rid;

        UpdateGCMRegIdTask(String rid) {
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            // The ICCID is looked up when the background work runs, not when the task is
            // constructed.
            return manager.updatePushNotification(CommonUtilities.getICCID(thisContext), rid);
        }
    }

    /**
     *
     * Async Task to reset the push notification registration ID for the plastic card
     *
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



    /**
     *
     * Async Task to update the push notification registration ID for the plastic card
     *
     */
    private class UpdateGCMRegIdForPlasticCardTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardTask(String sn, String rid) {
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.updatePushNotificationForPlasticCard(sn, rid);
        }
    }



    /**
     *
     * Async Task to update the push notification registration ID
     * for both the plastic card and the virtual card
     *
     */
    private class UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {

        String iccid;
        String sn;
        String rid;

        UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask(String iccid, String sn, String rid) {
            this.iccid = iccid;
            this.sn = sn;
            this.rid = rid;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... voids) {
            return manager.updatePushNotificationForPlasticCardAndVirtualCard(iccid, sn,  rid);
        }
    }



    /**
     *
     * Start the async task to update the push notification registration id at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackend(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackend, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackend doUpdate");
        UpdateGCMRegIdTask updateGCMRegIdTask = new UpdateGCMRegIdTask(pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                // Every outcome below ends in doNextStep, including null results, null codes and a
                // NullPointerException, so a failed registration never blocks start-up. The id is
                // saved through saveGcmRid only when the backend returns SUCCESS.
                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdTask.execute();
    }

    /**
     *
     * Start the async task to reset the push notification registration id of the plastic card at the backend
     *
     * @param sn
     */
    private void resetGCMRegistrationIdAtBackendForPlasticCard(final String sn) {

        ResetGCMRegIdTask resetGCMRegIdTask = new ResetGCMRegIdTask(sn) {


            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                // As with the update tasks, every branch calls doNextStep, so a failed reset never
                // stops the flow. Unlike them, this task shows no progress dialog.
                try{
                    if(result != null) {
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            result.getChiMsg();
                        } else {
                            result.getEngMsg();
                        }

                        result.getInternalMsg();

                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();

                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    Log.d("testing", "StartPageActivity, resetGCMRegistrationIdAtBackendForPlasticCard,  SUCCESS");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }

                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }
            }
        };
        resetGCMRegIdTask.execute();
    }

    /**
     *
     * Start the async task to update the push notification registration id of the plastic card at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackendForPlasticCard(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackendForPlasticCard, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackendForPlasticCard doUpdate");
        // The serial number is read from local plastic-card storage when the task is built, not
        // inside the background call.
        String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        UpdateGCMRegIdForPlasticCardTask updateGCMRegIdForPlasticCardTask = new UpdateGCMRegIdForPlasticCardTask(sn, pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                // Same outcome rules as sendGCMRegistrationIdToBackend: advance on every path, and
                // save the id only on SUCCESS.
                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdForPlasticCardTask.execute();
    }

    /**
     *
     * Start the async task to update the push notification registration id of both cards at the backend
     *
     * @param pushId
     */
    private void sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard(final String pushId) {

        Log.d("testing", "sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard, pushId=" + pushId);


        Log.d("testing", "gcm sendGCMRegistrationIdToBackendForPlasticCardAndVirtualCard doUpdate");
        // Both identifiers are read on the calling thread before the task starts, and the task
        // carries them as fixed values.
        String iccid = CommonUtilities.getICCID(thisContext);
        String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask updateGCMRegIdForPlasticCardAndVirtualCardModeTask = new UpdateGCMRegIdForPlasticCardAndVirtualCardModeTask(iccid, sn, pushId) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {
                super.onPostExecute(result);


                // Same outcome rules as sendGCMRegistrationIdToBackend: advance on every path, and
                // save the id only on SUCCESS.
                try{
                    if(result != null) {
                        UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if(resultCode != null) {
                            switch (resultCode) {
                                case SUCCESS:
                                    manager.saveGcmRid(pushId);
                                    Log.d("testing", "StartPageActivity, sendGCMRegistrationIdToBackend,  doNextStep1");
                                    doNextStep();
                                    break;

                                default:
                                    doNextStep();
                                    break;
                            }


                        }else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            doNextStep();
                        }
                    }else{
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", npe);
                    doNextStep();
                }

            }

        };
        updateGCMRegIdForPlasticCardAndVirtualCardModeTask.execute();
    }

    /**
     *
     * Perform checking for the google service. Return true if everything is ok and vice versa.
     *
     * @return
     */
    private boolean checkPlayServices() {
        // Request code handed to the Play Services error dialog, so its result arrives through
        // onActivityResult.
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.i("testing", "checkPlayServices, resultCode= " + resultCode);
        // SERVICE_VERSION_UPDATE_REQUIRED counts as usable, like SUCCESS. Every other code returns
        // false: a user-recoverable one shows the Play Services error dialog, and the rest finish
        // the activity.
        if (resultCode != ConnectionResult.SUCCESS && resultCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("testing", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void connectToSEService() {
        Log.v("testing", "StartPageActivity, connectToSEService");

        Log.v("testing", "StartPageActivity connectToSEService, seEventHandler=" + seEventHandler);

        doConnect();
    }

    private void checkAppVersion() {

        // The result handler runs on the UI thread. It either advances the flow, shows an update
        // dialog, or, for a force update, waits on the user.
        CheckVersionAsyncTask checkVersionAsyncTask = new CheckVersionAsyncTask(thisContext) {

            @Override
            protected void onPostExecute(CheckVersionResult result) {
                super.onPostExecute(result);

                try{
                    if(result != null){
                        CheckVersionResult.CheckVersionResultCode resultCode = result.getResultCode();


                        // A null result code reaches this switch and throws NullPointerException,
                        // which the catch below turns into doNextStep, so a missing code still
                        // advances the flow.
                        switch (resultCode) {
                            // Server URLs and versions are stored only on SUCCESS. On NO_INTERNET
                            // or any other code, the values saved on an earlier launch stay in
                            // place.
                            case SUCCESS:
                                serverTnCVer = result.getTandcVersion();
                                serverPICVer = result.getPICVersion();
                                serverTnCUrlChi = result.getTandcUrlChi();
                                serverTnCUrlEng = result.getTandcUrlEng();
                                serverPICUrlChi = result.getPICUrlChi();
                                serverPICUrlEng = result.getPICUrlEng();
                                serverFAQUrlChi = result.getFAQUrlChi();
                                serverFAQUrlEng = result.getFAQUrlEng();
                                serverFEEUrlChi = result.getFeeUrlChi();
                                serverFEEUrlEng = result.getFeeUrlEng();

                                Log.d("testing", "StartPageActivity, checkAppVersion, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " + serverTnCVer + ", serverPICVer = " + serverPICVer + ", serverFEEUrlEng = " + serverFEEUrlEng);

                                manager.savePICChiUrl(serverPICUrlChi);
                                manager.savePICEngUrl(serverPICUrlEng);
                                manager.saveTnCChiUrl(serverTnCUrlChi);
                                manager.saveTnCEngUrl(serverTnCUrlEng);
                                manager.saveFAQChiUrl(serverFAQUrlChi);
                                manager.saveFAQEngUrl(serverFAQUrlEng);
                                manager.saveFEEChiUrl(serverFEEUrlChi);
                                manager.saveFEEEngUrl(serverFEEUrlEng);
                                manager.saveServerTncVersionOnThisLaunch(serverTnCVer);
                                manager.saveServerPicVersionOnThisLaunch(serverPICVer);


                                // Only these four levels are acted on. "NA" and "LZ" continue,
                                // "LY" offers an optional update and "LX" offers only update or
                                // quit. Any other value takes none of these branches, so neither
                                // the flow nor a dialog follows here.
                                String appVersionChangeLevel = result.getAppVersionChangeLevel();
                                if("NA".equals(appVersionChangeLevel) || "LZ".equals(appVersionChangeLevel)){
                                    Log.d("testing", "StartPageActivity, checkAppVersion, doNextStep1");
                                    doNextStep();
                                }else if("LY".equals(appVersionChangeLevel)){
                                    showMinorUpdateDialog();
                                }else if("LX".equals(appVersionChangeLevel)){
                                    showForceUpdateDialog();
                                }



                                break;


                            case NO_INTERNET:
                                doNextStep();
                                break;


                            default:
                                doNextStep();
                                break;
                        }


                    }else{
                        Log.d("testing", "StartPageActivity, checkAppVersion, doNextStep3");
                        doNextStep();
                    }


                }catch (NullPointerException npe) {
                    Log.d("testing", "StartPageActivity, checkAppVersion, catch nullPointerException");
                    doNextStep();

                }


            }
        };

        checkVersionAsyncTask.execute();
    }





    @Override
    public View setDialogViewContent(int id) {
        View view = null;
        switch (id) {

            // minor update reminder
            case 6:


                view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_start_activity_update_reminder_dialog, null);
                TextView textView = (TextView)view.findViewById(R.id.update_message);
                textView.setText(getResources().getString(R.string.update_reminder_dialog_minor_update_message));
                final CustomButton btnUpdateNow = (CustomButton) view.findViewById(R.id.ui_btn_positive);
                final CustomButton btnUpdateLater = (CustomButton) view.findViewById(R.id.ui_btn_negative);
                btnUpdateNow.setText(getResources().getString(R.string.update_reminder_dialog_update_now_btn_text));
                btnUpdateLater.setText(getResources().getString(R.string.update_reminder_dialog_update_later_btn_text));



                btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The update button leaves the dialog open, so returning from the store
                        // lands on the same prompt.
                        manager.intentToGooglePlay("com.hktpayment.mytmoney.mauritius");
                    }
                });
                btnUpdateLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the optional update can be postponed. Dismissing the dialog and
                        // continuing here is the one path past a minor update prompt.
                        updateReminderDialog.dismiss();
                        doNextStep();
                    }
                });
                break;
            // force update reminder
            case 7:
                view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.activity_start_activity_update_reminder_dialog, null);
                TextView textView2 = (TextView)view.findViewById(R.id.update_message);
                textView2.setText(getResources().getString(R.string.update_reminder_dialog_force_update_message));


                final CustomButton btnUpdateNow2 = (CustomButton) view.findViewById(R.id.ui_btn_positive);
                final CustomButton btnQuit = (CustomButton) view.findViewById(R.id.ui_btn_negative);
                btnUpdateNow2.setText(getResources().getString(R.string.update_reminder_dialog_update_now_btn_text));
                btnQuit.setText(getResources().getString(R.string.update_reminder_dialog_quit_btn_text));



                btnUpdateNow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manager.intentToGooglePlay("com.hktpayment.mytmoney.mauritius");
                    }
                });
                btnQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The force update offers no way forward: quitting finishes the activity
                        // instead of calling doNextStep.
                        updateReminderDialog.dismiss();
                        finish();
                    }
                });

                break;
            default:
                break;
        }

        return view;
    }

    private void showForceUpdateDialog() {
        // The id given here selects the force update layout in setDialogViewContent.
        updateReminderDialog = CustomDialog.newInstance(this, R.layout.activity_start_activity_update_reminder_dialog, 7);
        disaplyDialog("dialog7");
    }
    private void showMinorUpdateDialog() {
        // The id given here selects the minor update layout in setDialogViewContent.
        updateReminderDialog = CustomDialog.newInstance(this, R.layout.activity_start_activity_update_reminder_dialog, 6);
        disaplyDialog("dialog6");
    }
    private void disaplyDialog(String tag) {
        // The tag passed in lets the fragment manager tell the minor and force update dialogs
        // apart.
        if(updateReminderDialog != null && updateReminderDialog.isVisible()){
            updateReminderDialog.dismiss();
        }
        updateReminderDialog.show(getFragmentManager(), tag);
    }





    private void handleTandC() {

        // The step is skipped only when T&C are accepted and not updated. A newer T&C version
        // sends the user back to the T&C screen even after an earlier acceptance.
        if(manager.isTandCAccepted() && !manager.isTandCUpdated()){
            Log.d("testing", "StartPageActivity, handleTandC,  doNextStep1");

            doNextStep();
        }else {
            intentToTNC();
        }
    }

    private void forceShowTandC() {

        Boolean tncShown = manager.isTandCAcceptedOnThisLaunch();
        // The T&C screen opens unless all of these hold: acceptance is recorded for this launch,
        // T&C are accepted overall and no newer T&C version is pending. A null launch flag counts
        // as not accepted.
        if(tncShown == null || !tncShown || !manager.isTandCAccepted() || manager.isTandCUpdated() ){
            intentToTNC();
        }else{
            doNextStep();
        }
    }

    private void intentToTNC() {
        Intent intent = new Intent(thisContext, TNCActivity.class);


        // The result of the T&C screen comes back to onActivityResult under this request code.
        // That handler must use the same value.
        startActivityForResult(intent, 1007);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("testing", "StartPageActivity, onDestroy");

    }


    private void doMPPPerso() {
        // The request code is passed through the manager, so the personalisation result returns to
        // this activity's onActivityResult.
        manager.intentToMPPPersoActivity(1001);
    }


    private void handlePINInit() {
        Intent intent = new Intent(this, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_INIT);
        // The PIN flow starts at the PIN_INIT step. Its result returns under this request code.
        startActivityForResult(intent, 1006);
    }



    private void handleTutorial() {
        // Viewing the tutorial once skips it on later launches. Before that, showTutorial still
        // avoids showing it twice in one launch.
        if(!manager.isTutorialViewed()){
            showTutorial();
        }else{
            Log.d("testing", "StartPageActivity, handleTutorial,  doNextStep1");
            doNextStep();
        }
    }

    private void showTutorial() {

        Boolean introShown = manager.isIntroShownOnThisLaunch();
        // A null flag counts as "not shown", so the tutorial opens unless this launch already
        // recorded it.
        if(introShown != null && introShown){
            doNextStep();
        }else{
            startActivityForResult(new Intent(this, TutorialActivity.class), 1003);
        }
    }


    /**
     * Card info is fetched first. The log line only marks that the step was entered.
     */
    private void checkForceUpdateMsisdn() {
        getCardInfoForApiCall();
        Log.d("testing", "StartPageActivity, checkForceUpdateMsisdn");
    }
}
