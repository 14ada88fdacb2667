/*
 * Starts a payment behind a PIN check, with no title and no window animation. onCreate registers
 * the request code and forces a PIN check. A RESULT_OK for that code shows a progress dialog and
 * connects to the secure element. Once serviceConnected fires, the MPP controller gets the
 * application and engine, and initPayment runs on a background thread before the activity
 * finishes. A PIN result other than RESULT_OK finishes the activity at once.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import org.simalliance.openmobileapi.SEService;

public class InitPaymentActivity extends AbstractPINActivity{
	
	private final int INIT_PAYMENT_ACTIVITY_VALIDATE_REQ_CODE = 4001;
	MPPControllerImpl mppController;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// onActivityResult reacts only to this same code, so it is registered before
		// super.onCreate runs.
		this.setRequestCode(INIT_PAYMENT_ACTIVITY_VALIDATE_REQ_CODE);
		super.onCreate(savedInstanceState);

		// force to do pin check every time.
		forcePinCheck();

		Log.i("testing", "InitPaymentActivity, onCreate");
		//No animation is needed for starting this empty activity
		getWindow().setWindowAnimations(0);

		// The controller gets its application and engine only in serviceConnected, so initPayment
		// must not run before then.
		mppController = new MPPControllerImpl();
	}

	@Override
	protected void setActionBarTitle(String title) {
		return;
	}
	

	@Override
	public void serviceConnected(SEService service) {
		// The connect dialog shown in onActivityResult is dismissed before onPreExecute shows the
		// loading dialog.
		super.dismissProgressDialog();
		super.serviceConnected(service);

		mppController.setMPPApplication(this.getMPPApplication());
		mppController.setMPPEngine(this.getMPPEngine());
		InitPaymentAsyncTask initPaymentAsyncTask = new InitPaymentAsyncTask(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				Log.i("testing", "MainFragmentActivity, dismissProgressDialog2");
				dismissProgressDialog();
				// finish runs only after doInBackground has returned from initPayment.
				finish();
			}
		};
		initPaymentAsyncTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INIT_PAYMENT_ACTIVITY_VALIDATE_REQ_CODE) {
			if(resultCode == RESULT_OK){
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
				connectToSE();
			}else{
				Log.e("testing", "InitPaymentActivity, onActivityResult, PIN validate fail");
				finish();
			}
		}
	}

	/**
	 * Keeps initPayment off the main thread; it reads the outer mppController that
	 * serviceConnected set up.
	 */
	private class InitPaymentAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Log.v("testing", "InitPaymentAsyncTask, doInBackground");
			mppController.initPayment();
			return null;
		}
	}

}
