package com.sylatix.impl.android.engine.views;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sylatix.engine.core.MainEngine;
import com.sylatix.engine.views.ViewController;

/**
 * The Class AndroidViewController.
 */
public abstract class AndroidViewController implements ViewController {

    /**
     * The currentActivity.
     */
    Activity currentActivity;

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayRegistrationView()
    */
    @Override
    public void displayRegistrationView() {

    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayPINView()
    */
    @Override
    public void displayPINView() {

        // Each display method gets its target from an abstract getter, so the subclass decides
        // which activity class backs each screen.
        startActivity(getPinViewClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayWaitView(boolean)
    */
    @Override
    public void displayWaitView(boolean isSpinner) {

        startActivity(getWaitingActivityClass());
    }

    /**
     * Start activity.
     *
     * @param activityClass the activity class
     */
    protected void startActivity(Class activityClass) {

        // Every screen is started from the activity last passed to setCurrentActivity, so that
        // must be set first; only displayHomeView and warnDebugMode skip the launch when it is
        // null.
        final Intent intent = new Intent(currentActivity, activityClass);
        currentActivity.startActivity(intent);
    }

    /**
     * Sets the current activity.
     *
     * @param activity the activity
     * @param finish   the finish
     */
    public void setCurrentActivity(Activity activity, boolean finish) {

        // Kept as the launch context for every later screen change, so the next startActivity goes
        // out from this activity.
        currentActivity = activity;

    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayTransactionCompleteView()
    */
    @Override
    public void displayTransactionCompleteView() {

        startActivity(getTransactionCompleteActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayHomeView()
    */
    @Override
    public void displayHomeView() {

        // With no activity there is no context to launch from, so the home request is dropped
        // without error.
        if (currentActivity == null)
            return;

        startActivity(getCardHomeActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayErrorView(int)
    */
    @Override
    public void displayErrorView(int errorCode) {

        // The code is stored before the activity starts so the error screen can read it from
        // MainEngine once it is created.
        MainEngine.setCurrentErrorCode(errorCode);
        startActivity(getErrorActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayTransactionLogView()
    */
    @Override
    public void displayTransactionLogView() {

        startActivity(getTransactionListActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayCardHolderConfigurableOptionsView()
    */
    @Override
    public void displayCardHolderConfigurableOptionsView() {

        startActivity(getCardSettingsActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayAckScreen()
    */
    @Override
    public void displayAckScreen() {

        startActivity(getAckActivityClass());
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayRemovePhoneMessageView()
    */
    @Override
    public void displayRemovePhoneMessageView() {

        startActivity(getRemovePhoneMessageActivityClass());
    }

    /**
     * Gets the ack activity class.
     *
     * @return the ack activity class
     */
    protected abstract Class getAckActivityClass();

    /**
     * Gets the remove phone message activity class.
     *
     * @return the remove phone message activity class
     */
    protected abstract Class getRemovePhoneMessageActivityClass();

    /**
     * Gets the card settings activity class.
     *
     * @return the card settings activity class
     */
    protected abstract Class getCardSettingsActivityClass();

    /**
     * Gets the transaction list activity class.
     *
     * @return the transaction list activity class
     */
    protected abstract Class getTransactionListActivityClass();

    /**
     * Gets the error activity class.
     *
     * @return the error activity class
     */
    protected abstract Class getErrorActivityClass();

    /**
     * Gets the card home activity class.
     *
     * @return the card home activity class
     */
    protected abstract Class getCardHomeActivityClass();

    /**
     * Gets the transaction complete activity class.
     *
     * @return the transaction complete activity class
     */
    protected abstract Class getTransactionCompleteActivityClass();

    /**
     * Gets the pin view class.
     *
     * @return the pin view class
     */
    protected abstract Class getPinViewClass();

    /**
     * Gets the activity to use for waiting views.
     *
     * @return the activity class to use
     */
    protected abstract Class getWaitingActivityClass();

    /**
     * Gets the activity to use for displaying the help view.
     *
     * @return the help activity class
     */
    protected abstract Class getHelpActivityClass();

    /**
     * Warn debug mode.
     */
    public void warnDebugMode() {
        // The toast needs a context, so with no activity set the warning is skipped.
        if (currentActivity != null) {
            Toast.makeText(currentActivity, getWarningMessageId(), Toast.LENGTH_LONG).show();
        }
    }

    /*
    (non-Javadoc)
    @see com.sylatix.engine.views.ViewController#displayHelpView(int)
    */
    @Override
    public void displayHelpView(int helpTextId) {

        // Same order as the error view: the help code must be in MainEngine before the help screen
        // comes up.
        MainEngine.setCurrentHelpCode(helpTextId);
        startActivity(getHelpActivityClass());
    }

    /**
     * Gets the warning message id.
     *
     * @return the warning message id
     */
    protected abstract int getWarningMessageId();
}
