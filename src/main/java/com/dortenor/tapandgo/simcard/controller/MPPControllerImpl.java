/*
 * Adapts an externally supplied payment applet object and payment engine to MPPController. Both
 * arrive through setters after construction and must be set before use. PIN, resetCvm, data and
 * try-counter calls go to the applet object; default-card, payment, timer, NFC and state calls go
 * to the engine. Operations report failure as false, null or a status code. Exceptions escape in
 * three cases: isPersoed rethrows two card exceptions, a few methods catch only card exceptions,
 * and makeDefaultCard and unMakeDefaultCard catch nothing.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.CancellableView;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.PINView;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.simcard.handler.MPPHandler;
import com.dortenor.tapandgo.simcard.model.BasePinChangeResult;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.simcard.model.MPPPinChangeResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MPPControllerImpl implements MPPController {

	/**
	 * Last answer from isDefaultCard, shared by every instance because it is static. It starts
	 * false and changes only in isDefaultCard after a successful engine query and in setIsDefault.
	 */
	private static boolean isDefault = false;

	/**
	 * Null until setMPPApplication runs. unVerifyPIN, resetPIN and resetVerifyState catch only
	 * card exceptions, so a NullPointerException from an unset object reaches their callers.
	 */
	private MobilePaypassV1 mppApp;
	/**
	 * Null until setMPPEngine runs. makeDefaultCard and unMakeDefaultCard are the only engine
	 * callers without a catch.
	 */
	private CustomMPPEngine mppEngine;

	boolean paymentCanceling = false;

	@Inject
	public MPPControllerImpl() {
	}

	public void setMPPApplication(MobilePaypassV1 mppApp) {
		Log.v("testing", "master MPPControllerImpl, setMPPApplication");
		Log.v("testing", "master MPPControllerImpl, setMPPApplication, application = "+mppApp);
		this.mppApp = mppApp;
	}

	public void setMPPEngine(CustomMPPEngine mppEngine) {
		Log.v("testing", "master MPPControllerImpl, setMPPEngine");
		this.mppEngine = mppEngine;
	}

	/**
	 * Both ready checks only test for null, so callers can confirm that both setters ran before
	 * using the controller.
	 */
	public boolean isMPPApplicationReady() {
		return mppApp != null;
	}

	public boolean isMPPEngineReady() {
		return mppEngine != null;
	}


	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.MPPController#unVerifyPIN(byte[], boolean)
	 */
	@Override
	public Boolean unVerifyPIN(byte[] mppEvent, boolean showProgressing) {
		Log.d("testing", "master MPPControllerImpl, unVerifyPIN()");
		Boolean result = false;
		try {
			mppApp.resetCvm(true);
			result = true;
		} catch (CardException e) {
			Log.e("testing", "MPPControllerImpl, unVerifyPIN() encounter exception", e);
			result = false;
		} catch (CardletSecurityException e) {
			Log.e("testing", "MPPControllerImpl, unVerifyPIN() encounter exception", e);
			result = false;
		} catch (CardletNotFoundException e) {
			Log.e("testing", "MPPControllerImpl, unVerifyPIN() encounter exception", e);
			result = false;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.MPPController#verifyPIN(byte[], boolean)
	 */
	@Override
	public MPPPinVerificationResult verifyPIN(byte[] password, boolean showProgressing) {
		Log.d("testing", "master MPPControllerImpl, verifyPIN()");
		MPPPinVerificationResult result = new MPPPinVerificationResult();
		try {
			mppApp.verifyPin(password, false, null, true);
			result.setStatus(BasePinVerificationResult.PinVerificationStatus.VERIFY_SUCCESS);
		} catch (IncorrectPinException e) {
			Log.e("testing", "MPPControllerImpl, verifyPIN", e);
			result.setStatus(BasePinVerificationResult.PinVerificationStatus.VERIFY_FAIL);
			result.setRetryRemain(e.getPinTryCounter());
		} catch (PinBlockedException e) {
			Log.e("testing", "MPPControllerImpl, verifyPIN", e);
			result.setStatus(BasePinVerificationResult.PinVerificationStatus.PIN_BLOCKED);
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, verifyPIN", e);
			result.setStatus(BasePinVerificationResult.PinVerificationStatus.COMMAND_FAIL);
		}

		return result;
	}

	@Override
	public Boolean setDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal) {
		Log.d("testing", "master MPPControllerImpl, setDefaultCard()");
		try {
			mppEngine.processMakeDefault(transactionData, isMPPIsdFilTerminal);
			return true;
		} catch (Exception e) {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			return false;
		}
		
	}

	@Override
	public Boolean unsetDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal) {
		Log.d("testing", "master MPPControllerImpl, unsetDefaultCard()");
		try {
			mppEngine.processUnmakeDefault(transactionData, isMPPIsdFilTerminal);
			return true;
		} catch (Exception e) {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			return false;
		}
	}

	@Override
	public Boolean setDefaultCard(byte[] transactionData,
			boolean isMPPIsdFilTerminal, PINView hostApplication) {
		Log.d("testing", "master MPPControllerImpl, setDefaultCard");
		try {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			mppEngine.processMakeDefault(transactionData, isMPPIsdFilTerminal, hostApplication);
			return true;
		} catch (Exception e) {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			return false;
		}
	}

	@Override
	public Boolean unsetDefaultCard(byte[] transactionData,
			boolean isMPPIsdFilTerminal, PINView hostApplication) {
		Log.d("testing", "master MPPControllerImpl, unsetDefaultCard1");
		try {
			Log.v("testing", "MPPControllerImpl, unsetDefaultCard");
			mppEngine.processUnmakeDefault(transactionData, isMPPIsdFilTerminal, hostApplication);
			return true;
		} catch (Exception e) {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			return false;
		}
	}

	/**
	 * Calls straight through to the engine with no catch, so an unset engine or any engine
	 * exception reaches the caller.
	 */
	public void makeDefaultCard() {
		mppEngine.makeDefaultCard();
	}

	public void unMakeDefaultCard() {
		mppEngine.unMakeDefaultCard();
	}

	@Override
	public Boolean isDefaultCard(boolean onlyPpse, boolean isMPPIsdFilTerminal) {
		Log.d("testing", "master MPPControllerImpl, isDefaultCard");
		Boolean result = null;
		try {
			result = mppEngine.isCardDefault(onlyPpse, isMPPIsdFilTerminal);
			isDefault = result;
			Log.d("testing", "master MPPControllerImpl, isDefaultCard " + isDefault);
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, isDefaultCard()", e);
		}
		return result;
	}

	@Override
	public MPPPinChangeResult changePIN(byte[] oldPIN, byte[] newPIN) {
		Log.d("testing", "master MPPControllerImpl, changePIN()");
		MPPPinChangeResult result = new MPPPinChangeResult();
		try {
			mppApp.changeOfflinePin(oldPIN, false, newPIN);
			mppApp.setChangePinRequired(false);
			result.setStatus(BasePinChangeResult.PinChangeStatus.CHANGE_SUCCESS);
		} catch (PinBlockedException e) {
			Log.e("testing", "MPPControllerImpl, changePIN encounter exception", e);
			result.setStatus(BasePinChangeResult.PinChangeStatus.PIN_BLOCKED);
		} catch (IncorrectPinException e) {
			Log.e("testing", "MPPControllerImpl, changePIN encounter exception", e);
			result.setStatus(BasePinChangeResult.PinChangeStatus.VERIFY_FAIL);
			result.setRetryRemain(e.getPinTryCounter());
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, changePIN encounter exception", e);
			result.setStatus(BasePinChangeResult.PinChangeStatus.COMMAND_FAIL);
		}
		return result;
	}

	@Override
	public Boolean resetPIN(byte[] newPIN, byte[] puk) {
		Log.d("testing", "master MPPControllerImpl, resetPIN()");
		Boolean ret = null;
		try {
			mppApp.unblockPin(puk, newPIN);
			mppApp.setChangePinRequired(false);
			ret = true;
		} catch (IncorrectPinException e) {
			Log.e("testing", "MPPControllerImpl, resetPIN encounter exception", e);
			ret = false;
		} catch (CardException e) {
			Log.e("testing", "MPPControllerImpl, resetPIN encounter exception", e);
			ret = null;
		}
		return ret;
	}


	@Override
	public MPPCardData getCardDetail(boolean onlyPpse) {
		Log.d("testing", "master MPPControllerImpl, getCardDetail");
		Log.d("testing", "MPPControllerImpl, getCardDetail, mppApp= "+mppApp);
		try {
			byte[] tagData = mppApp.getData((short) 0xdf47, true);

			if(onlyPpse) {
				mppApp.resetCvm(onlyPpse);
			}

			return MPPHandler.handleCardDetail(tagData);
		} catch (CardException e) {
			Log.e("testing", "MPPControllerImpl, getCardDetail() encounter exception", e);
			return null;
		} catch (CardletNotFoundException e) {
			Log.e("testing", "MPPControllerImpl, getCardDetail() encounter exception", e);
			return null;
		} catch (CardletSecurityException e) {
			Log.e("testing", "MPPControllerImpl, getCardDetail() encounter exception", e);
			return null;
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, getCardDetail() encounter exception", e);
			return null;
		}
	}

	@Override
	public boolean initPayment() {
		Log.d("testing", "master MPPControllerImpl, initPayment()");
		try {
			mppEngine.paymentWithoutPin();
			return true;
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, initPayment() encounter exception", e);
			return false;
		}

	}

	@Override
	public Boolean cancelPayment(CancellableView view) {
		Log.d("testing", "master MPPControllerImpl, cancelPayment()");
		try {
			mppEngine.cancelPayement(view);
			return true;
		} catch (Exception e) {
			Log.v("testing", "MPPControllerImpl, setDefaultCard");
			return false;
		}
	}

	@Override
	public Boolean isPersoed() throws CardletSecurityException, CardException {
		Log.d("testing", "master MPPControllerImpl, isPersoed()");
		try {
			Log.d("testing", "master MPPControllerImpl, mppApp= "+ mppApp);
			byte[] data = mppApp.getData((short) 0xdf47, true);
			if (data == null) {
				Log.e("testing", "MPPControllerImpl, isPersoed() data == null");
				return false;
			}
			MPPCardData dataObj = MPPHandler.handleCardDetail(data);
			if (dataObj == null) {
				Log.e("testing", "MPPControllerImpl, isPersoed() dataObj == null");
				return false;
			}

			if (dataObj.getMaskedPAN() == null) {
				Log.e("testing", "MPPControllerImpl, isPersoed() getMaskedPAN == null");
				return false;
			}
			Log.e("testing", "MPPControllerImpl, isPersoed() return true");
			return true;
		} catch (CardletNotFoundException e ) {
			Log.e("testing", "MPPControllerImpl, isPersoed() encounter CardletNotFoundException", e);
			return false;
		} catch (CardletSecurityException e) {
			Log.e("testing", "MPPControllerImpl, isPersoed() encounter CardletSecurityException", e);
			throw new CardletSecurityException();
		} catch (CardException e) {
			Log.e("testing", "MPPControllerImpl, isPersoed() encounter CardException", e);
			throw new CardException();
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, isPersoed() encounter exception", e);
			return null;
		}
	}

	@Override
	public boolean resetPaymentTimer() {
		Log.d("testing", "master MPPControllerImpl, resetPaymentTimer()");
		try {
			mppEngine.resetCurrentTimer();
			return true;
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, resetPaymentTimer() encounter exception", e);
			return false;
		}
	}

	@Override
	public EngineContextInfo getPaymentTransactionInfo() {
		Log.d("testing", "master MPPControllerImpl, getPaymentTransactionInfo()");
		try {
			return mppEngine.getTransactionInfo();
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, resetPaymentTimer() encounter exception", e);
			return null;
		}
	}

	@Override
	public Integer getMPPCardState(boolean hardwareState) {
		Log.d("testing", "master MPPControllerImpl, getMPPCardState()");
		try {
			return mppEngine.getState(hardwareState);
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, getMPPCardState() encounter exception", e);
			return null;
		}
	}

	@Override
	public Integer getMPPPINRetryCount() {
		Log.d("testing", "master MPPControllerImpl, getMPPPINRetryCount()");
		try {
			return mppApp.getPinTryCounter(true);
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, getMPPRetryCount() encounter exception", e);
			return null;
		}
	}

	@Override
	public boolean processNFCEvent(HCIParams params) {
		Log.d("testing", "master MPPControllerImpl, processNFCEvent()");
		try {
			mppEngine.processNFCEvent(params);
			return true;
		} catch (Exception e) {
			Log.e("testing", "MPPControllerImpl, processNFCEvent() encounter exception", e);
			return false;
		}

	}

	/**
	 * Shaped like unVerifyPIN but calls resetCvm(false). It is not part of MPPController, so
	 * callers need a reference of this class type.
	 */
	public boolean resetVerifyState() {
		Log.d("testing", "master MPPControllerImpl, resetVerifyState()");
		boolean result = false;
		try {
			mppApp.resetCvm(false);
			result = true;
		} catch (CardException e) {
			Log.e("testing", "MPPControllerImpl, resetVerifyState() encounter exception", e);
			result = false;
		} catch (CardletNotFoundException e) {
			Log.e("testing", "MPPControllerImpl, resetVerifyState() encounter exception", e);
			result = false;
		} catch (CardletSecurityException e) {
			Log.e("testing", "MPPControllerImpl, resetVerifyState() encounter exception", e);
			result = false;
		}
		return result;
	}

	public static boolean isDefault() {
		return isDefault;
	}

	/**
	 * Overwrites the shared cached flag directly, without asking the engine.
	 */
	public static void setIsDefault(boolean isDefault) {
		MPPControllerImpl.isDefault = isDefault;
	}

}
