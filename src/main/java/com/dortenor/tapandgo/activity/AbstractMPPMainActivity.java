/*
 * Makes the main screen connect to the secure element through the shared initialization service
 * instead of by card mode, acting as its own callback. On success, the reader's SEService is
 * passed into serviceConnected, which sets up the MPP engine. On a card exception or a reported
 * connection failure, the general error dialog is shown, and tapping it finishes the activity.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import com.sylatix.impl.secureelement.AndroidSecureElementControler;
import com.sylatix.impl.service.InitializationService;
import com.sylatix.impl.service.InitializationServiceFactory;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;

/**
 * SE with mpp activity
 */

public abstract class AbstractMPPMainActivity extends AbstractMPPActivity implements InitializationService.Callback {

    /**
     * <p><b>Description/Business Logic:</b>
     * The main activity connects to the SE card service through the initialization service
     * </p>
     * */
    @Override
    protected void connectToSE() {
        // Replaces AbstractMPPActivity's cardMode switch entirely; the outcome arrives through
        // onServiceConnected or onConnectionFailure, with this activity as both the context and
        // the callback.
        InitializationServiceFactory.getService().connect(this, this);
    }

    @Override
    public void onServiceConnected(InitializationService service) {
        Log.v("testing", "AbstractMPPMainActivity, onServiceConnected");
        try {
            // Reaches the SEService through the default secure element, cast to the Android
            // controller, and then its reader; the three catches below handle the card exceptions
            // this chain can raise, all in the same way.
            serviceConnected(((AndroidSecureElementControler) SecureElementSelector.getInstance().getDefaultSecureElement()).getReader().getSEService());
        } catch (CardException ce) {
            Log.e("testing", "AbstractMPPMainActivity, onServiceConnected", ce);
            showErrorDialog(R.string.dialog_error_general_app_error, "AbstractMPPMainActivity, onServiceConnected CardException", new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        } catch (CardletNotFoundException cnfe) {
            Log.e("testing", "AbstractMPPMainActivity, onServiceConnected", cnfe);
            showErrorDialog(R.string.dialog_error_general_app_error, "AbstractMPPMainActivity, onServiceConnected CardException", new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        } catch (CardletSecurityException cse) {
            Log.e("testing", "AbstractMPPMainActivity, onServiceConnected", cse);
            showErrorDialog(R.string.dialog_error_general_app_error, "AbstractMPPMainActivity, onServiceConnected CardException", new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

        }
    }

    @Override
    public void onConnectionFailure(InitializationService service, Exception e) {
        // Failure is logged and the general error dialog is shown; the activity closes when the
        // dialog is tapped.
        Log.e("testing", "AbstractSEMainActivity, onConnectionFailure", e);
        showErrorDialog(R.string.dialog_error_general_app_error, "AbstractMPPMainActivity, onConnectionFailure", new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
