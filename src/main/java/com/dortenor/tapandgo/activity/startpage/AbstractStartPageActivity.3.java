package com.dortenor.tapandgo.activity.startpage;

import android.os.AsyncTask;
import android.os.Bundle;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomDialog;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Base for start-page screens: keeps the server terms, privacy and FAQ versions and URLs, the step
 * state and the card mode across activity re-creation.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface {

    @Inject StartPageActivityManager manager;
    @Inject MPPControllerImpl mppController;
    StorageControllerImpl storageController;
    WalletPinControllerImpl pinController;

    private String serverTnCVer, serverPICVer, serverTnCUrlChi, serverTnCUrlEng, serverPICUrlChi,serverPICUrlEng,serverFAQUrlChi, serverFAQUrlEng;

    protected StartAppStep currentStep;
    protected StartAppStep prevStep;

    private SEEventHandler seEventHandler = null;

    @Override
    public void serviceConnected(final SEService service) {
        Log.v("testing", "StartPageActivity, serviceConnected");
        // Connects the base activity off the UI thread, then sets up the controllers on the UI thread
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                AbstractStartPageActivity.super.serviceConnected(service);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.v("testing", "StartPageActivity, serviceConnected, after super");
                Log.v("testing", "StartPageActivity, serviceConnected, after super");

                pinController = new WalletPinControllerImpl();
                if (pinController != null) {
                    pinController.setSeService(service);
                }

                if (mppController != null) {
                    // Application and engine are read only after the base serviceConnected has
                    // returned in the background.
                    mppController.setMPPApplication(getMPPApplication());
                    mppController.setMPPEngine(getMPPEngine());
                }

                storageController = new StorageControllerImpl();
                storageController.setSeService(service);

                // The progress dialog is dismissed only once the pin, MPP and storage controllers
                // have been set up.
                dismissProgressDialog();

                Log.v("testing", "StartPageActivity, serviceConnected, seEventHandler= " + String.valueOf(seEventHandler));
                // The handler is cleared after one call, so it runs at most once per connection
                // unless it is set again.
                if (seEventHandler != null) {
                    Log.v("testing", "StartPageActivity, serviceConnected, seEventHandler call onSEConnected");
                    seEventHandler.onSEConnected();
                    seEventHandler = null;
                }
                Log.v("testing", "StartPageActivity, serviceConnected, end");
            }
        }.execute();
    }

    protected StartPageActivityManager getManager() {
        return manager;
    }

    protected MPPController getMPPController() {
        return mppController;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("testing", "StartPageActivity, onSaveInstanceState, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " +
        serverTnCVer + ", serverPICVer = " + serverPICVer);
        // Keys must match those read in restoreSavedInstance, or the values come back as null
        // after re-creation.
        outState.putString("serverTnCVer", serverTnCVer);
        outState.putString("serverPICVer", serverPICVer);
        outState.putString("serverTnCUrlChi", serverTnCUrlChi);
        outState.putString("serverTnCUrlEng", serverTnCUrlEng);
        outState.putString("serverPICUrlChi", serverPICUrlChi);
        outState.putString("serverPICUrlEng", serverPICUrlEng);
        outState.putString("serverFAQUrlChi", serverFAQUrlChi);
        outState.putString("serverFAQUrlEng", serverFAQUrlEng);
        outState.putSerializable("prevStep", prevStep);
        outState.putSerializable("currentStep", currentStep);
        outState.putString("cardModeString", cardModeString);
        outState.putSerializable("cardMode", cardMode);
    }

    private String cardModeString = null;
    /**
     * Needs a non-null bundle. Any key that is missing restores as null, which also clears the
     * steps and the card mode.
     */
    protected void restoreSavedInstance(Bundle savedInstanceState) {

        serverTnCVer = savedInstanceState.getString("serverTnCVer");
        serverPICVer = savedInstanceState.getString("serverPICVer");
        serverTnCUrlChi = savedInstanceState.getString("serverTnCUrlChi");
        serverTnCUrlEng = savedInstanceState.getString("serverTnCUrlEng");
        serverPICUrlChi = savedInstanceState.getString("serverPICUrlChi");
        serverPICUrlEng = savedInstanceState.getString("serverPICUrlEng");
        serverFAQUrlChi = savedInstanceState.getString("serverFAQUrlChi");
        serverFAQUrlEng = savedInstanceState.getString("serverFAQUrlEng");
        cardModeString = savedInstanceState.getString("cardModeString");
        // The casts only hold for values stored by onSaveInstanceState under these keys.
        currentStep = (StartAppStep) savedInstanceState.getSerializable("currentStep");
        prevStep = (StartAppStep) savedInstanceState.getSerializable("prevStep");

        cardMode = (CardMode) savedInstanceState.getSerializable("cardMode");

        Log.d("testing", "StartPageActivity, restoreSavedInstance, serverTnCUrlEng =  " + serverTnCUrlEng + ", serverPICUrlEng = " + serverPICUrlEng + ", serverTnCVer = " +
                serverTnCVer + ", serverPICVer = " + serverPICVer);


    }

    /**
     * Shorthand that passes null as the second argument.
     */
    protected void doStartAppSteps(StartAppStep currentStep) {
        doStartAppSteps(currentStep, null);
    }

}
