/*
 * Entry activity for launches. When created, it connects to the initialization service and waits
 * for the callback. On connection it runs the Android security checks and turns each failure into
 * an error view code. If every check passes, it maps the intent's action to a LaunchContext type,
 * adding the AID and data for NFC transaction events. It then hands the context to
 * MainEngine.initApplication and finishes. New intents go through the same path once the checks
 * have passed, and resumeCounter closes the activity when it resumes a second time without a new
 * intent.
 */
package com.sylatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.LaunchContext;
import com.sylatix.engine.core.MainEngine;
import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.MainView;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.impl.android.ADBEnabledException;
import com.sylatix.impl.android.AndroidSecurityManager;
import com.sylatix.impl.android.DeviceRootedException;
import com.sylatix.impl.android.LockDisabledException;
import com.sylatix.impl.service.InitializationService;
import com.sylatix.impl.service.InitializationServiceFactory;
import com.sylatix.utils.Utils;
import com.sylatix.widgets.R;

public class MainActivity extends MmppuiActivity implements MainView, InitializationService.Callback {

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Nothing else happens until the service calls back into this activity through
        // onServiceConnected or onConnectionFailure.
        InitializationService service = InitializationServiceFactory.getService();
        service.connect(this, this);

    }

    @Override
    public void onServiceConnected(InitializationService service) {
        try {
            // Each failed check shows its error view and stops the launch: rooted device 5,
            // disabled lock 7, ADB enabled 6. processIntent is then never reached.
            AndroidSecurityManager.getInstance().performSecurityChecks(this);
         } catch (DeviceRootedException e) {
        	ViewControllerFactory.getInstance().getViewController().displayErrorView(5);
             return;
         } catch (LockDisabledException e) {
        	ViewControllerFactory.getInstance().getViewController().displayErrorView(7);
            return;
         } catch (ADBEnabledException e) {
        	ViewControllerFactory.getInstance().getViewController().displayErrorView(6);
            return;
         }

        // Set before processing, so any later onNewIntent is handled as well.
        securityChecksPassed = true;
        processIntent(getIntent());
    }

    @Override
    public void onConnectionFailure(InitializationService service, Exception e) {
        // A null exception shows no dialog and leaves the activity open.
        if (e != null) {
            e.printStackTrace();
            showErrorDialogAndQuit("Error", "Error accessing Secure Element");
        }

    }

    /**
     * Set once the service has connected and the security checks have passed; onNewIntent
     * processes an intent only then.
     */
    boolean securityChecksPassed;

    /**
     * Acts as a flag despite its name: the first resume sets it, and a later resume finishes the
     * activity unless onNewIntent cleared it first.
     */
    boolean resumeCounter;

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeCounter) {
            finish();
        } else {
            resumeCounter = true;
        }
    }

    private void processIntent(Intent intent) {
        // Create launch context
        LaunchContext launchContext = new LaunchContext();

        // Map the intent action to a launch type
        switch (getActionType(intent.getAction())) {
            case 1:
                launchContext.setType(LaunchContext.TYPE_NFC);
                // Without an AID extra, the configured AID from PropertiesManager is used;
                // otherwise Utils converts the AID bytes to a hex string.
                byte[] aidBytes = intent.getByteArrayExtra("android.nfc.extra.AID");
                String aid = null;

                if (aidBytes == null) {
                    aid = PropertiesManager.getInstance().getAID();
                } else {
                    aid = Utils.getAsHexString(aidBytes);
                }

                // The DATA extra is passed on as it is, which may be null, together with the
                // chosen AID.
                byte[] data = intent.getByteArrayExtra("android.nfc.extra.DATA");
                launchContext.setParams(new HCIParams(data, aid));
                break;

            case 2:
                launchContext.setType(LaunchContext.TYPE_PAY);
                break;
            case 0:
                launchContext.setType(LaunchContext.TYPE_MAIN);
                break;
            case 3:
                launchContext.setType(LaunchContext.TYPE_MAKE_DEFAULT);
                break;
            case 4:
                launchContext.setType(LaunchContext.TYPE_UNMAKE_DEFAULT);
                break;
        }

        // The engine takes over from here, and this activity finishes as soon as initApplication
        // returns.
        MainEngine.initApplication(this, launchContext);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because Android calls onNewIntent before the following onResume, clearing the flag here
        // keeps the activity open on that resume instead of finishing it.
        resumeCounter = false;
        if (securityChecksPassed) {
            processIntent(intent);
        }
    }

    /**
     * Gets the type of action this intent is supposed to process
     *
     * @param action
     *            The intent's action
     * @return the action type, or -1 if the action is not recognized
     */
    public int getActionType(String action) {
        // A null action counts as the main launch. The resource-backed actions are checked before
        // the two NFC transaction actions. ACTION_VIEW gives 5, which processIntent has no case
        // for, as with -1, so no type is set on the context.
        if (action == null) {
            return 0;
        }
        if (action.equals(getResources().getString(R.string.action_intent_main))) {
            return 0;
        } else if (action.equals(getResources().getString(R.string.action_intent_pay))){
            return 2;
        } else if (action.equals(getResources().getString(R.string.action_intent_make_default))) {
            return 3;
        }else if (action.equals(getResources().getString(R.string.action_intent_unmake_default))) {
            return 4;
        } else if (action.equals("android.nfc.action.TRANSACTION_DETECTED") || action.equals("com.gsma.services.nfc.action.TRANSACTION_EVENT")) {
            return 1;
        } else if (action.equals(Intent.ACTION_VIEW)) {
            return 5;
        }
        return -1;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onFatalError(int errorCode) {
    }
}
