/*
 * Mutable holder for the state a transaction screen and the engine share: the PIN view message id,
 * the amount as a string, the result status and the pending next action. Two static fields, the
 * user-initiative flag and the selected payment application, belong to the class rather than to an
 * instance, so they survive when the engine replaces its context object.
 */
package com.sylatix.engine.views;

import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.utils.logs.LoggerFactory;

/**
 * Information related to a transaction. It is used to be displayed in a transaction view screen.
 * 
 */
public class EngineContextInfo {
    /**
     * Static, so one value is shared by every instance and is not reset when a context is created
     * or cleared.
     */
    private static boolean isUserInitiativePayment;
    
    int PINViewMessageId;
    String transactionAmount;
    int transactionStatus;
    /**
     * Starts at 0, the engine's ACTION_EMPTY_VALUE, with either constructor; the three-argument
     * constructor does not set it.
     */
    int nextAction;
    boolean lostAndStolenRaised = false;
    private static MobilePaypassV1 selectAppForPayment;

    /**
     * Values for transactionStatus; nothing in this class checks that a stored status is one of
     * them.
     */
    public static final int TRANSACTION_SUCCESS = 200;
    public static final int TRANSACTION_FAILED = 400;
    public static final int TRANSACTION_TIMEOUT = 500;
    public static final int TRANSACTION_RESULT_TERMINAL = 300;
    
    public EngineContextInfo() {
    }

    /**
     * Contructor with parameterized input value
     * 
     * @param messageId
     * @param transactionAmount
     * @param transactionStatus
     */
    public EngineContextInfo(int messageId, String transactionAmount, int transactionStatus) {
        this.PINViewMessageId = messageId;
        this.transactionAmount = transactionAmount;
        this.transactionStatus = transactionStatus;
    }
    
    public static boolean isUserInitiativePayment() {
        return isUserInitiativePayment;
    }
    
    public static void setUserInitiativePayment(boolean userInitiative){
        isUserInitiativePayment = userInitiative;
    }

    public int getPINViewMessage() {
        return PINViewMessageId;
    }

    public void setPINViewMessage(int newMessage) {
        PINViewMessageId = newMessage;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public int getNextAction() {
        return nextAction;
    }

    public void setNextAction(int nextAction) {
        // Each change is logged at debug level before it is stored.
        LoggerFactory.getInstance().getLogger(this).d("EngineContextInfo, setNextAction, nextAction= " + nextAction); //$NON-NLS-1$
        this.nextAction = nextAction;
    }

    public boolean isLostAndStolenRaised() {
        return lostAndStolenRaised;
    }

    public void setLostAndStolenRaised(boolean lostAndStolenRaised) {
        this.lostAndStolenRaised = lostAndStolenRaised;
    }
    @Deprecated
    public static MobilePaypassV1 getSelectappforpayment() {
        return selectAppForPayment;
    }
    @Deprecated
    public static void setSelectAppForPayment(MobilePaypassV1 selctedAppforpay) {
        selectAppForPayment = selctedAppforpay;
    }
}
