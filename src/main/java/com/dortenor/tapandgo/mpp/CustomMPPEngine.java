/*
 * Extends the library's payment engine with PIN-less calls and a verify-only PIN path. The
 * processMakeDefault and processUnmakeDefault overloads that take no view pass a no-op PINView.
 * verifyPin reads the engine's next action: when it equals ACTION_VERIFY_ONLY, it only checks the
 * PIN and sends each outcome to the PINView or the view controller; otherwise the library's full
 * flow runs. paymentWithoutPin moves the inherited state field from idle to PAYMENT_INITIATED and
 * always back to STATE_IDLE.
 */
package com.dortenor.tapandgo.mpp;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.impl.MMPPV1EngineImpl;
import com.sylatix.engine.views.PINView;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.InvalidPinException;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.dortenor.common.utilities.Log;

public class CustomMPPEngine extends MMPPV1EngineImpl {
	/**
	 * Compared with engine_info.getNextAction() in verifyPin, so the next action must equal this
	 * value to take the verify-only path.
	 */
	public static final int ACTION_VERIFY_ONLY = 99;	

	public CustomMPPEngine(MobilePaypassV1 app) {
		super(app);
	}
	
	// No-op PIN view for calls made without a PIN screen
	private PINView dummyPinView = new PINView() {
		
		// Every callback in this view is empty, so calls that use it report outcomes only through
		// exceptions, engine state or the view controller.
		@Override
		public void onPinLocked(){
			
	    }
		
		@Override
	    public void onIncorrectPin(int pinTryCounter){
	    }
	    	
		@Override
	    public void onInvalidPin(){
	    }
	
		@Override
	    public void finishView(){
	    }
	}; 
		
	/**
	 * Lets callers without a PIN screen run the library's make-default flow. PIN feedback such as
	 * incorrect or locked is dropped by the no-op view.
	 */
	public void processMakeDefault(byte[] pin, boolean isPlainText) {
		this.processMakeDefault(pin, isPlainText, dummyPinView);
	}
	
	/**
	 * Overridden only to delegate; the two-argument overload reaches the library through this
	 * method.
	 */
	@Override
	public void processMakeDefault(byte[] pin, boolean isPlainText, PINView pinView) {
		super.processMakeDefault(pin, isPlainText, pinView);
	}

	/**
	 * Same pattern as processMakeDefault: the three-argument library method gets the no-op view.
	 */
	public void processUnmakeDefault(byte[] pin, boolean isPlainText) {
		this.processUnmakeDefault(pin, isPlainText, dummyPinView);
	}
	
	@Override
	public void verifyPin(byte[] pin, boolean isPlainText, PINView pinView){
		// The next action is read on each call, so the branch follows whatever the engine holds at
		// that moment.
		if(engine_info.getNextAction()==ACTION_VERIFY_ONLY){
			Log.d("testing","CustomMPPEngine, verifyPin, processVerifyOnly");
			processVerifyOnly(pin, isPlainText, pinView);
		} else {
			Log.d("testing","CustomMPPEngine, verifyPin, super.verifyPin");
			Log.d("testing","CustomMPPEngine, verifyPin, engine_info.getNextAction(): "+engine_info.getNextAction());
			super.verifyPin(pin, isPlainText, pinView);
			Log.d("testing","CustomMPPEngine, verifyPin, engine_info.getNextAction()1: "+engine_info.getNextAction());
		}
	}
	
	// Checks the PIN only, reporting the result to the given view
	private void processVerifyOnly(byte[] pin, boolean isPlainText, PINView pinView) {
		int counter;
		try {
			// Nothing is returned. Every outcome goes only to pinView or viewController.
			getApplication().verifyPin(pin, isPlainText, null,
					true);
			// Reached only when verification threw nothing, so finishView signals an accepted PIN.
			pinView.finishView();

		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
		} catch (IncorrectPinException e) {
			// The try counter decides between retry and lock. For example, a counter of 2 calls
			// onIncorrectPin(2), while a counter of 0 sets isCardBlocked and calls onPinLocked, as
			// the PinBlockedException case does.
			counter = e.getPinTryCounter();
			if (counter > 0) {
				pinView.onIncorrectPin(counter);
			} else {
				// The inherited flag is set before the view is notified, so the view already sees
				// the blocked state when onPinLocked runs.
				isCardBlocked = true;
				pinView.onPinLocked();
			}
		} catch (CardException e) {
			viewController.displayErrorView(1);
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
		}
	}
	
    public void paymentWithoutPin() {
		Log.d("testing","CustomMPPEngine, paymentWithoutPin");
        // Re-entry guard: a second call while a payment is in progress returns without touching
        // the card or the state.
        if (state == PAYMENT_INITIATED)
            return;        
        
        try {
            // Set inside the try, so the finally block restores STATE_IDLE even when a later step
            // throws.
            state = PAYMENT_INITIATED;
            
            engine_info.setTransactionAmount("");

            startDefaultTimer();

            // The PPSE mode setting chooses between the PPSE update path and the path that changes
            // the application's status directly.
            if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
                updatePPSEforOneShot();
                // The card is enabled only when it is not default and CRS is available; otherwise
                // this branch leaves it as it is.
                if (!isCardDefault(false, false) && PropertiesManager.getInstance().isCRSAvailable()) {
                    SecureElementSelector.getInstance().getDefaultSecureElement()
                            .enableApplication(getApplication().getAID(), true);    
                }
            } else {
                if (!isCardDefault(false, false)) {
                    if (PropertiesManager.getInstance().isCRSAvailable()) {
                        SecureElementSelector.getInstance().getDefaultSecureElement()
                                .enableApplication(getApplication().getAID(), true);    
                    } else {
                        // Without CRS, the contactless status is set on the application itself
                        // rather than through the secure element.
                        getApplication().setCLStatus( 
                                (byte) 1, 
                                (byte) 1,
                                false);
                    }
                   
                    // Set only on this branch, after a non-default card was enabled or had its
                    // status changed.
                    oneShotStarted = true;
                }
            }  
            
            viewController.displayWaitView(false);
            // The transaction is cancelled right after the wait view is requested, inside the same
            // try.
            getApplication().cancelTransaction(false);
        } catch (Exception e) {
            // Any exception from the steps above ends in this error view, and the finally block
            // still runs.
            viewController.displayErrorView(1);
        } finally {
            // Disconnect and the reset to idle run on every exit, success or error, so the guard
            // above does not block the next call.
            getApplication().disconnect();
            state = STATE_IDLE;               
        }
	}
}
