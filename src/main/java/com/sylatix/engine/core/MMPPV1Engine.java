/*
 * Extends the engine with card operations that report their outcome through a view passed in.
 * verifyPin, changePin and processUnmakeDefault tell a PINView; updateCardHolderConfiguration
 * tells a SettingsView; cancel, ack and counter reset close a CancellableView.
 * getCardHolderConfigurableOptions returns the object that OptionsAdapter edits in place.
 */
package com.sylatix.engine.core;

import com.sylatix.engine.views.CancellableView;
import com.sylatix.engine.views.PINView;
import com.sylatix.engine.views.SettingsView;
import com.sylatix.engine.views.ViewController;
import com.sylatix.payment.CardHolderConfigurableOptions;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.cld.CLD;
import com.sylatix.secureelement.CardException;

/**
 * Drives the user flows of a Mobile PayPass V1 application: PIN checks, payments, default card,
 * settings and the card's state.
 */
public interface MMPPV1Engine extends EMVEngine {

	MobilePaypassV1 getApplication();

	/**
	 * The card state: 0 normal, 1 blocked, 2 expired, 4 offline PIN change required.
	 */
	int getState();

	int getState(boolean disconnect);

	CLD getCLD();

	boolean isCardInfoUnlocked();

	void setViewController(ViewController viewController);

	void activateApplication();

	void initiatePayment();

	void cancelPayement(CancellableView view);

	void processAck();

	void processAck(CancellableView view);

	void processLostAndStolenCounterReset(CancellableView view);

	void verifyPin(byte[] pin, boolean pinEncrypted, PINView pinView);

	void changePin(byte[] pin, boolean pinEncrypted, byte[] newPin, PINView pinView);

	/**
	 * Unlike the PIN methods above, the two unblockPin calls report through a return value and a
	 * checked exception instead of a view.
	 */
	boolean unblockPin(byte[] unblockCode) throws CardException;

	boolean unblockPin(byte[] unblockCode, byte[] newPin) throws IncorrectPinException;

	void processUnmakeDefault(byte[] pin, boolean pinEncrypted, PINView pinView);

	void deactivateCard(boolean disconnect);

	void displaySettings();

	CardHolderConfigurableOptions getCardHolderConfigurableOptions();

	void updateCardHolderConfiguration(CardHolderConfigurableOptions options, SettingsView settingsView);
}
