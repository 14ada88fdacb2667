/*
 * Shared engine behaviour for one EMV payment application: it reacts to NFC events, reads and
 * changes whether the application is the default payment application on the default secure
 * element, and drives the view controller for the PIN, transaction log and error screens.
 * Subclasses supply processEndOfTransaction and the make and unmake default actions, and can reach
 * the secure element through doMakeDefault, doUnMakeDefault and updatePPSEforOneShot. State shared
 * across calls lives in fields: engine_info holds the pending action and amount for the PIN view,
 * isDefaultPayementApplication caches the last default check, and transactionLog holds the last
 * log read. The service must be set before getName or renameCard is called.
 */
package com.sylatix.engine.core.impl;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.database.DBAdapter;
import com.sylatix.engine.core.EMVEngine;
import com.sylatix.engine.core.EngineParams;
import com.sylatix.engine.core.Service;
import com.sylatix.engine.views.CardDisplayable;
import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.SettingsView;
import com.sylatix.engine.views.TransactionWaitView;
import com.sylatix.engine.views.ViewController;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.payment.EMVApplication;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.sylatix.utils.MobileInteractions;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.aepm.AEPMGetStatusApdu;
import com.sylatix.utils.logs.LoggerFactory;

import java.util.List;

/**
 * Abstract class implementation of the EMV Engine
 * 
 * @see EMVEngine
 * 
 */
public abstract class EMVEngineImpl implements EMVEngine {
    /**
     * Replaced by a new object in displayFullAccountDetails and setTransactionInfo, but reset in
     * place by clearTransactionInfo, so a reference taken earlier from getTransactionInfo stops
     * tracking the engine after a replacement.
     */
    protected EngineContextInfo engine_info = new EngineContextInfo();
    public CardDisplayable currentDisplayable;
    protected TransactionWaitView waitingView;
    protected SettingsView mCurrentSettingsView = null;
    protected Service service;
    /**
     * isDefaultPayementApplication is the cached answer isCardDefault returns when no fresh read
     * is forced; oneShotStarted is set by updatePPSEforOneShot only after a PPSE update returns.
     */
    protected boolean isUnlocked, isDefaultPayementApplication, oneShotStarted;
    protected ViewController viewController;

    private EMVApplication application;

    /**
     * Codes stored through EngineContextInfo.setNextAction; ACTION_EMPTY_VALUE equals an int
     * field's default, so a fresh EngineContextInfo starts with no pending action.
     */
    public static final int ACTION_EMPTY_VALUE = 0;
    public static final int ACTION_DISPLAY_WAIT_PAYMENT = 1;
    public static final int ACTION_DISPLAY_SETTINGS = 2;
    public static final int ACTION_FULL_ACCOUNT_DETAILS = 3;
    public static final int ACTION_MAKE_DEFAULT = 4;
    public static final int ACTION_SAVE_SETTINGS = 6;
    public static final int ACTION_CHANGE_PIN = 7;
    public static final int ACTION_INIT_PAYMENT_WITH_PIN = 8;
    public static final int ACTION_UNMAKE_DEFAULT = 10;

    /**
     * Filled only by displayTransactionLog; null until the first successful read, and left
     * unchanged when a later read throws.
     */
    List transactionLog;

    /**
     * Contructor that creates a view controller from the view controller factory (abstract factory design pattern). In case of exception the view controller
     * stays unset.
     * 
     * @param app
     */
    public EMVEngineImpl(EMVApplication app) {
        init(app);
        try {
            // getInstance throws a RuntimeException when no factory is registered instead of
            // returning null; the catch below absorbs it and viewController stays null.
            ViewControllerFactory viewFactory = ViewControllerFactory.getInstance();
            if (viewFactory != null)
                viewController = viewFactory.getViewController();
        } catch (Exception exception) {
        }
    }

    /**
     * Skips init, but engine_info is still set by its field initializer, so both constructors
     * start with an empty context.
     */
    public EMVEngineImpl(EMVApplication app, ViewController _viewController) {
        this.application = app;
        viewController = _viewController;
    }

    private void init(EMVApplication app) {
        application = app;
        engine_info = new EngineContextInfo();
    }

    @Override
    public void processNFCEvent(EngineParams params) {
        final byte nfc_event = params.getEvent();
        LoggerFactory.getInstance().getLogger(this).i("mastercard, EMVEngineImpl, processNFCEvent, nfc_event= " + java.lang.String.format("%02X", nfc_event));
        // Events 0 and 1 end the transaction and 2 asks the user to remove the phone; any other
        // value, such as 4 from HCIParams, does nothing.
        switch (nfc_event) {
        case 0:
        case 1:
            processEndOfTransaction();
            break;
        case 2:
            // Vibrate the phone
            MobileInteractions mobileInteractions = MobileInteractions.getInstance();
            // Vibration is skipped when there is no MobileInteractions instance or the configured
            // duration is zero, but the remove-phone message is shown either way.
            if ((mobileInteractions != null) && (PropertiesManager.getInstance().getVIBRATION_DURATION() != 0)) {
                mobileInteractions.vibrate();
            }
            viewController.displayRemovePhoneMessageView();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean isCardDefault(boolean force_read) {
        return isCardDefault(force_read, true);
    }

    @Override
    public boolean isCardDefault(boolean force_read, boolean disconnect) {

        // Without force_read the cached flag is returned, the secure element is not touched and no
        // disconnect happens.
        if (force_read) {
            try {
                if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
                    String aidDefault = SecureElementSelector.getInstance().getDefaultSecureElement().getHighestPrioritytPayementAID();
                    // In CREDENSE NXP PPSE mode only the first 14 characters of both AIDs are
                    // compared; an AID shorter than that throws IndexOutOfBoundsException and
                    // counts as not default.
                    if (!PropertiesManager.getInstance().isCREDENSE_NXP_PPSE())
                        isDefaultPayementApplication = application.getAID().equalsIgnoreCase(aidDefault);
                    else
                        try {
                            isDefaultPayementApplication = application.getAID().substring(0, 14).equalsIgnoreCase(aidDefault.substring(0, 14));
                        } catch (IndexOutOfBoundsException iexception) {
                            isDefaultPayementApplication = false;
                        }
                }
                else {
                    final AEPMGetStatusApdu get_status_apdu = new AEPMGetStatusApdu();

                    final byte[] response = application.exchangeData(get_status_apdu.getBytes());
                    // The status word is the last two bytes of the response; a response shorter
                    // than two bytes makes this index negative and lands in the catch below.
                    final int responseStatus = Utils.readShort(response, response.length - 2);
                    if (responseStatus == (short) 0x9000) {
                        // The first byte of the status tells whether this is the default card
                        int default_payment_application_index = PropertiesManager.getInstance().isAEPM_STATUS_USED() ? 0 : 1;
                        if (response[0] == default_payment_application_index)
                            isDefaultPayementApplication = true;
                        else
                            isDefaultPayementApplication = false;
                    }
                    else {
                        isDefaultPayementApplication = false;
                    }
                }
            } catch (Exception exception) {
                // Only external PPSE mode resets the flag on failure; in the GET STATUS path a
                // failed exchange keeps the previously cached value.
                if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
                    isDefaultPayementApplication = false;
                }
            } finally {
                // Runs whether or not the read failed, so the application is disconnected unless
                // the caller passes disconnect as false.
                if (disconnect) {
                    application.disconnect();
                }
            }

        }
        return isDefaultPayementApplication;
    }

    protected void doUnMakeDefault() throws CardException, CardletSecurityException, CardletNotFoundException {
        // With CRS the application is disabled by its AID; otherwise the PPSE is updated with a
        // null AID and one-shot off.
        if (PropertiesManager.getInstance().isCRSAvailable()) {
            SecureElementSelector.getInstance().getDefaultSecureElement().disableApplication(application.getAID());
        }
        else {
            SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(null, false);
        }
    }

    protected void doMakeDefault() throws CardException, CardletSecurityException, CardletNotFoundException {
        if (PropertiesManager.getInstance().isCRSAvailable())
            SecureElementSelector.getInstance().getDefaultSecureElement().setDefaultPayementApplication(application);
        else
            SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(application.getAID(), false);
    }

    @Override
    public String getName() {
        /**
         * Fall back to the application name when the service has no name yet.
         */
        if (service.getName().equals(""))
            service.setName(application.getName());
        return service.getName();
    }

    @Override
    public void displayTransactionLog() {
        try {
            // The list is stored before the view is shown, so getTransactionsLog already returns
            // it when the view is displayed.
            this.transactionLog = application.getTransactionLog(false, true);
            viewController.displayTransactionLogView();
        } catch (CardException | CardletNotFoundException | CardletSecurityException cexception) {
            viewController.displayErrorView(1);
        }
    }

    @Override
    public void renameCard(String name) {
        // Order is in-memory service, then database, then application; if saveService throws, the
        // service object already has the new name while the application keeps the old one.
        service.setName(name);
        DBAdapter.getInstance().saveService(service);
        application.updateName(name);
    }

    @Override
    public void displayUnblockPinScreen() {
        viewController.displayErrorView(3);
    }

    @Override
    public void displayFullAccountDetails() {
        // A new context replaces the old one, so any earlier amount, status and lost-and-stolen
        // flag are dropped before the PIN view is shown with ACTION_FULL_ACCOUNT_DETAILS pending.
        engine_info = new EngineContextInfo();
        engine_info.setNextAction(ACTION_FULL_ACCOUNT_DETAILS);
        engine_info.setPINViewMessage(1);
        engine_info.setTransactionAmount("");
        viewController.displayPINView();
    }

    @Override
    public void hideAccountDetails() {
        setCardInfoUnLock(false);
    }

    /* Public getter and setter */

    @Override
    public EngineContextInfo getTransactionInfo() {
        return engine_info;
    }

    public void setTransactionInfo(EngineContextInfo info) {
        engine_info = info;
    }

    @Override
    public List getTransactionsLog() {
        return transactionLog;
    }

    @Override
    public void registerWaitView(TransactionWaitView view) {
        waitingView = view;
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public void addFullAccountDetailsView(CardDisplayable cardDisplayable) {
        currentDisplayable = cardDisplayable;
    }

    @Override
    public void resetCurrentTimer() {
        application.resetTimer();
    }

    @Override
    public void clearTransactionInfo() {
        // Resets the existing object in place, unlike displayFullAccountDetails; transaction
        // status and the lost-and-stolen flag are kept.
        engine_info.setNextAction(ACTION_EMPTY_VALUE);
        engine_info.setTransactionAmount("");
        engine_info.setPINViewMessage(255);
    }

    @Override
    public abstract void makeDefaultCard();

    @Override
    public abstract void unMakeDefaultCard();

    protected abstract void processEndOfTransaction();

    protected void updatePPSEforOneShot() throws CardException, CardletSecurityException, CardletNotFoundException {
        // Acts only in external PPSE mode: outside CREDENSE NXP PPSE mode the AID is written in
        // one-shot form every time, while in CREDENSE mode the PPSE is written only when the
        // cached flag says this application is not default; if ppseUpdate throws, oneShotStarted
        // is left unchanged.
        if (PropertiesManager.getInstance().getPPSE_MODE_IN_EXT() == 1) {
            if (!PropertiesManager.getInstance().isCREDENSE_NXP_PPSE()){
                SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(application.getAID(),true);
                oneShotStarted = true;
            }
            else if (!isDefaultPayementApplication) {
                // Set the PPSE without one-shot
                SecureElementSelector.getInstance().getDefaultSecureElement().ppseUpdate(application.getAID(), false);
                oneShotStarted = true;
            }
        }
    }
}
