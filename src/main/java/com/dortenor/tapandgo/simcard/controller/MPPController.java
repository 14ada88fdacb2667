/*
 * Contract for driving a payment applet on the secure element: PIN verification, change and
 * unblock, default-card selection, payment start, cancel and timer reset, NFC event forwarding,
 * and state and card-data queries. The boxed Boolean and Integer return types allow null as a
 * third outcome beside true and false. The implementation in this package uses null for failures
 * such as a card error in resetPIN or an unexpected exception in isPersoed.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.CancellableView;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.PINView;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.InvalidPinException;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.simcard.model.MPPPinChangeResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

public interface MPPController {

	boolean initPayment();


	Boolean cancelPayment(CancellableView view);


	Boolean isPersoed() throws CardletSecurityException, CardException;


	Boolean setDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal);


	Boolean unsetDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal);

	
	Boolean resetPIN(byte[] newPIN, byte[] puk);


	/**
	 * In the implementation, onlyPpse also decides whether resetCvm runs after the card data is
	 * read.
	 */
	MPPCardData getCardDetail(boolean onlyPpse);


	Boolean isDefaultCard(boolean onlyPpse, boolean isMPPIsdFilTerminal);


	MPPPinChangeResult changePIN(byte[] oldPIN, byte[] newPIN)
			throws PinBlockedException, InvalidPinException,
			IncorrectPinException;


	/**
	 * Same as the two-argument form, but a PINView is passed on to the engine.
	 */
	Boolean setDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal,  PINView hostApplication);


	Boolean unsetDefaultCard(byte[] transactionData, boolean isMPPIsdFilTerminal, PINView hostApplication);


	boolean resetPaymentTimer();


	boolean processNFCEvent(HCIParams params);


	EngineContextInfo getPaymentTransactionInfo();


	Integer getMPPCardState(boolean hardwareState);


	Integer getMPPPINRetryCount();


	MPPPinVerificationResult verifyPIN(byte[] password, boolean showProgressing)
			throws CardletNotFoundException, InvalidPinException,
			IncorrectPinException, PinBlockedException, CardException,
			CardletSecurityException;


	Boolean unVerifyPIN(byte[] password, boolean showProgressing);


}
