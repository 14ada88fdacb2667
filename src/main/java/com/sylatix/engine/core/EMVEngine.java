/*
 * Declares what screens ask of a payment engine: handling NFC events, setting or clearing the
 * default card, renaming it, showing the log, PIN unblock and account detail screens, locking card
 * details, and reading the last transaction's info and log. It also carries the Service record the
 * engine is tied to.
 */
package com.sylatix.engine.core;

import com.sylatix.engine.views.CardDisplayable;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.TransactionWaitView;

import java.util.List;

/**
 * Drives the user flows of one EMV payment application.
 */
public interface EMVEngine {

	void processNFCEvent(EngineParams params);

	boolean isCardDefault(boolean forceRead);

	boolean isCardDefault(boolean forceRead, boolean disconnect);

	void makeDefaultCard();

	void unMakeDefaultCard();

	String getName();

	void renameCard(String name);

	void displayTransactionLog();

	void displayUnblockPinScreen();

	void displayFullAccountDetails();

	void hideAccountDetails();

	void setCardInfoUnLock(boolean unlock);

	EngineContextInfo getTransactionInfo();

	void clearTransactionInfo();

	List getTransactionsLog();

	void registerWaitView(TransactionWaitView view);

	void addFullAccountDetailsView(CardDisplayable cardDisplayable);

	void resetCurrentTimer();

	Service getService();

	void setService(Service service);
}
