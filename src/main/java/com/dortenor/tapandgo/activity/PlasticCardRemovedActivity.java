/*
 * Confirmation screen shown after a plastic card is removed. Tapping OK disables the button and
 * starts ResetGCMRegIdTask, which clears the card's push-notification registration on the backend
 * by its stored serial number. Every outcome of that task, including success, any other result
 * code, a null result and a caught NullPointerException, ends in removeDataAndRestart. That method
 * wipes preferences and plastic card data and then restarts the app, so the backend result never
 * changes the local reset.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.module.PlasticCardRemovedActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class PlasticCardRemovedActivity extends AbstractActivity {

    // inject
    @Inject
    PlasticCardRemovedActivityManager manager;

    // widget
    @InjectView(R.id.button_ok) CustomButton okButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The activation flag and the layout are set before super.onCreate, so both are in place
        // while the superclass's onCreate runs.
        setActicationFlow(true);
        setContentView(R.layout.activity_plastic_card_removed);
        super.onCreate(savedInstanceState);

        // injection
        ObjectGraph.create(new PlasticCardRemovedActivityModule(this)).inject(this);

        // title
        setTitle(R.string.activity_plastic_card_removed_title);

        // initialise
        initViews();

        // main logic
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the task starts, so repeated taps cannot queue
                // more reset requests. Every path ends in a restart, so it is never re-enabled.
                v.setEnabled(false);
                resetGCMRegistrationIdAtBackendForPlasticCard();
            }
        });
    }


    // Init views
    private void initViews() {
        // button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Clears preferences first and plastic card data second, then restarts, so the restarted app
     * starts without either.
     */
    private void removeDataAndRestart() {

        // reset preference
        manager.removeAllPreferenceData();

        // remove all plastic specific data
        manager.removeAllPlasticCardData();

        // reset
        restartApp();
    }


    // read serial number -> reset GCM registration at backend -> remove all data -> restart app
    private void resetGCMRegistrationIdAtBackendForPlasticCard() {

        // The serial number is read once on the UI thread and handed to the task, which then sends
        // it from its background thread.
        final String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);

        ResetGCMRegIdTask task = new ResetGCMRegIdTask(sn) {

            @Override
            protected void onPostExecute(UpdatePushNotificationResult result) {

                super.onPostExecute(result);

                try {
                    if (result != null) {
                        String localeMsg = null;
                        String locale = Locale.getDefault().toString();
                        if (locale.startsWith(Locale.CHINESE.toString())) {
                            localeMsg = result.getChiMsg();
                        } else {
                            localeMsg = result.getEngMsg();
                        }
                        String internalMsg = result.getInternalMsg();

                        // The SUCCESS case and the default case both call removeDataAndRestart, so
                        // the result code only affects logging.
                        final UpdatePushNotificationResult.UpdatePushNotificationResultCode resultCode = result.getResultCode();
                        if (resultCode != null) {
                            switch (resultCode) {

                                case SUCCESS:
                                    Log.d("testing", "StartPageActivity, resetGCMRegistrationIdAtBackendForPlasticCard,  SUCCESS");
                                    removeDataAndRestart();
                                    break;

                                default:
                                    removeDataAndRestart();
                                    break;
                            }

                        } else {
                            Log.e("testing", "UpdateGCMRegIdTask return null result code");
                            removeDataAndRestart();
                        }
                    } else {
                        Log.e("testing", "UpdateGCMRegIdTask return null result");
                        removeDataAndRestart();
                    }
                } catch (NullPointerException e) {
                    Log.e("testing", "StartPageActivity, sendGCMRegistrationIdToBackend catch nullPointerException", e);
                    removeDataAndRestart();
                }
            }
        };

        task.execute();
    }

    // reset push notification registration at backend
    private class ResetGCMRegIdTask extends AsyncTask<Void, Void, UpdatePushNotificationResult> {
        String sn = null;

        ResetGCMRegIdTask(String sn) {
            this.sn = sn;
        }

        @Override
        protected UpdatePushNotificationResult doInBackground(Void... params) {
            // Runs the backend call off the UI thread. Its return value, possibly null, is what
            // onPostExecute receives.
            return manager.resetNotificationForPlasticCard(sn);
        }
    }
}
