package com.sylatix.engine.views;

/**
 * Shows the payment application's screens for the engine. The implementation depends on the
 * platform and is made by the ViewControllerFactory.
 */
public interface ViewController {

	void displayAckScreen();

	void displayCardHolderConfigurableOptionsView();

	void displayErrorView(int errorCode);

	void displayHelpView(int helpId);

	void displayHomeView();

	void displayPINView();

	void displayRegistrationView();

	void displayRemovePhoneMessageView();

	void displayTransactionCompleteView();

	void displayTransactionCompleteView(EngineContextInfo info);

	void displayTransactionLogView();

	void displayWaitView(boolean wait);
}
