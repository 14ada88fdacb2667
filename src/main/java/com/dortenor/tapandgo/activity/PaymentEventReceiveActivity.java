package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.MainView;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PaymentEventReceiverActivityManager;
import com.dortenor.tapandgo.module.PaymentEventReceiverActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Activity that receives NFC transaction event intents, connects to the SE
 * and hands the event over to the MPP engine for processing, then finishes itself.
 */
public class PaymentEventReceiveActivity extends AbstractMPPActivity implements MainView {
	@Inject PaymentEventReceiverActivityManager manager;
	@Inject MPPControllerImpl mppController;
	HCIParams hciParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("testing", "PaymentEventReceiveActivity, onCreate");
		super.onCreate(savedInstanceState);
		
		// Injection has to happen before parseIntent, since the transaction branch calls manager
		// right away. The module is built around this activity's context, so each instance gets
		// its own graph.
		ObjectGraph objectGraph = ObjectGraph.create(new PaymentEventReceiverActivityModule(thisContext));
		objectGraph.inject(this);
		
		parseIntent(getIntent());
	}
	
	@Override
	public void serviceConnected(final SEService service) {
		Log.d("testing", "PaymentEventReceiveActivity, serviceConnected");
		//Handle time-consuming tasks in a new thread
		new AsyncTask<Void, Void, Void>(){
			boolean connectFailed;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// A failure here is logged and flagged. onPostExecute then closes the activity
					// without handing over the engine or starting event processing.
					PaymentEventReceiveActivity.super.serviceConnected(service);
				} catch (Exception e) {
					Log.e("testing", "PaymentEventReceiveActivity, serviceConnected encounters exception", e);
					connectFailed = true;
					return null;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				if(connectFailed) {
					finish();
					return;
				}
				if(null != getMppViewController())
					getMppViewController().setCurrentActivity(PaymentEventReceiveActivity.this, true);
				// The controller has to hold the engine before ProcessNFCEventTask is started just
				// below.
				mppController.setMPPEngine(getMPPEngine());
				/* start processing the received NFC transaction event */
				new ProcessNFCEventTask().execute();
			}
		}.execute();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("testing", "PaymentEventReceiveActivity, onNewIntent");
		Log.d("trxtesting", "trxtesting, PaymentEventReceiveActivity, onNewIntent");
		super.onNewIntent(intent);
	}

	/**
	 * Parse the intent which launches this Activity
	 * @param intent
	 */
	private void parseIntent(Intent intent){
		String action = intent.getAction();
		if(null != action){
			// A null action never reaches getActionType from here, so only 1 or -1 comes back.
			// Anything other than 1 closes the activity.
			int actionType = getActionType(action);
			switch(actionType){
				case 1: 
					// The HCI parameters are kept in a field because ProcessNFCEventTask only
					// reads them later, once the SE connection is up.
					hciParams = manager.getHCIParams(intent);
					//now connect to SE
					showProgressDialog("", getString(R.string.dialog_progress_loading));
					connectToSE();
					break;
				default:
					// only transaction event intents are accepted
					Log.e("testing", "PaymentEventReceiveActivity, unexpected action type intent received!!!!");
					finish();
			}
		}
		else{
			Log.e("testing", "PaymentEventReceiveActivity,action type intent null!!!!");
			finish();
		}
	}
	
	/**
	 * Get the transaction type
	 * @param intentAction
	 * @return 1 for a transaction event action, -1 for any other action, 0 for null
	 */
	public int getActionType(final String intentAction) {
		Log.v("testing", "PaymentEventReceiveActivity, getActionType, action= " + intentAction);
		if(null != intentAction){
			if(intentAction.equals("android.nfc.action.TRANSACTION_DETECTED")
					|| intentAction.equals("com.gsma.services.nfc.action.TRANSACTION_EVENT")){
				return 1;
			}
			else{
				return -1;
			}
		}
		
		return 0;
	}
	
	@Override
	protected void showProgressDialog(String title, String message) {
		// prevent the app from showing progress dialog when there is no activity showing on top!
		if(isActivityShowing()) {
			super.showProgressDialog(title, message);
		}
	}
	
	/**
	 * AsyncTask to process the NFC transaction event.
	 */
	private class ProcessNFCEventTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			Log.v("testing", "PaymentEventReceiveActivity, ProcessNFCEventTask onPreExecute");
			super.onPreExecute();
			//show progress dialog
			showProgressDialog("", getString(R.string.dialog_progress_loading));
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			Log.v("testing", "PaymentEventReceiveActivity, ProcessNFCEventTask doInBackground");
			//do the time-consuming stuff in do background and update UI in onPostExecute
			manager.processMPPNFCEvent(PaymentEventReceiveActivity.this, hciParams);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Log.v("testing", "PaymentEventReceiveActivity, ProcessNFCEventTask onPostExecute");
			super.onPostExecute(result);
			//dismiss the progress dialog
			dismissProgressDialog();
			// The activity always closes once processMPPNFCEvent returns. Nothing from the
			// processing is shown here.
			PaymentEventReceiveActivity.this.finish();
		}
	}
	
	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onFatalError(int errorCode) {
	}

	@Override
	public void finishView() {
	}
}
