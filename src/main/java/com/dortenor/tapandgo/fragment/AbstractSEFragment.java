/*
 * Connects to the default secure element through SecureElementSelector and passes that reader's
 * SEService to serviceConnected. serviceConnected does nothing here; subclasses override it to use
 * the service.
 */
package com.dortenor.tapandgo.fragment;

import com.sylatix.impl.secureelement.AndroidSecureElementControler;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.dortenor.common.utilities.Log;

import org.simalliance.openmobileapi.SEService;

public abstract class AbstractSEFragment extends AbstractFragment {
	

	protected void connectToSE() throws CardletNotFoundException, CardletSecurityException, CardException{
        //Obtain the default secure element reader
		
		Log.v("testing","AbstractSEFragment, connectToSE");
		// Assumes the default secure element is an AndroidSecureElementControler; any other type
		// throws ClassCastException.
		AndroidSecureElementControler adGemAndroidSecureElement=(AndroidSecureElementControler)SecureElementSelector.getInstance().getDefaultSecureElement();
		serviceConnected(adGemAndroidSecureElement.getReader().getSEService());
    }
    
	/**
	 * Called synchronously from connectToSE; subclasses may also call it directly with null.
	 */
	public void serviceConnected(SEService service)
    {
    	
    }
}
