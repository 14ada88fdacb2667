/*
 * Checks whether the default secure element's service is already connected and either uses it at
 * once or starts a connection through an InitializationService. Both paths end in
 * serviceConnected, the hook subclasses override to work with the live SEService. The activity
 * itself is the connection callback: onServiceConnected fetches the service again once the
 * connection is up, and onConnectionFailure reports failure. Each error path shows a dialog whose
 * button finishes the activity, so a subclass only needs to call connectToSE and handle
 * serviceConnected.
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

import org.simalliance.openmobileapi.SEService;

public abstract class AbstractSEActivity extends AbstractActivity implements InitializationService.Callback{

    /**
     * Only a NullPointerException from the lookup chain is caught here; the declared card
     * exceptions propagate to the caller.
     */
    protected void connectToSE() throws CardletNotFoundException, CardletSecurityException, CardException{

		Log.v("testing", "AbstractSEActivity, connectToSE");
		// Stays null when any link of the lookup chain is missing, which sends the flow into the
		// reconnect branch below.
		SEService seService = null;
        boolean isDone = false;
        try {
            seService = ( (AndroidSecureElementControler) SecureElementSelector.getInstance().getDefaultSecureElement()).getReader()
                    .getSEService();
        } catch (NullPointerException e){
            Log.e("testing", "AbstractSEActivity, connectToSE",e);
        }
		
        // true when a (re)connection to the secure element service is required
        isDone = (seService == null || !seService.isConnected());
		if (seService != null){
			Log.d("testing", "AbstractSEActivity, seService not null, isConnected = "+ seService.isConnected());
		}
		else{
			Log.d("testing", "AbstractSEActivity, seService null");
		}
		
		// With no service or a disconnected one, connection is asynchronous: serviceConnected is
		// reached later through onServiceConnected, not from this call.
		if(isDone){
			Log.d("testing", "AbstractSEActivity, need reconnect");
			InitializationService service = InitializationServiceFactory.getService();
            // This activity is passed both as the context and as the callback that receives
            // onServiceConnected or onConnectionFailure.
            service.connect(this, this);
		}else{
			Log.d("testing", "AbstractSEActivity, no need reconnect");
			// Already connected, so the hook runs synchronously with the existing service.
			this.serviceConnected(seService);
		}

	}
	
	/**
	 * Empty by default; subclasses override it to use the connected service, which the reconnect
	 * path obtains again in onServiceConnected.
	 */
	public void serviceConnected(SEService seService){
		
	}
	
	/**
	 * Runs after InitializationService.connect succeeds and reads the service from the default
	 * secure element again, because the callback does not pass an SEService.
	 */
	@Override
	public void onServiceConnected(InitializationService service) {
		Log.v("testing", "AbstractMPPMainActivity, onServiceConnected");
		try{
			SEService seService = ((AndroidSecureElementControler)SecureElementSelector.getInstance()
	                .getDefaultSecureElement()).getReader().getSEService();

	        this.serviceConnected(seService);
		}catch(CardException e){
			Log.e("testing", "AbstractSEActivity, onServiceConnected",e);
			// Any card lookup failure ends the screen: the dialog's button calls finish, and all
			// three exception types share the same message and handler.
			this.showErrorDialog(R.string.dialog_error_general_se_error_mpp,"AbstractSEActivity, onServiceConnected CardException",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
		} catch (CardletNotFoundException e) {
			Log.e("testing", "AbstractSEActivity, onServiceConnected",e);
			this.showErrorDialog(R.string.dialog_error_general_se_error_mpp,"AbstractSEActivity, onServiceConnected CardException",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
		} catch (CardletSecurityException e) {
			Log.e("testing", "AbstractSEActivity, onServiceConnected",e);
			this.showErrorDialog(R.string.dialog_error_general_se_error_mpp,"AbstractSEActivity, onServiceConnected CardException",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
		}
	}
	
	@Override
	public void onConnectionFailure(InitializationService service, Exception e) {
		Log.e("testing", "AbstractSEMainActivity, onConnectionFailure", e);
		// A failed connection is handled like the card errors above: it is logged, an error is
		// shown, and the button closes the activity.
		this.showErrorDialog(R.string.dialog_error_general_se_error_mpp,"AbstractSEActivity, onConnectionFailure",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
