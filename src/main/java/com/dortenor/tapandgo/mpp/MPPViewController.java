/*
 * Implements the payment library's ViewController by turning engine requests into Android activity
 * starts from the activity last passed to setCurrentActivity. Only the PIN, wait and
 * transaction-complete requests act; the others are empty. Completion goes to PayNowActivity when
 * its static isAlive flag is set and to PaymentResultActivity otherwise, with amount and status
 * optionally carried in a nested Bundle. setCurrentActivity must run first, because displayPINView
 * and both startActivity helpers dereference currentActivity.
 */
package com.dortenor.tapandgo.mpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylatix.engine.views.EngineContextInfo;
import com.sylatix.engine.views.ViewController;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.MPPPINValidateActivity;
import com.dortenor.tapandgo.activity.PayNowActivity;
import com.dortenor.tapandgo.activity.PaymentResultActivity;

public class MPPViewController implements ViewController{
	/**
	 * Key of the CustomEngineContextInfo inside the inner Bundle.
	 */
	public static final String TRANSACTION_COMPLETE_BUNDLE_TRANSACTION_INFO_KEY = "TRANSACTION_INFO_KEY";
	/**
	 * Key of the inner Bundle inside the Intent extras. A receiver reads this extra first and then
	 * the info under TRANSACTION_INFO_KEY.
	 */
	public static final String TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY = "TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY";
	Activity currentActivity;
	/**
	 * Boxed so it can be unset; the finish check treats null like false and leaves the current
	 * activity running.
	 */
	Boolean killCurrent;
	
	@Override
	public void displayAckScreen() {}

	@Override
	public void displayCardHolderConfigurableOptionsView() {}

	@Override
	public void displayErrorView(int errorCode) {}

	@Override
	public void displayHelpView(int helpId) {}

	@Override
	public void displayHomeView() {}

	/**
	 * Unlike the startActivity helpers, this never finishes the current activity, whatever
	 * killCurrent holds.
	 */
	@Override
	public void displayPINView() {
		Log.i("Testing", "MPPViewController, displayPINView");
		Intent intent = new Intent(currentActivity, MPPPINValidateActivity.class);
		currentActivity.startActivity(intent);
	}

	@Override
	public void displayRegistrationView() {}

	@Override
	public void displayRemovePhoneMessageView() {}

	@Override
	public void displayTransactionCompleteView() {
		Log.i("Testing", "MPPViewController, displayTransactionCompleteView");
        Log.i("Testing", "MPPViewController, displayTransactionCompleteView, PayNowActivity.isAlive: "+PayNowActivity.isAlive);
		// The static flag is read at call time, and the choice then goes through the helper's
		// finish rule.
		if(PayNowActivity.isAlive){
		    startActivity(PayNowActivity.class);
		}else{
		    startActivity(PaymentResultActivity.class);
		}
		
	}
	
    @Override
    public void displayTransactionCompleteView(EngineContextInfo info) {
        Log.i("Testing", "MPPViewController, displayTransactionCompleteView with engineContextInfo");
        Log.i("Testing", "MPPViewController, displayTransactionCompleteView with engineContextInfo, PayNowActivity.isAlive: "+PayNowActivity.isAlive);
        Bundle bundle = null;
        // With null info, the bundle stays null and the activity starts with no extra.
        if (info != null){
            Log.i("Testing", "MPPViewController, displayTransactionCompleteView with engineContextInfo not null");
            bundle = new Bundle();
            // A failure while building the info is logged and swallowed, so the bundle may be
            // empty but the target activity still starts.
            try{
                bundle.putSerializable(TRANSACTION_COMPLETE_BUNDLE_TRANSACTION_INFO_KEY, new CustomEngineContextInfo(info));
            } catch (Exception e) {
                Log.e("Testing", "MPPViewController, displayTransactionCompleteView with engineContextInfo" , e);
            }
        }
        // If PayNowActivity is current and alive, it is started again and, by the helper's rule,
        // not finished.
        if(PayNowActivity.isAlive){
            Log.i("Testing", "MPPViewController, displayTransactionCompleteView startActivity PayNowActivity with bundle");
            startActivity(PayNowActivity.class, bundle);
        }else{
            Log.i("Testing", "MPPViewController, displayTransactionCompleteView startActivity PaymentResultActivity with bundle");
            startActivity(PaymentResultActivity.class, bundle);
        }
    }

	@Override
	public void displayTransactionLogView() {}

	/**
	 * Starts PayNowActivity for both values of wait, and the current activity is finished
	 * according to killCurrent.
	 */
	@Override
	public void displayWaitView(boolean wait) {
		startActivity(PayNowActivity.class);
	}
	
	/**
	 * Must be called before the engine asks for any view, and activity must not be null because
	 * its class name is logged. The killCurrent choice applies to every later start until the next
	 * call.
	 */
	public void setCurrentActivity(Activity activity, boolean killCurrent){
		Log.v("testing", "MPPViewController, setCurrentActivity, activity= "+activity.getClass().getName());
	    this.currentActivity = activity;
	    this.killCurrent = killCurrent;
	}
	
	/**
	 * The Intent is sent first, and only then may the current activity be finished.
	 */
	protected void startActivity(Class aClass){
		Log.v("testing", "MPPViewController, startActivity, aClass= "+aClass.getName());
		Log.v("testing", "MPPViewController, startActivity, currentActivity= "+currentActivity.getClass().getName());
		Log.v("testing", "MPPViewController, startActivity, killCurrent= "+killCurrent);
	    Intent i = new Intent(currentActivity, aClass);
	    // currentActivity is not updated here. It keeps pointing at the starting activity, even
	    // after finish below, until setCurrentActivity is called again.
	    currentActivity.startActivity(i);
        // Keep PayNowActivity alive when it restarts itself
        if(!(currentActivity.getClass().equals(aClass) && currentActivity.getClass().equals(PayNowActivity.class)) &&  killCurrent != null && killCurrent.booleanValue()){
            // Finishes only when killCurrent is true and the move is not PayNowActivity to
            // PayNowActivity. For example, from PaymentResultActivity to PayNowActivity with
            // killCurrent true the old activity finishes, but from PayNowActivity to itself it
            // stays.
            currentActivity.finish();
        }
	}

	protected void startActivity(Class aClass, Bundle bundle){
		Log.v("testing", "MPPViewController, startActivity with bundle, aClass= "+aClass.getName());
		Log.v("testing", "MPPViewController, startActivity with bundle, currentActivity= "+currentActivity.getClass().getName());
		Log.v("testing", "MPPViewController, startActivity with bundle, killCurrent= "+killCurrent);
		Intent intent = new Intent(currentActivity, aClass);
		// A null bundle adds no extra, so receivers must handle a missing
		// TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY.
		if(bundle != null){
			intent.putExtra(TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY, bundle);
		}
		currentActivity.startActivity(intent);
		// Same finish rule as the one-argument overload.
		if(!(currentActivity.getClass().equals(aClass) && currentActivity.getClass().equals(PayNowActivity.class)) &&  killCurrent != null && killCurrent.booleanValue()){
			currentActivity.finish();
	    }
	}

}
