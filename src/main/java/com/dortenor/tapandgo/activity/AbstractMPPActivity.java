/*
 * Adds MobilePaypass engine access on top of the secure-element activity. connectToSE picks a path
 * by cardMode: plastic cards call serviceConnected(null) directly, while virtual modes go through
 * doConnect and the parent's connection. serviceConnected then looks up the engine by the AID from
 * PropertiesManager and caches it together with its application. Subclasses read these through the
 * getters, which return null until a lookup has succeeded. They also check isMPPCardletPresent(),
 * which turns false when the cardlet lookup fails in either serviceConnected or doConnect.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.EngineFactory;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.mpp.MPPViewController;

import org.simalliance.openmobileapi.SEService;

/**
 * Activity with mpp engine support.
 */

public abstract class AbstractMPPActivity extends AbstractSEActivity {
    /**
     * Both are cached by serviceConnected and stay null if the engine lookup throws.
     */
    private MobilePaypassV1 mppApp = null;
    private CustomMPPEngine mppEngine;

    /**
     * Starts true and is only set false on CardletNotFoundException; each serviceConnected call
     * resets it to true first.
     */
    private boolean isMPPCardletPresent = true;

    /**
     * Resolved at runtime, so it holds the concrete subclass name.
     */
    protected String CLASS_TAG = this.getClass().getName();

    protected View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * <p><b>Description:</b> To initiate MPP engine after connected to SE</p>
     *
     * @param simpleService the SE service, null in plastic card mode
     */
    @Override
    public void serviceConnected(SEService simpleService) {
        Log.v("testing", "AbstractMPPActivity, serviceConnected");
        // The parent handles the SE service first; the engine lookup below runs even when the
        // argument is null in plastic card mode.
        super.serviceConnected(simpleService);
        Log.v("testing", "AbstractMPPActivity, serviceConnected, after super");
        try {
            // check and obtain MPP card let from the EngineFactory
            isMPPCardletPresent = true;
            // Throws CardletNotFoundException when the cardlet for the configured AID is absent;
            // the cast expects the engine from the CustomEngineFactory installed at startup to be
            // a CustomMPPEngine.
            mppEngine = (CustomMPPEngine) EngineFactory.getInstance().getEngine(PropertiesManager.getInstance().getAID());
            mppApp = mppEngine.getApplication();
        } catch (CardletNotFoundException e) {
            Log.e("testing", "AbstractMPPActivity, serviceConnected", e);
            Log.d("testing", "AbstractMPPActivity, serviceConnected set isMPPCardletPresent false");
            isMPPCardletPresent = false;
        } catch (Exception ee) {
            Log.e("testing", "AbstractMPPActivity, serviceConnected", ee);
        }
        Log.v("testing", "AbstractMPPActivity, serviceConnected, end");
    }

    protected boolean isMPPCardletPresent() {
        Log.d("testing", "AbstractMPPActivity, isMPPCardletPresent= " + isMPPCardletPresent);
        return isMPPCardletPresent;
    }

    protected MobilePaypassV1 getMPPApplication() {
        if (mppApp == null)
            Log.e("testing", "AbstractMPPActivity, getMPPApplication return null");
        return mppApp;
    }

    protected CustomMPPEngine getMPPEngine() {
        if (mppEngine == null)
            Log.e("testing", "AbstractMPPActivity, getMPPEngine return null");
        return mppEngine;
    }

    protected MPPViewController getMppViewController() {
        // The cast relies on the MPPViewControllerFactory installed in TapAndGoApplication.
        return (MPPViewController) ViewControllerFactory.getInstance().getViewController();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void connectToSE() {
        Log.d("testing", "AbstractMPPActivity, connectToSE cardMode = " + cardMode);
        // A mode not listed here leaves the SE unconnected, and serviceConnected is not called.
        switch (cardMode) {
            case PLASTIC_CARD:
                serviceConnected(null);
                break;
            case VIRTUAL_CARD:
            case VIRTUAL_PLASTIC_CARD:
                doConnect();
                break;
        }
    }

    /**
     * Calls the parent connectToSE directly, skipping the card-mode switch above; only a missing
     * cardlet clears the flag, and other card errors are just logged.
     */
    protected void doConnect() {
        try {
            super.connectToSE();
        } catch (CardletNotFoundException e) {
            Log.d("testing", "AbstractMPPActivity, doConnect set isMPPCardletPresent false");
            isMPPCardletPresent = false;
            Log.e("testing", "AbstractMPPActivity, doConnect", e);

        } catch (CardException e) {
            Log.e("testing", "AbstractMPPActivity, doConnect", e);
        } catch (CardletSecurityException e) {
            Log.e("testing", "AbstractMPPActivity, doConnect", e);
        }
    }
}
