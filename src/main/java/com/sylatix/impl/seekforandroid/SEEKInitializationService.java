package com.sylatix.impl.seekforandroid;

import android.content.Context;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.impl.android.MMPPUIAndroidConfigurator;
import com.sylatix.impl.secureelement.AndroidSecureElementConnexionFactory;
import com.sylatix.impl.secureelement.AndroidSecureElementSelector;
import com.sylatix.impl.service.InitializationService;
import com.sylatix.secureelement.SecureElementConnexionFactory;
import com.sylatix.secureelement.SecureElementSelector;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import org.simalliance.openmobileapi.SEService;

/**
 * Connect to the Simalliance Service and gather all secure elements
 *
 */
public class SEEKInitializationService extends InitializationService implements SEService.CallBack{
    private Context mContext;
    private Callback mCallback;
    /**
     * This is static, so one SEService is shared by all instances. Later connect calls reuse it
     * and call serviceConnected directly instead of binding again.
     */
    private static  SEService seService;
    Logger logger = LoggerFactory.getInstance().getLogger(this);

    /*
     * (non-Javadoc)
     * @see com.sylatix.impl.service.InitializationService#connect(android.content.Context, com.sylatix.impl.service.InitializationService.Callback)
     */
    public void connect(Context context, Callback callback){
        this.mContext = context;
        this.mCallback = callback;
        //create SMARTCARD client
        if (seService == null) {
            logger.d("SEEKInitializationService connect seService == null");
            try {
                System.out.println("creating SEService object");
                // A failure here is logged and reported to the callback. seService stays
                // null, so the next connect tries again.
                seService = new SEService(this.mContext, this);
            } catch (SecurityException e) {
                logger.e("Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
                this.mCallback.onConnectionFailure(this, e);
            } catch (Exception e) {
                logger.e("Exception: " + e.getMessage());
                this.mCallback.onConnectionFailure(this, e);
            }
        } else {
            logger.d("SEEKInitializationService connect seService not null");
            logger.d("SEEKInitializationService connect seService " + seService);
            serviceConnected(seService);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sylatix.impl.service.InitializationService#disconnect(android.content.Context)
     */
    public void disconnect(Context context){
        logger.e("SEEKInitializationService disconnect event");
    }


    public void serviceConnected(SEService service) {
        boolean error = false;
        // Configuration runs only until it succeeds. setFirstInitializationDone runs only after a
        // successful configuration, so a failed configuration is retried.
        if(isFirstInitializationDone()==false){
            try {
                //configure the engine with the android configurator unless MasterPass is enabled
                if (PropertiesManager.getInstance().isMasterPassEnabled() == false)
                    MMPPUIAndroidConfigurator.configure(mContext);
                setFirstInitializationDone();
            } catch (Exception e) {
                this.mCallback.onConnectionFailure(this, e);
                error = true;
            }
        }
        // The selector and connection factory are installed again on every call, wrapping the
        // service passed in.
        try {
            //Here we use simalliance api as secure element library
            SecureElementSelector.setInstance(new AndroidSecureElementSelector(service));
            SecureElementConnexionFactory.setInstance(new AndroidSecureElementConnexionFactory( ));
        } catch (Exception e) {
            this.mCallback.onConnectionFailure(this, e);
            error = true;

        }
        // onServiceConnected fires only if neither step failed. Both steps can call
        // onConnectionFailure, so it may be reported twice.
        if (!error) {
            this.mCallback.onServiceConnected(this);
        }

        return;
    }

    public boolean requiresNFC(){
        return true;
    }


}
