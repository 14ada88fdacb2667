/*
 * Changes the P2P receiver alert setting for the card and reports the server's answer in a dialog.
 * onCreate injects the manager and controller, reads the wanted on/off value from the intent, and
 * gives the parent its request code; a result on that code is treated as the PIN check. When it
 * succeeds, connectToSE is called. serviceConnected then wires the controller to the
 * secure-element objects and reads the card info in the background. Card info that loads
 * successfully feeds UpdateP2PReceiverTask, which sends the new value through the manager.
 * onPostExecute turns the result code into a dialog, and dismissing that dialog closes the screen;
 * only SUCCESS returns RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager;
import com.dortenor.tapandgo.api.model.P2PReceiverSettingResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsP2PModificationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsP2PModificationActivity extends AbstractPINActivity {
	//constant
	private final String IS_P2P_RECEIVER_ALERT_ON = "IS_P2P_RECEIVER_ALERT_ON";
	
	//request code 
	private final int SETTINGS_P2P_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE = 4001;
	
	/**
	 * This is the value to apply, copied from the launching intent. Bundle.getBoolean returns
	 * false when the key is absent.
	 */
	private boolean isP2PReceiverAlertOn;

	//inject 
	@Inject SettingsP2PModificationActivityManager manager;
	@Inject MPPControllerImpl mppController;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This dialog covers the wait for the secure-element service, and serviceConnected
		// dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		
		// Injection has to happen here because serviceConnected and both background tasks use
		// manager and mppController.
		ObjectGraph.create(new SettingsP2PModificationActivityModule(this)).inject(this);
		
		getIntentExtra();
		getWindow().setWindowAnimations(0);
		// The parent uses this code, and onActivityResult matches against it to receive the PIN
		// outcome.
		setRequestCode(SETTINGS_P2P_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE);
	}
	
	private void getIntentExtra(){
		Bundle bundle = getIntent().getExtras();
		isP2PReceiverAlertOn = bundle.getBoolean(IS_P2P_RECEIVER_ALERT_ON);
	}
	
	@Override
	public void serviceConnected(SEService seService) {
		super.serviceConnected(seService);
		// The controller needs the application and engine before getCardDetail passes it to
		// GetCardInfoAsyncTask.
		mppController.setMPPApplication(getMPPApplication());
		mppController.setMPPEngine(getMPPEngine());
		
		getCardDetail(isP2PReceiverAlertOn);
		dismissProgressDialog();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SETTINGS_P2P_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE:
			if(resultCode == Activity.RESULT_OK){
				// A validated PIN starts the secure-element connection, which leads to
				// serviceConnected.
				connectToSE();
			}else{
				Log.e("testing", "SettingsAlertModificationActivity, onActivityResult, PIN validate fail");
				// Any other result, including cancel, closes the screen without changing anything.
				finish();
			}
				
			break;
		}
	}
	
	/**
	 * The parameter is final so that the anonymous task can read it in getCardInfoSuccess.
	 */
	private void getCardDetail(final boolean isP2PReceiverAlertOn){
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
		@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}
			
			@Override
			public void getCardInfoSuccess(CardInfo result){
				// A successful card read starts the second task, so the update only runs once card
				// info is available.
				updateP2PReceiver(result, isP2PReceiverAlertOn);
				dismissProgressDialog();
			}
			
			@Override
			public void getCardInfoFail(String errorMessage){
				// On failure an error dialog is shown, and its OK button goes back.
				showErrorDialog(errorMessage, new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				dismissProgressDialog();
			}
		}.execute();
	}

	private void updateP2PReceiver(CardInfo cardInfo, boolean isP2PReceiverAlertOn){
		CommonUtilities.getIMSI(thisContext);
		new UpdateP2PReceiverTask(cardInfo, isP2PReceiverAlertOn){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			
			@Override
			protected void onPostExecute(P2PReceiverSettingResult result) {
					super.onPostExecute(result);
					
					try{
					if(result != null){
						final String detailError; 
						// Locale.CHINESE formats as "zh", so a default of "zh_TW" or "zh_CN"
						// chooses getChiMsg, while "en_US" chooses getEngMsg.
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
							detailError = result.getChiMsg();
						}else{
							detailError = result.getEngMsg();
						}
						// displayError starts as the localized server message, and only the
						// default branch replaces it.
						String displayError = detailError;
						// set when the result already got its own dialog
						boolean isResultHandled = false;
						final String internalError = result.getInternalMsg();
						switch(result.getResultCode()){
						case SUCCESS: {
							showErrorDialog(R.string.activity_setting_P2P_settings_result_success_msg, new OnClickListener() {	
								@Override
								public void onClick(View v) {
									// RESULT_OK tells the caller that the setting was changed.
									setResult(Activity.RESULT_OK);
									finish();
								}
							});
							isResultHandled = true;
							break;
						}
						case CONNECTION_TIMEOUT: {
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
									new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							isResultHandled = true;
							break;
						}
						case SOCKET_TIMEOUT: {
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
									new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							isResultHandled = true;
							break;
						}
						// These codes leave isResultHandled false and displayError as the server's
						// localized text, so the shared dialog below shows that text as it is.
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case EMAIL_FORMAT_NOT_VALID:
						case PROFILE_NOT_FOUND:
						case PROFILE_NOT_MATCH:
						case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
						case SEND_SMS_FAILED: 
						case INPUT_VALUE_NOT_COMPLETED:
						case GET_EXCEPTION_FORM_FD : {
							break;
						}
						case NO_INTERNET: {
							showErrorDialog(R.string.dialog_error_not_connected,
									new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							isResultHandled = true;
							break;
						}
						
						// When the server gives no text, for example null or "", the generic error
						// string is used instead.
						default: {
							if(detailError != null && !detailError.equals("")){
								displayError = detailError;
							}else{
								displayError = getString(R.string.dialog_error_general_api_default_error);
							}
							break;
						}
						}
						// Every case not handled above gets one dialog with the user message and a
						// detail line that includes the server's internal message; closing it
						// finishes the screen.
						if(!isResultHandled){
							Log.e("testing", "SettingsP2PModificationActivity, updateP2PReceiver fail to get p2p receiver" );
							showErrorDialog(displayError,
									"Call P2PReceiverSetting API fail" + "\nserver msg= " + internalError,
									new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}
					}else{
						Log.e("testing", "SettingsP2PModificationActivity, updateP2PReceiverTask callAPI result return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error,
								"updateP2PReceiverTask return null",
								new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						
					}
					}catch(NullPointerException e){
						Log.e("testing", "SettingsP2PModificationActivity, updateP2PReceiverTask, catch nullPointerExxception");
						showErrorDialog(R.string.dialog_error_general_api_default_error,
							"SettingsP2PModificationActivity, updateP2PReceiverTask, nullPointerExxception",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
								});
					}
					
				// This runs after every path, including the caught exception, so the loading
				// dialog never stays open.
				dismissProgressDialog();
			};
		}.execute();
	}

	/**
	 * The class is an inner class so that doInBackground can call the activity's manager. The API
	 * call runs off the UI thread.
	 */
	private class UpdateP2PReceiverTask extends AsyncTask<Void, Void, P2PReceiverSettingResult>{
		private CardInfo cardInfo;
		private boolean isP2PReceiverChecked;
		
		public UpdateP2PReceiverTask(CardInfo cardInfo, boolean isP2PReceiverChecked) {
			super();
			this.cardInfo = cardInfo;
			this.isP2PReceiverChecked = isP2PReceiverChecked;
		}
		@Override
		protected P2PReceiverSettingResult doInBackground(Void... params) {
			// The card's identity type and encrypted data identify the card, and the boolean is
			// the new receiver setting.
			return manager.updateP2PReceiver(cardInfo.getAPIUserIdentityType(), cardInfo.getEncryptedCardInfo(), isP2PReceiverChecked);
		}
	}

	/**
	 * Titles requested by the parent are ignored, so this method sets no title on this screen.
	 */
	@Override
	protected void setActionBarTitle(String title) {
		return;
	}
}
