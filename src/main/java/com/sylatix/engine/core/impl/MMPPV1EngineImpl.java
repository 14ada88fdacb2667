/*
 * Runs a mobile contactless payment cardlet through its user flows: reporting card state, making
 * it the default or not, PIN-gated actions, starting and ending a payment, and cancelling one.
 * Most UI calls set a next action on engine_info and open the PIN view. When the view hands back a
 * PIN, verifyPin dispatches on that action to a process method, which checks the PIN on the
 * application and reports success, PIN errors or card errors back to the views. A payment starts
 * in initiatePayment, which reads the MCII and may enable the application for a single payment
 * (oneShotStarted) when it is not the default. processEndOfTransaction or cancelPayement later
 * reads the outcome and undoes that one-shot activation. The methods share engine_info,
 * isCardBlocked, oneShotStarted, isDefaultPayementApplication, state and canceling, and most card
 * calls end with application.disconnect().
 */
package com.sylatix.engine.core.impl;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.database.DBAdapter;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.views.CancellableView;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.PINView;
import com.sylatix.engine.views.SettingsView;
import com.sylatix.engine.views.ViewController;
import com.sylatix.payment.CardHolderConfigurableOptions;
import com.sylatix.payment.CardVerificationResult;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.InvalidPinException;
import com.sylatix.payment.MCII;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.payment.TimeoutListener;
import com.sylatix.payment.TransactionContext;
import com.sylatix.payment.TransactionRecord;
import com.sylatix.payment.cld.CLD;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.secureelement.SecureElementSelector;
import com.sylatix.task.ExecutorListener;
import com.sylatix.task.ThreadedExecutorFactory;
import com.sylatix.timers.TimerAPICallBack;
import com.sylatix.timers.TimerFactory;
import com.sylatix.utils.Date;
import com.sylatix.utils.DateFactory;
import com.sylatix.utils.MobileInteractions;
import com.sylatix.utils.Utils;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.util.List;

/**
 * engine_info, viewController, service, oneShotStarted, isDefaultPayementApplication, waitingView,
 * currentDisplayable, mCurrentSettingsView and isUnlocked are assigned here but declared in
 * EMVEngineImpl, so state is shared with the superclass's own flows.
 */
public class MMPPV1EngineImpl extends EMVEngineImpl implements MMPPV1Engine  {
	
	
	/**
	 * Next-action codes that verifyPin dispatches on, next to the ones inherited from the
	 * superclass.
	 */
	public static final int ACTION_UNLOCK_APPLICATION = 5;
	public static final int ACTION_RESET_LS = 9;
	/**
	 * Values compared against the configured counter-reset timeout in
	 * processLostAndStolenCounterReset: 0 asks for the PIN at once, -1 does nothing but close the
	 * view.
	 */
	public static final int LS_TIMER_IMMEDIATE = 0;
	public static final int LS_TIMER_DEACTIVATED = -1;
	
	
	/**
	 * Values for state; initiatePayment sets PAYMENT_INITIATED to refuse a second overlapping
	 * call, and both its finally block and cancelPayement put it back to STATE_IDLE.
	 */
	public static final int STATE_IDLE = 0;
	public static final int PAYMENT_INITIATED = 1;
	
	/**
	 * Set whenever a PIN attempt leaves zero tries or the cardlet reports the PIN blocked; cleared
	 * by changePin and unblockPin. getState(false) relies on this cached value instead of reading
	 * the try counter.
	 */
	protected boolean isCardBlocked = false;
	/**
	 * Re-entry guard for makeDefaultCard and unMakeDefaultCard; both reset it in a finally block
	 * so that an exception cannot leave the buttons ignored.
	 */
	private boolean buttonPressed;
	
	protected int state;
	
	
	/**
	 * The cardlet wrapper every card operation goes through; also passed to the superclass
	 * constructor.
	 */
	private final MobilePaypassV1 application;
	
	/**
	 * Last MCII read from the card; initiatePayment and processEndOfTransaction overwrite it, and
	 * getMcii reuses it when it is not null.
	 */
	protected MCII mcii;
	
	/**
	 * Options waiting to be written by processSaveSettings once the PIN is entered, or the options
	 * last read by refreshCardHolderConfigurableOptions.
	 */
	CardHolderConfigurableOptions cardHolderOptions;
	
	Logger logger = LoggerFactory.getInstance().getLogger(this);
	
	
	/**
	 * Set under the object lock in cancelPayement and cleared on the executor thread when the
	 * cancel finishes; volatile so that the clearing is seen by the thread making the next cancel
	 * call.
	 */
	volatile boolean canceling = false;

	public MMPPV1EngineImpl(MobilePaypassV1 application)
	{
		super(application);
		this.application = application;
		buttonPressed = false;
	}

	/**
	 * Returns state of the engine
	 * @param disconnect
	 * @return the card state
	 */
	@Override
	public int getState(boolean disconnect) {
		// Computes the card state in priority order: blocked (1), then expired (2), then offline
		// PIN change required (4), else 0. With disconnect true it first rereads the PIN try
		// counter from the card and deactivates a blocked or expired card. 32768 comes back when
		// reading the counter fails, or when another exception hits before any state was chosen.
		int cardState = 0;
		try {
			if (disconnect) {
				try {
					// A try counter of zero marks the card blocked; any other value clears the
					// cached flag.
					isCardBlocked = (application.getPinTryCounter(false) == 0) ? true : false;
				} catch (Exception e) {
					// This return is inside the outer try, so the finally block still disconnects
					// the application.
					return 32768;
				}
			}

			if (isCardBlocked)
				cardState = 1;
			else if (hasExpired())
				cardState = 2;
			else if (application.isOfflinePinChangeRequired())
				cardState = 4;
			else
				cardState = 0;

			// a blocked or expired card is deactivated
			if ((disconnect) && (cardState == 1 || cardState == 2)) {
				// Same three deactivation branches as disableCard, except that the non-PPSE branch
				// also drops the one-shot flag.
				if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
					doUnMakeDefault();
				} else {
					if (PropertiesManager.getInstance().isCRSAvailable())
						SecureElementSelector.getInstance().getDefaultSecureElement().disableApplication(application.getAID());
					else 
						application.setCLStatus((byte) 1, (byte) 0, false);
					oneShotStarted = false;
				}
				isDefaultPayementApplication = false;
			}
		} catch (Exception e) {
			// When a state was already found, for example 1 for a blocked card whose deactivation
			// threw, that state is still returned instead of the error code.
			if (cardState == 0)
				return 32768;
		} finally {
			if (disconnect)
				application.disconnect();
		}
		return cardState;
	}
	
	@Override
	public int getState()
	{
		// Defaults to disconnect true, so the try counter is reread and a blocked or expired card
		// is deactivated on each call.
		return getState(true);
	}
	
	/**
	 * Initiate the Process of Verifying the offlinePin 
	 * 
	 */
	public void verifyPin(byte[] offlinePin, boolean pinEncrypted, PINView pinView)
	{
		logger.d("MMPPV1EngineImpl, verifyPin");
		logger.d("MMPPV1EngineImpl, verifyPin, engine_info.getNextAction(): " + engine_info.getNextAction());
		// The next action was stored by whichever UI call opened the PIN view, for example
		// ACTION_MAKE_DEFAULT by makeDefaultCard. Actions not listed here, such as
		// ACTION_CHANGE_PIN, do nothing, because changePin takes the PIN by its own entry point.
		switch(engine_info.getNextAction())
		{
			case ACTION_DISPLAY_WAIT_PAYMENT:
				processVerify(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_FULL_ACCOUNT_DETAILS:
				processDisplayFullAccount(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_MAKE_DEFAULT:
				processMakeDefault(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_UNLOCK_APPLICATION:
				processUnlock(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_SAVE_SETTINGS:
				processSaveSettings(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_INIT_PAYMENT_WITH_PIN:
				processInitPaymentWithPin(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_RESET_LS:
				processResetLS(offlinePin, pinEncrypted, pinView);
				break;
			case ACTION_UNMAKE_DEFAULT:
				processUnmakeDefault(offlinePin, pinEncrypted, pinView);
			default:
				break;
		}
		
	}


	private void processMasterPassPayment(byte[] offlinePin,
			boolean pinEncrypted, PINView pinView) {
		// Prepares a fresh engine_info for the unmake-default PIN flow only when the card supports
		// cardholder verification; it does not open the PIN view itself.
		if (application.getState().isCHVSupported()) {
			engine_info = new EngineContextInfo();
			engine_info.setNextAction(ACTION_UNMAKE_DEFAULT);
			engine_info.setPINViewMessage(12);
			engine_info.setTransactionAmount("");
			
		}
		
	}
	
	private void processInitPaymentWithPin(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		// Unlike processVerify, this path also enables the application for a single payment before
		// verifying the PIN.
		processVerifyAndActivate(offlinePin, pinEncrypted, pinView, true);
	}
	
	/**
	 * API called by the UI to notify the Engine that the card has been made the default for payment
	 */
	@Override
	public void makeDefaultCard() {
		// Ignores a second press while one is being handled.
		if (buttonPressed)
			return;
		buttonPressed = true;
		try {
		// With cardholder verification the change waits for the PIN: processMakeDefault performs
		// it once verifyPin dispatches ACTION_MAKE_DEFAULT. Without it the change is made at once
		// below.
		if (application.getState().isCHVSupported()) {
			engine_info = new EngineContextInfo();
			engine_info.setNextAction(ACTION_MAKE_DEFAULT);
			engine_info.setPINViewMessage(10);
			engine_info.setTransactionAmount("");
			viewController.displayPINView();	
		} else {
			try {
				// Chooses how to make the card default: the PPSE external-mode path when that
				// property is 1, otherwise the default secure element when CRS is available,
				// otherwise the cardlet's contactless status directly.
				if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
					doMakeDefault();
				} 
				else if (PropertiesManager.getInstance().isCRSAvailable()) {
					SecureElementSelector.getInstance().getDefaultSecureElement().setDefaultPayementApplication(application);
				} else 
					application.setCLStatus((byte) 1, (byte) 1, true);
				// Reached only if the secure element call did not throw. On a failure the error
				// view opens and the default flag keeps its old value.
				isDefaultPayementApplication = true;
			} catch (CardException e) {
				// Error view code 2 is kept for security errors; card and cardlet-not-found errors
				// both use 1.
				viewController.displayErrorView(1);
			} catch (CardletSecurityException e) {
				viewController.displayErrorView(2);
			} catch (CardletNotFoundException e) {
				viewController.displayErrorView(1);
			}
		}
		} finally {
			buttonPressed = false;
		}
	}
	

	/**
	 * API called by the UI to notify the Engine that the card is not the default for payment
	 */
	@Override
	public void unMakeDefaultCard() {
		if (buttonPressed)
			return;
		buttonPressed = true;
		try {
			// Mirrors makeDefaultCard: with cardholder verification the PIN view opens and
			// processUnmakeDefault does the work, otherwise the card is disabled here.
			if (application.getState().isCHVSupported()) {
				engine_info = new EngineContextInfo();
				engine_info.setNextAction(ACTION_UNMAKE_DEFAULT);
				engine_info.setPINViewMessage(12);
				engine_info.setTransactionAmount("");
				viewController.displayPINView();	
				} else {
					try {
						disableCard();
					} catch (CardletSecurityException e) {
						viewController.displayErrorView(2);
					} catch (Exception e) {
						viewController.displayErrorView(1);
					} finally {
						application.disconnect();
					}
			}
		} finally {
			buttonPressed = false;
		}
		
	}

	/**
	 * Deactivates the payment Card
	 */
	@Override
	public void deactivateCard(boolean disconnect) {
		// Errors are not reported, unlike unMakeDefaultCard, which shows them.
		try {
			disableCard();
		} catch (Exception e) {
			// Swallowed: the card screen deactivates a blocked or expired card on every resume.
		} finally {
			if (disconnect)
				application.disconnect();
		}
	}

	/**
	 * Disables the payment card; failures reach the caller, which shows them.
	 */
	private void disableCard() throws CardException, CardletSecurityException, CardletNotFoundException {
		// Picks the disabling route in the same order as enabling: PPSE external mode, then CRS,
		// then the cardlet's contactless status.
		if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
			doUnMakeDefault();
		} else if (PropertiesManager.getInstance().isCRSAvailable())
			SecureElementSelector.getInstance().getDefaultSecureElement().disableApplication(application.getAID());
		else 
			application.setCLStatus((byte) 1, (byte) 0, false);
		// Cleared only when the deactivation call succeeded.
		isDefaultPayementApplication = false;
	}
	

	/**
	 * Reset Lost and Stolen
	 * @param offlinePin
	 * @param pinEncrypted
	 * @param pinView
	 */
	private void processResetLS(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		
		// checkPin only verifies the PIN; on success the lost-and-stolen flag in engine_info is
		// cleared and the PIN view closes.
		try {
			application.checkPin(offlinePin, pinEncrypted);
			engine_info.setLostAndStolenRaised(false);
			pinView.finishView();
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		}
		
	}

	

	
	
	/**
	 * API called by the UI to process the offlinePin as well as make the card the default for contactless payment
	 * @param offlinePin
	 * @param pinEncrypted
	 */
	protected void processMakeDefault(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		// Verifies the PIN without a timeout listener, then makes the card default through the
		// same three routes as makeDefaultCard, passing false where that method passes true.
		// isDefaultPayementApplication is set only after those calls succeed.
		try {
			application.verifyPin(offlinePin, pinEncrypted, null, false);
			if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
				doMakeDefault();
				
			} else if (PropertiesManager.getInstance().isCRSAvailable()) {
				SecureElementSelector.getInstance().getDefaultSecureElement().setDefaultPayementApplication(application);
			} else
				application.setCLStatus((byte) 1, (byte) 1, false);
			isDefaultPayementApplication = true;
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		} finally {
			try {
				application.resetAckCvm();
			} catch (CardException e) {
			} catch (CardletNotFoundException e) {
			} catch (CardletSecurityException e) {
			}
		}
		// Reached only on success, because every catch returns after showing its own error.
		pinView.finishView();
	}
	
	@Override
	public void processUnmakeDefault(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		// disableCard runs only after the PIN is accepted; a wrong PIN leaves the card as it was.
		try {
			application.verifyPin(offlinePin, pinEncrypted, null, false);
			disableCard();
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		} finally {
			// Resets acknowledgement and CVM state and disconnects on every path, including the
			// early error returns.
			try {
				application.resetAckCvm();
			} catch (CardException e) {
			} catch (CardletNotFoundException e) {
			} catch (CardletSecurityException e) {
			}
			application.disconnect();
		}
		pinView.finishView();
	}
	
	/**
	 * API called by the UI to process the offlinePin and save the cardholder settings
	 * @param offlinePin
	 * @param pinEncrypted
	 */
	private void processSaveSettings(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		// The card checks the PIN while writing the options, so a wrong PIN leaves both the card
		// and the local service record unchanged.
		try {
			application.setConfigurableCardOptions(cardHolderOptions, offlinePin, pinEncrypted);
			// The PIN pre-entry choice is also stored on the local service record as 1 or 0;
			// initiatePayment and refreshCardHolderConfigurableOptions read it back from there.
			if (cardHolderOptions.isPinPrentry()) {
				service.setCardholderOptions(1);
			} else {
				service.setCardholderOptions(0);
			}
			DBAdapter.getInstance().saveService(service);
			viewController.displayHomeView();
			if (pinView != null)
			{
				pinView.finishView();
			}
			// The settings view, if one is registered, is told about success here and about every
			// failure below except an invalid PIN or a wrong PIN with tries left, which stay on
			// the PIN view.
			if (mCurrentSettingsView != null)
			{
				mCurrentSettingsView.onSuccess(true);
			}
		} catch (CardletSecurityException e) {
			if (mCurrentSettingsView != null)
			{
				mCurrentSettingsView.onError();
			}
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			if (mCurrentSettingsView != null)
			{
				mCurrentSettingsView.onError();
			}
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				if (mCurrentSettingsView != null)
				{
					mCurrentSettingsView.onError();
				}
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			if (mCurrentSettingsView != null)
			{
				mCurrentSettingsView.onError();
			}
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			if (mCurrentSettingsView != null)
			{
				mCurrentSettingsView.onError();
			}
			pinView.onPinLocked();
			return;
		}
	}
	
	
	/**
	 * API called by the UI to process the offlinePin to unlock the app
	 * @param offlinePin
	 * @param pinEncrypted
	 * @param pinView
	 */
	private void processUnlock(byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		// Only checks the PIN; activateApplication opens this flow when the card requests an
		// offline PIN change.
		try {
			application.checkPin(offlinePin, pinEncrypted);
			pinView.finishView();
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		}
	}

	private void processDisplayFullAccount(	byte[] offlinePin, boolean pinEncrypted, PINView pinView) {
		try {
			// Unlocks the full account details with the PIN. When the cardlet's timer expires the
			// engine relocks them and asks the current view to refresh.
			application.getCLD(offlinePin, pinEncrypted, new TimeoutListener() {
				
				@Override
				public void timeOutEvent(boolean error) {
					MMPPV1EngineImpl.this.setCardInfoUnLock(false);
					MMPPV1EngineImpl.this.currentDisplayable.onNeedRefresh();
				}
				
				@Override
				public void timeOutEventwithError() {
					
				}
				
				@Override
				public void tick(int seconds) {
					
				}
			});
			// Set only after getCLD returned without an exception.
			setCardInfoUnLock(true);
			pinView.finishView();
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		}
	}
	
	public void activateApplication() {
		// Reuses the current engine_info instead of creating one, so fields such as the
		// transaction amount set earlier stay until overwritten.
		engine_info.setNextAction(ACTION_UNLOCK_APPLICATION);
		engine_info.setPINViewMessage(6);
		engine_info.setTransactionAmount("");
		viewController.displayPINView();
	}
	
		


	/**
	 * Verification only: the application is not enabled for a one-shot payment on this path.
	 */
	public void processVerify(byte[] offlinePin, boolean pinEncrypted,PINView pinView) {
		processVerifyAndActivate(offlinePin, pinEncrypted, pinView, false);
	}
	
	private void processVerifyAndActivate(byte[] offlinePin, boolean pinEncrypted,
			final PINView pinView, boolean activate) {
		logger.d("processVerifyAndActivate");
		try {
			// With activate set, the application is enabled for a single payment before the PIN is
			// verified, following the same routes as initiatePayment.
			if (activate) {
				if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
					updatePPSEforOneShot();
					if (!isCardDefault(false, false) && PropertiesManager.getInstance().isCRSAvailable()) {
						SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(),true);
					}
				} else {
					// In the non-PPSE route, isCardDefault is called with true as its first
					// argument, where the other call sites pass false.
					if (!isCardDefault(true, false)) {
						if (PropertiesManager.getInstance().isCRSAvailable())
							SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(), true);
						else {
							// The first verifyPin gets its own copy, so whatever that call does to
							// its array leaves offlinePin as it was for the second verifyPin
							// below.
							byte [] newOfflinePin = new byte [offlinePin.length];
							System.arraycopy(offlinePin, 0, newOfflinePin, 0, offlinePin.length);
							application.verifyPin(newOfflinePin, pinEncrypted, null, false);
							application.setCLStatus((byte) 1, (byte) 1, false);
						}
						// Records that the application was enabled only for this payment, so that
						// processEndOfTransaction or cancelPayement disables it again.
						oneShotStarted = true;
					}
				}
			}
			// The listener ties the payment window to the PIN verification: when it expires
			// without an error and the transaction was not already cancelled, the payment is
			// cancelled and a timeout result is shown. tick feeds the countdown on the wait view.
			application.verifyPin(offlinePin, pinEncrypted, new TimeoutListener()
			{

				@Override
				public void timeOutEvent(boolean error) {
					if ((!application.isTransCancelled()) && (!error)) {
						cancelPayement(null);
						engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_TIMEOUT);
						engine_info.setTransactionAmount("");
						viewController.displayTransactionCompleteView(engine_info);
				}
					
				}

				@Override
				public void timeOutEventwithError() {
					cancelPayement(null);
					
				}

				@Override
				public void tick(int seconds) {
					if (waitingView != null)
						waitingView.updateCountDown(seconds);
				}
			
			}, false
			);
			
			// After the PIN, the acknowledgement is set with no listener, then the wait view
			// replaces the PIN view.
			application.setAck(null, false);
			viewController.displayWaitView(true);
			pinView.finishView();
			application.cancelTransaction(false);
		} catch (CardletSecurityException e) {
			e.printStackTrace();

			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			e.printStackTrace();

			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			e.printStackTrace();

			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			e.printStackTrace();

			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			e.printStackTrace();


			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			e.printStackTrace();
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		} finally {
			application.disconnect();
		}
	}
	
	/**
	 * Process the end of transaction and notifies the UI accordingly 
	 */
	@Override
	protected void processEndOfTransaction(){
		
		// The outcome is read from the MCII and mapped to a view. needDisconnect becomes true only
		// once the MCII was read, and needCleanup only once a final outcome was shown. The finally
		// block uses the pair to decide whether to undo the one-shot activation before
		// disconnecting.
		TransactionContext trxctx;
		boolean needDisconnect = false;
		// set once the outcome is reported, so that the one-shot activation gets undone
		boolean needCleanup = false;
		try {
			logger.i("parsing mcii");
			boolean ok;
			try {
				application.cancelTimer(false);
				mcii = application.getMCII(false);
				ok = true;
			} catch (Exception e) {
				logger.i("error parsing mcii");
				MobileInteractions vibration = MobileInteractions.getInstance();
				// On the first failure, vibrates when a vibration duration is configured, waits
				// one second, then retries up to 11 times (retry 0 to 10) with 500 ms before each,
				// so about 6.5 seconds of waiting at most.
				if ((vibration != null) && (PropertiesManager.getInstance().getVIBRATION_DURATION() != 0))
					vibration.vibrate();
				Thread.sleep(1000);
				ok = false;
				for (int retry = 0; ((retry <= 10) && (!ok)); retry++) {
					try {
						Thread.sleep(500);
						logger.i("retry");
						mcii = application.getMCII(false);
						ok = true;
					} catch (Exception retryError) {
						
					}
				}
				// After the retries fail, the transaction is cancelled and the error shown here,
				// and needDisconnect stays false, so the finally block does nothing more.
				if (!ok) {
					application.cancelTransaction(true);
					viewController.displayErrorView(1);
					application.disconnect();
					return;
				}
			}
			// Set only once the MCII was read. On the early return above, the finally block
			// does not clean up; that return disconnects itself.
			needDisconnect = true;
			trxctx = mcii.getTrxContext();
			logger.i("Is offline pin change requested = "+mcii.isOfflineChangedPinReq());
			logger.i("is isWarningCumOfflineLiitExceeded "+mcii.isWarningConsOfflineLiitExceeded());
			logger.i("is isUpperConsCounter1LimitExceeded "+mcii.isUpperConsCounter1LimitExceeded());
			logger.i("is isUpperConsCounter2LimitExceeded() "+mcii.isUpperConsCounter2LimitExceeded());
			logger.i("is isUpperCumAccum1LimitExceeded "+mcii.isUpperCumAccum1LimitExceeded());
			logger.i("is isUpperCumAccum2LimitExceeded "+mcii.isUpperCumAccum2LimitExceeded());
			logger.i("is trxctx.isLSExceeded() "+trxctx.isLSExceeded());
			logger.i("is Transaction conflicted: "+trxctx.isContextConflicted());
			// Builds the displayed amount: with symbol "$" and amount "12.50" it becomes "$
			// 12.50"; without a symbol it becomes "12.50 ?"; with no amount it is empty.
			if (trxctx.getAmount() == null)
				engine_info.setTransactionAmount("");
			else {
				if (trxctx.getCurrencySymbol() == null) {
					logger.i("mastercard getCurrencySymbol null");
					engine_info.setTransactionAmount(trxctx.getAmount()+" ?");
				} else {
					logger.i("mastercard getCurrencySymbol: "+trxctx.getAmount());
					engine_info.setTransactionAmount(trxctx.getCurrencySymbol()+" "+trxctx.getAmount());
				}
			}
			// An offline PIN change request ends this transaction and opens the unlock PIN flow;
			// needCleanup stays false, so only the disconnect runs.
			if (mcii.isOfflineChangedPinReq())
			{
				application.cancelTransaction(true);
				activateApplication();
				return;
			}
			logger.i("transaction CONTEXT switch: "+ trxctx.getContext());
			// Each final outcome (undefined or invalidated context, previous transaction) cancels,
			// resets and sets needCleanup. The first-tap cases instead keep the one-shot
			// activation in place and start a second step.
			switch (trxctx.getContext()) {
			case TransactionContext.CONTEXT_NOT_DEFINED:
				application.cancelTransaction(true);
				application.cancelTimer(false);
				application.resetAckCvmTrans(false);
				needCleanup = true;
				logger.i("transaction CONTEXT switch: context not defined");
				engine_info.setTransactionAmount("");
				engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_FAILED);
				viewController.displayTransactionCompleteView(engine_info);
				break;
			case TransactionContext.FIRST_TAP_PRESENT:
			case TransactionContext.MSTRIPE_FIRST_TAP:
				logger.i("transaction CONTEXT switch: FIRST_TAP_PRESENT : PIN STATUS= "+trxctx.getPinStatus());
				switch (trxctx.getPinStatus()) {
				// A PIN already entered at a first tap ends the transaction as failed, unless the
				// acknowledgement is still locked; in that case it falls through to the
				// lost-and-stolen and acknowledgement checks below.
				case TransactionContext.PIN_ENTERED:
					if (trxctx.getAckStatus() != TransactionContext.ACK_LOCKED)
					{
						logger.i("transaction CONTEXT switch: PIN Entered but first tap: exiting");
						application.cancelTransaction(true);
						application.resetAckCvmTrans(false);
						needCleanup = true;
						engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_FAILED);
						engine_info.setTransactionAmount("");
						viewController.displayTransactionCompleteView(engine_info);
						return;
					}
					break;
				// A locked PIN at the first tap starts the dual-tap timer and asks for the PIN for
				// the second tap.
				case TransactionContext.PIN_LOCKED:
					application.cancelTransaction(true);
					logger.i("transaction CONTEXT switch: TransactionContext.PIN_LOCKED:");
					startDualTapProcess();
					engine_info.setPINViewMessage(0);
					engine_info.setNextAction(ACTION_DISPLAY_WAIT_PAYMENT);
					viewController.displayPINView();
					return;
				}
				// A lost-and-stolen limit at the first tap replaces engine_info and asks for the
				// PIN, showing the amount built the same way as above.
				if (trxctx.isLSExceeded()) {
					application.cancelTransaction(true);
					engine_info = new EngineContextInfo();
					engine_info.setPINViewMessage(0);
					if (trxctx.getAmount() == null)
						engine_info.setTransactionAmount("");
					else {
						if (trxctx.getCurrencySymbol() == null)
							engine_info.setTransactionAmount(trxctx.getAmount()+" ?");
						else
							engine_info.setTransactionAmount(trxctx.getCurrencySymbol()+" "+trxctx.getAmount());
					}
					engine_info.setNextAction(ACTION_DISPLAY_WAIT_PAYMENT);
					viewController.displayPINView();
					return;
				}
				else if (trxctx.getAckStatus() == TransactionContext.ACK_LOCKED) {
					application.cancelTransaction(true);
					startDualTapProcess();
					viewController.displayAckScreen();
					return;
				}
				// no Ack, no Pin
				break;
			case TransactionContext.INVALIDATED_CONTEXT:
				application.cancelTransaction(true);
				application.cancelTimer(false);
				application.resetAckCvmTrans(false);
				needCleanup = true;
				engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_FAILED);
				engine_info.setTransactionAmount("");
				viewController.displayTransactionCompleteView(engine_info);
				break;
			case TransactionContext.PREVIOUS_CONTEXT: 
				application.cancelTransaction(true);
				application.cancelTimer(false);
				logger.i("transaction CONTEXT switch: PREVIOUS_CONTEXT : Transaction Done");
				application.resetAckCvmTrans(false);
				needCleanup = true;
				// The result comes from the first record of the transaction log: first GenAC ARQC
				// gives a terminal result, AAC a failure, TC a success. Any other value leaves the
				// status engine_info already had.
				List transactionLog = application.getTransactionLog(true, false);
				if (transactionLog.size() > 0) {
					TransactionRecord record = (TransactionRecord) transactionLog.get(0);
					if (record != null) {
						byte firstGenACResult = record.getCardVerificationResult().getFirstGenACResult();
						logger.i("transaction CONTEXT switch: TransactionRecord first gen ac result"
								+ (int) record.getCardVerificationResult().getFirstGenACResult());
						logger.i("transaction CONTEXT switch: TransactionRecord sec gen ac result"
								+ (int) record.getCardVerificationResult().getSecondGenACResult());
						logger.i("transaction CONTEXT switch: trx log app counter= "
								+ record.getApplicationTransactionCounter());
						logger.i("transaction CONTEXT switch: date = " + record.getTransactionDate());
						logger.i("transaction CONTEXT switch: amount = " + record.getTransactionAmout());
						logger.i("transaction CONTEXT switch: amount from mcii = " + mcii.getTrxContext().getAmount());
						if (firstGenACResult == CardVerificationResult.ARQC) {
							logger.i("ARQC detected");
							engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_RESULT_TERMINAL);
						} else if (firstGenACResult == CardVerificationResult.AAC) {
							logger.i("AAC detected");
							engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_FAILED);
						} else if (firstGenACResult == CardVerificationResult.TC) {
							logger.i("TC DETECTED");
							engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_SUCCESS);
						}
						application.resetTrans();
					} else {
						// A null first record counts as failed, while an empty log gives a
						// terminal result.
						engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_FAILED);
					}
				} else {
					engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_RESULT_TERMINAL);
				}
				engine_info.setLostAndStolenRaised(trxctx.isLSExceeded());
				viewController.displayTransactionCompleteView(engine_info);
				break;
			case TransactionContext.MSTRIPE_PREVIOUS_CONTEXT:
				application.cancelTransaction(true);
				application.cancelTimer(false);
				engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_RESULT_TERMINAL);
				application.resetTrans();
				viewController.displayTransactionCompleteView(engine_info);
				needCleanup = true;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			viewController.displayErrorView(1);

		} finally {
			if (needDisconnect) {
				// Undoes the one-shot activation only after a final outcome. In PPSE external mode
				// without the CREDENSE_NXP_PPSE property the PPSE override is cancelled; with it,
				// the PPSE is updated only if a one-shot was started. Errors here are ignored so
				// that the disconnect still runs.
				if (needCleanup) {
					try {
						SecureElementController secureElement = SecureElementSelector.getInstance().getDefaultSecureElement();
						if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
							if (!PropertiesManager.getInstance().isCREDENSE_NXP_PPSE())
								secureElement.cancelPPSEOverride();	
							else {
								if (oneShotStarted) {
									SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(null, false);
									oneShotStarted = false;
								}
							} if (!isCardDefault(false, false)) {
								if (PropertiesManager.getInstance().isCRSAvailable())
									secureElement.disableApplication(application.getAID());
							}
						}
						else if (oneShotStarted) {
							if (PropertiesManager.getInstance().isCRSAvailable())
								secureElement.disableApplication(application.getAID());
							else 
								application.setCLStatus((byte) 1, (byte) 0, false);
							oneShotStarted = false;
						}
					} catch (Exception e) {
					}
				}
				application.disconnect();
			}
		} 
	}
	
	protected void startDualTapProcess() {
		// Starts the second-tap window. If it expires while the transaction is still live, the
		// payment is cancelled and a timeout result shown; tick only logs.
		application.cancelTransaction(false);
		logger.i("starting dual tap timer");
		application.startDualTapTimer(new TimeoutListener()
		{

			@Override
			public void timeOutEvent(boolean error) {
				if (!application.isTransCancelled()) {
					cancelPayement(null);
					engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_TIMEOUT);
					engine_info.setTransactionAmount("");
					viewController.displayTransactionCompleteView(engine_info);
				}
			}

			@Override
			public void timeOutEventwithError() {
				cancelPayement(null);
				
			}

			@Override
			public void tick(int seconds) {
				logger.i("tick du dual tap : " + seconds);	
			}
			
		});
	}

	/**
	 * Returns a MCII object with the details of the transaction performed
	 * @return com.sylatix.payment.MCII 
	 * @see MCII  
	 */
	@Deprecated
	public MCII getMcii() throws CardException{
		
		// Reads the MCII lazily on first use and keeps it. Cardlet-not-found and security errors
		// are turned into a plain CardException, so callers only handle one checked type.
		if (mcii == null) {
			try {
				mcii = application.getMCII(true);
			} catch (CardException e) {
				throw e;
			} catch (CardletNotFoundException e) {
				throw new CardException();
			} catch (CardletSecurityException e) {
				throw new CardException();
			}
		}
		return mcii;
	}
	
	
	/**
	 * Initiates the payment - is Ack and Pin are preentry, it notifies the UI accordingly
	 */
	public void initiatePayment() {
		// Refuses to run while another call is still inside this method; the finally block returns
		// state to idle, so the guard only covers overlapping calls.
		if (state == PAYMENT_INITIATED)
			return;
		state = PAYMENT_INITIATED;
		try {
			mcii = application.getMCII(false);
			logger.i("mcii OK");
			logger.i("mcii is pinprentry allowed: "+mcii.isPinPreentryAllowed());
			logger.i("mcii is ackprentry allowed: "+mcii.isAckPreentryAllowed());
			logger.i("mcii is isPinAlwaysReqIfCurrencyNotProvided: "+mcii.isPinAlwaysReqIfCurrencyNotProvided());
			logger.i("mcii is isPinAlwaysReqIfCurrencyProvided: "+mcii.isPinAlwaysReqIfCurrencyProvided());
			logger.i("mcii is isAckAlwaysRequiredIfCurrencyNotProvided: "+mcii.isAckAlwaysRequiredIfCurrencyNotProvided());
			logger.i("mcii is isAckAlwaysRequiredIfCurrencyProvided: "+mcii.isAckAlwaysRequiredIfCurrencyProvided());
			logger.i("mcii is isUpperConsCounter1LimitExceeded: "+mcii.isUpperConsCounter1LimitExceeded());
			logger.i("mcii is isUpperConsCounter2LimitExceeded: "+mcii.isUpperConsCounter2LimitExceeded());
			logger.i("mcii is mcii.getTrxContext().isLSExceeded(): "+mcii.getTrxContext().isLSExceeded());
			
			engine_info.setTransactionAmount("");
			// A PIN is asked for first when pre-entry is allowed and the cardholder chose it
			// (service option 1), when the card always requires it with or without a currency, or
			// when ALWAYS_ENTER_PIN is set. The application is then enabled later, in
			// processVerifyAndActivate.
			if ((((mcii.isPinPreentryAllowed()) &&
				(service.getCardholderOptions() == 1)) || 
				mcii.isPinAlwaysReqIfCurrencyNotProvided() ||
				mcii.isPinAlwaysReqIfCurrencyProvided()) || (PropertiesManager.getInstance().isALWAYS_ENTER_PIN())) {
				// engine_info is replaced here, so the empty amount set just above is kept only by
				// the other branches.
				engine_info = new EngineContextInfo();
				engine_info.setNextAction(ACTION_INIT_PAYMENT_WITH_PIN);
				engine_info.setPINViewMessage(0);
				logger.i("initiatePayment displayPINView1");
				logger.i("initiatePayment displayPINView1, engine_info.getNextAction(): "+engine_info.getNextAction());
				viewController.displayPINView();
				
			} else if ((mcii.isUpperConsCounter2LimitExceeded()) ||
					(mcii.getTrxContext().isLSExceeded())) {
				engine_info.setNextAction(ACTION_DISPLAY_WAIT_PAYMENT);
				engine_info.setPINViewMessage(4);
				logger.i("initiatePayment displayPINView2");
				viewController.displayPINView();
			} else {
				// Otherwise the payment starts without a PIN: with acknowledgement pre-entry or an
				// always-required acknowledgement setAck starts the timer, else startDefaultTimer
				// does. Example: pre-entry allowed but cardholder option 0, no always flags,
				// limits fine and acknowledgement pre-entry allowed gives the setAck path.
				if (
						((mcii.isAckPreentryAllowed())||
						(mcii.isAckAlwaysRequiredIfCurrencyNotProvided()) ||
						(mcii.isAckAlwaysRequiredIfCurrencyProvided()))) {
						setAck();
				} else {
					startDefaultTimer();
				} 
				// The application is enabled for a single payment only when it is not already the
				// default, and oneShotStarted records this for the later cleanup.
				if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
					updatePPSEforOneShot();
					if (!isCardDefault(false, false) && PropertiesManager.getInstance().isCRSAvailable()) {
						SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(),true);
					}
				}
				else {
					if (!isCardDefault(false, false)) {
						if (PropertiesManager.getInstance().isCRSAvailable())
							SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(),true);
						else
							application.setCLStatus((byte) 1, (byte) 1, false);
						oneShotStarted = true;
					}
				}
				viewController.displayWaitView(false);
				application.cancelTransaction(false);
			}
		} catch (Exception e) {
			// Any failure while reading the MCII or starting the payment shows error view 1; the
			// finally block still disconnects and resets the state.
			viewController.displayErrorView(1);
		} finally {
			application.disconnect();
			state = STATE_IDLE;
		}
	}
	
	protected void setAck() throws CardException, CardletNotFoundException, CardletSecurityException {
		// Sets the acknowledgement with a timer. On expiry without an error, and if not already
		// cancelled, the payment is cancelled and a timeout result shown; a timer error only
		// cancels.
		application.setAck(new TimeoutListener(){

			@Override
			public void timeOutEvent(boolean error) {
				if ((!application.isTransCancelled()) && (!error)) {
					cancelPayement(null);
					engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_TIMEOUT);
					engine_info.setTransactionAmount("");
					viewController.displayTransactionCompleteView(engine_info);
			}	
			}

			@Override
			public void timeOutEventwithError() {
				cancelPayement(null);
				
			}

			@Override
			public void tick(int seconds) {
				logger.i("tick ack timer : " + seconds);
				if (waitingView != null)
					waitingView.updateCountDown(seconds);
			}
			
		}, false);
	}
	
	
	protected void startDefaultTimer() throws CardException, CardletNotFoundException, CardletSecurityException {

		// With no acknowledgement or PIN, the dual-tap timer serves as the payment window, with
		// the same timeout handling as setAck.
		application.startDualTapTimer(new TimeoutListener() {

			@Override
			public void timeOutEvent(boolean error) {
				if ((!error) && (!application.isTransCancelled())) {
					cancelPayement(null);
					engine_info.setTransactionStatus(EngineContextInfo.TRANSACTION_TIMEOUT);
					engine_info.setTransactionAmount("");
					viewController.displayTransactionCompleteView(engine_info);
				}		    				
			}

			@Override
			public void timeOutEventwithError() {
				cancelPayement(null);

			}

			@Override
			public void tick(int seconds) {
				if (waitingView != null)
						waitingView.updateCountDown(seconds);	
			}
			
		});
		application.cancelTransaction(false);
	}
	/**
	 * API Called by the UI to display the settings specific to the card
	 */
	@Override
	public void displaySettings() {
		// If reading the options fails, the view shows whatever cardHolderOptions held before.
		refreshCardHolderConfigurableOptions();
		viewController.displayCardHolderConfigurableOptionsView();
	}

	@Override
	public void updateCardHolderConfiguration(CardHolderConfigurableOptions cardHolderOptions, SettingsView settingsView) {
		// The options are kept so that processSaveSettings can write them after the PIN. Without
		// cardholder verification they are written at once with no PIN, and the service record and
		// settings view are not updated on this path.
		this.cardHolderOptions = cardHolderOptions;
		if (application.getState().isCHVSupported()) {
			mCurrentSettingsView = settingsView;
			engine_info.setNextAction(ACTION_SAVE_SETTINGS);
			engine_info.setPINViewMessage(5);
			engine_info.setTransactionAmount("");
			viewController.displayPINView();
		} else {
			try {
				application.setConfigurableCardOptions(this.cardHolderOptions, null, false);
			} catch (Exception e) {
				viewController.displayErrorView(1);
			} 
		}
		
	}
	
	/**
	 * API called by the UI to cancel an on-going payment
	 */
	@Override
	public void cancelPayement(final CancellableView cancellableView) {
		// The check and the set happen under the lock, so only one cancel runs at a time; a call
		// made while one is running returns at once, and its view is not finished.
		synchronized (this) {
			if (canceling)
				return;
			canceling = true;
		}
		ThreadedExecutorFactory.getInstance().getThreadedExecutor().execute(new ExecutorListener()
		{
		    // Carries the outcome of onRun to onPostExecute.
		    boolean error = false;

			@Override
			public void onRun() {
	    		// The timer stop and the acknowledgement and CVM reset decide the error flag.
	    		// Failures while undoing the one-shot activation are caught as Throwable and
	    		// ignored.
	    		try {
					application.cancelTimer(false);
					application.resetAckCvmTrans(false);			
					try {
						// Same undo as in processEndOfTransaction, except that outside PPSE
						// external mode the CRS disable also requires the card not to be default,
						// with the contactless status used otherwise.
						if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
							if (!PropertiesManager.getInstance().isCREDENSE_NXP_PPSE())
								SecureElementSelector.getInstance().getDefaultSecureElement().cancelPPSEOverride();	
							else if (oneShotStarted) {
								SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(null, false);
								oneShotStarted = false;
							} if (!isCardDefault(false, false)) {
								if (PropertiesManager.getInstance().isCRSAvailable())
									SecureElementSelector.getInstance().getDefaultSecureElement().disableApplication(application.getAID());
							}
						}
						else if (oneShotStarted) {
							if (!isCardDefault(false, false) && PropertiesManager.getInstance().isCRSAvailable())
								SecureElementSelector.getInstance().getDefaultSecureElement().disableApplication(application.getAID());
							else 
								application.setCLStatus((byte) 1, (byte) 0, false);
							oneShotStarted = false;
						}
				    } catch (Throwable e) {
				    }
			    } catch (CardException e) {
			    	error = true;
			    } catch (CardletNotFoundException e) {
			    	error = true;
			    } catch (CardletSecurityException e) {
			    	error = true;
			    } finally {
			    	// Always disconnects, returns to idle, allows the next cancel and clears the
			    	// transaction information, even after an error.
			    	application.disconnect();
			    	state = STATE_IDLE;
			    	canceling = false;
					clearTransactionInfo();
			    }	
			}

			@Override
			public void onPostExecute() {
				// An error shows error view 1 and the view is not finished; otherwise a given view
				// is closed.
				if (error) {
					viewController.displayErrorView(1);
				} else if (cancellableView != null){
					cancellableView.finishView();
				}
				
			}
			@Override
			public void onPreExecute()
			{
					
			}

			
		});
		
	}

	
	/**
	 * Sets the Ack and activates the card so that it awaits the contactless payment
	 */
	@Override
	public void processAck() {
		// Sets the acknowledgement, then enables the application for a single payment exactly as
		// initiatePayment does, and opens the wait view.
		try {
			setAck();
			if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
				updatePPSEforOneShot();
				if (!isCardDefault(false, false) && PropertiesManager.getInstance().isCRSAvailable()) {
					SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(),true);
				}
			}
			else {
				if (!isCardDefault(false, false)) {
					if (PropertiesManager.getInstance().isCRSAvailable())
						SecureElementSelector.getInstance().getDefaultSecureElement().enableApplication(application.getAID(),true);
					else
						application.setCLStatus((byte) 1, (byte) 1, false);
					oneShotStarted = true;
				}
			}
			viewController.displayWaitView(true);
			application.cancelTransaction(false);
		} catch (CardException e) {
			viewController.displayErrorView(1);
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(1);
		} finally {
			application.disconnect();
		}
	}

	@Override
	public void processAck(CancellableView view) {
		// The view is finished even when processAck showed an error, because processAck handles
		// its exceptions itself.
		processAck();
		view.finishView();
	}

	@Override
	public MobilePaypassV1 getApplication() {
		return application;
	}

	private void refreshCardHolderConfigurableOptions() {
		try {
		
		// The card's options are read, but the PIN pre-entry choice is taken from the local
		// service record. Read failures are ignored and leave the previous options in place.
		this.cardHolderOptions = application.getCardHolderConfigurableOptions();
		if (service.getCardholderOptions() == 1) {
			this.cardHolderOptions.setPinPrentry(true);
		}
		else {
			this.cardHolderOptions.setPinPrentry(false);
		}
		
		} catch (CardletNotFoundException e) {
		} catch (CardletSecurityException e) {
		} catch (CardException e) {
		}
	}
	
	@Override
	public CardHolderConfigurableOptions getCardHolderConfigurableOptions() {
		return cardHolderOptions;
	}
	
	public void processChangePin(boolean pinEncrypted) {
		// The PIN view message differs for encrypted and plain PIN entry; changePin does the
		// change itself.
		engine_info.setNextAction(ACTION_CHANGE_PIN);
		if (pinEncrypted) {
			engine_info.setPINViewMessage(8);
		} else
		engine_info.setPINViewMessage(7);
		engine_info.setTransactionAmount("");
		viewController.displayPINView();
	}
	
	@Override
	public void changePin(byte[] offlinePin, boolean pinEncrypted, byte[] newPin, PINView pinView) {
		// On success the change-required flag and the blocked flag are both cleared. A registered
		// settings view gets onSuccess(false), otherwise the home view opens.
		try {
			application.changeOfflinePin(offlinePin, pinEncrypted, newPin);
			application.setChangePinRequired(false);
			isCardBlocked = false;
			pinView.finishView();
			if (mCurrentSettingsView != null) {
				mCurrentSettingsView.onSuccess(false);
			} else {
				viewController.displayHomeView();
			}
		} catch (CardletSecurityException e) {
			viewController.displayErrorView(2);
			return;
		} catch (CardletNotFoundException e) {
			viewController.displayErrorView(1);
			return;
		} catch (InvalidPinException e) {
			pinView.onInvalidPin();
			return;
		} catch (IncorrectPinException e) {
			// Display the number of remaining try count if last but one retry attempt
			// Display Card Locked message if last retry attempt
			int tryCount = e.getPinTryCounter();
			if (tryCount > 0) {
				pinView.onIncorrectPin(tryCount);
			} else {
				isCardBlocked = true;
				pinView.onPinLocked();
			}
			return;
		} catch (CardException e) {
			viewController.displayErrorView(1);
			return;
		} catch (PinBlockedException e) {
			isCardBlocked = true;
			pinView.onPinLocked();
			return;
		}

		
	}
	
	public boolean unblockPin(byte[] ppUnblockCode) throws CardException {		
		// Returns true on success. Only an exception whose class is exactly CardException is
		// rethrown, as a new CardException; every other failure, subclasses included, gives false.
		try {
			application.unblockPin(ppUnblockCode);
			isCardBlocked = false;
			return true;
		} catch (Exception e) {
			if (e.getClass() == CardException.class) {
				throw new CardException();		
			}
		}
		return false;
	}
	
	public boolean unblockPin (byte[] ppUnblockCode, byte[] newPinValue) throws IncorrectPinException {
		
		// Same idea with the new PIN: only an exception of exactly class IncorrectPinException is
		// rethrown, others give false.
		boolean ret = false;
		
		try {
			application.unblockPin(ppUnblockCode, newPinValue);
			application.setChangePinRequired(false);
			isCardBlocked = false;
			ret = true;
		} catch (Exception e) {
			if (e.getClass() == IncorrectPinException.class) {
				throw new IncorrectPinException(); 
			} 
		} finally {
			// Both arrays go to Utils.clearByteArray on success and on failure alike, so callers
			// must not reuse them.
			Utils.clearByteArray(ppUnblockCode);
			Utils.clearByteArray(newPinValue);
		}

		return ret;
	}

	/*
	* hasExpired
	* 
	* description:Used to find out if the card has expired or not for Mastercard cards.
	* 
	* @return boolean - indicates if the card has expired or not
	*/
	public boolean hasExpired() {

		// Compares year, then month, then day, so the card stays valid through its expiry day.
		// Example: expiry month 5 day 31; today in the same year, month 6 day 1 is expired by the
		// month check, month 5 day 10 is not, and month 5 day 31 is not. A card with no expiry
		// date never counts as expired.
		Date todaysDate = DateFactory.getInstance().getTodaysDate();
		Date expiryDate = application.getExpiryDate();

		if (expiryDate == null)
			return false;
		if (todaysDate.getYear() > expiryDate.getYear())
			return true;
		if (todaysDate.getYear() != expiryDate.getYear())
			return false;
		if (todaysDate.getMonth() > expiryDate.getMonth())
			return true;
		if (todaysDate.getMonth() != expiryDate.getMonth())
			return false;
		if (todaysDate.getDay() > expiryDate.getDay())
			return true;
		return false;
	}
	
	@Override
	public void processLostAndStolenCounterReset(CancellableView cancelableView) {
		// -1 just closes the view and 0 asks for the PIN at once. A positive value closes the view
		// now and asks for the PIN when the timer fires; other negative values do nothing.
		int timeout = PropertiesManager.getInstance().getTIMEOUT_FOR_COUNTER_RESET();
		if (timeout == LS_TIMER_DEACTIVATED)
			cancelableView.finishView();
		else if (timeout == LS_TIMER_IMMEDIATE) {
			engine_info.setNextAction(ACTION_RESET_LS);
			engine_info.setPINViewMessage(4);
			engine_info.setTransactionAmount("");
			viewController.displayPINView();
		} else if (timeout > 0) {
			cancelableView.finishView();
			TimerFactory.getInstance().getTimer().startTimer(timeout, new TimerAPICallBack(){
			
				public void processCallBack(boolean error) {
					engine_info.setNextAction(ACTION_RESET_LS);
					engine_info.setPINViewMessage(4);
					engine_info.setTransactionAmount("");
					viewController.displayPINView();
				}
				
				public void tick(int seconds) { }
				
			});
		}
	}

	
	@Override
	public CLD getCLD() {
		return application.getCLD();
	}

	@Override
	public void setViewController(ViewController viewController) {
		this.viewController = viewController;
	}
	
	@Override
	public void hideAccountDetails() {
		// Besides the superclass's handling, stops the cardlet's account-details timer so that it
		// cannot relock later, and puts the account details back in their no-PIN state.
		super.hideAccountDetails();
		application.cancelCLDTimer(false);
		application.setCLDNoPin();
	}
	
	 public boolean isCardInfoUnlocked() {
		
		 // Set true once the PIN unlocked the account details and false when their timer expires.
		 return this.isUnlocked;
	
	 }
	 
	 public void setCardInfoUnLock(boolean unlock) {
		 
		 this.isUnlocked = unlock;
	 }

	public void setcardBlocked(boolean cardBlocked) {
		// Lets callers override the cached blocked flag that getState(false) reports.
		isCardBlocked = cardBlocked;
	}

}
