/*
 * Decides from the stored card mode whether to open the secure element. Once serviceConnected
 * runs, it looks up the engine for the configured AID and caches that engine and its application
 * for subclasses. In VIRTUAL_CARD mode the parent's connection path calls back into
 * serviceConnected; in every other mode serviceConnected(null) is called directly, so the engine
 * lookup runs either way. A missing cardlet, in either step, clears isMPPCardletPresent; other
 * failures are logged and leave the engine and application null.
 */
package com.dortenor.tapandgo.fragment;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.EngineFactory;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import org.simalliance.openmobileapi.SEService;

/*
This class integrates the MasterCard PayPass app; in virtual card mode it
calls super.connectToSE() to connect to the SE first
 */



public abstract class AbstractMPPFragment extends AbstractSEFragment{

    private MobilePaypassV1 mppApp = null;

    private CustomMPPEngine mppEngine;

    /**
     * Starts true and is only ever set to false, never back to true.
     */
    private boolean isMPPCardletPresent = true;



    @Override
    public void serviceConnected(SEService service)
    {
        Log.v("testing", "AbstractMPPFragment, serviceConnected");
        super.serviceConnected(service);
        Log.v("testing", "AbstractMPPFragment, serviceConnected, after super");
        try
        {

            // An engine that is not a CustomMPPEngine throws ClassCastException, which the general
            // catch logs, leaving mppEngine and mppApp unset.
            mppEngine = (CustomMPPEngine) EngineFactory.getInstance().getEngine( PropertiesManager.getInstance().getAID());
            mppApp = mppEngine.getApplication();
        }
        catch ( CardletNotFoundException e )
        {
            isMPPCardletPresent = false;
        }
        catch (Exception ex)
        {
            Log.e("testing", "AbstractMPPFragment, serviceConnected", ex);
        }
        Log.v("testing", "AbstractMPPFragment, serviceConnected, end");
    }


    @Override
    protected void connectToSE() {

        // Unlike the base class's case-insensitive check, this is an exact match, and a null
        // preference also takes the direct serviceConnected(null) path.
        String currentCardMode = PreferenceUtilities
                .getValueFromPref(thisContext,
                        "CURRENT_CARD_MODE_KEY");

        // only the virtual card mode connects to the secure element
        if (currentCardMode != null && currentCardMode.equals("VIRTUAL_CARD")) {
            doConnect();
        } else {
            serviceConnected(null);
        }

    }

    protected void doConnect()
    {
        try
        {
            // The parent obtains the SEService and calls serviceConnected, which is overridden
            // here, so the engine lookup runs inside this call.
            super.connectToSE();

        }
        catch ( CardletNotFoundException e )
        {
            isMPPCardletPresent = false;
            Log.e("testing", "AbstractMPPFragment, connectToSE", e);
        }
        catch (CardException ex)
        {
            Log.e("testing", "AbstractMPPFragment, connectToSE", ex);
        }
        catch (CardletSecurityException ex)
        {
            Log.e("testing", "AbstractMPPFragment, connectToSE", ex);
        }

    }

    protected boolean isMPPCardletPresent() {
        return isMPPCardletPresent;
    }

    protected MobilePaypassV1 getMPPApplication() {
        return mppApp;
    }

    protected CustomMPPEngine getMPPEngine() {
        return mppEngine;
    }
}
