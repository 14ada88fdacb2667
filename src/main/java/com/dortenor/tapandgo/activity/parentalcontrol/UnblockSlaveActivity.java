/*
 * Screen that asks for the user's PIN and, once the PIN is accepted, sends a request to unblock
 * the slave account passed in the Intent. onCreate sets the PIN request code and forces the check,
 * injects the manager and reads the account. onActivityResult starts the unblock only when the PIN
 * step returns RESULT_OK. The API call runs off the UI thread in an AsyncTask. onPostExecute then
 * turns the result code into either a successful finish or an error dialog whose button finishes
 * the activity.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager;
import com.dortenor.tapandgo.api.model.UnblockAccountResultV2;
import com.dortenor.tapandgo.module.UnblockSlaveActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class UnblockSlaveActivity extends AbstractPINActivity {

	public static final String KEY_SLAVE_ACCOUNT = "KEY_SLAVE_ACCOUNT";
	/**
	 * Identifies the PIN validation result among the results that reach onActivityResult.
	 */
	private final int REQUEST_CODE_VALIDATE_PIN = 4001;
	
	@Inject UnblockSlaveActivityManager manager;
	
	/**
	 * Read in onCreate from the KEY_SLAVE_ACCOUNT extra. It is null if the extra is absent.
	 */
	SlaveAccount slaveAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The request code and forced check are set before super.onCreate, so they are in place
		// when the parent's onCreate runs.
		setRequestCode(REQUEST_CODE_VALIDATE_PIN);
		forcePinCheck();
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		// A new graph is built for each activity instance from thisContext. inject fills manager
		// through the generated adapter.
		ObjectGraph objectGraph = ObjectGraph.create(new UnblockSlaveActivityModule(thisContext));
		objectGraph.inject(this);
		slaveAccount = (SlaveAccount) getIntent().getSerializableExtra(KEY_SLAVE_ACCOUNT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_VALIDATE_PIN){
			if(resultCode == RESULT_OK){
				unblockSlaveAccount(slaveAccount);
			}else{
				Log.e("testing", "UnblockSlaveActivity, onActivityResult, PIN validate fail");
				finish();
			}
		}
	}

	private void unblockSlaveAccount(SlaveAccount account){
		// Type, user id and masked PAN are encrypted together into one string. The master account
		// id from the ParentalCtrlInfoRetriever singleton is sent alongside it.
		String encryptedCardInfo = CommonUtilities.rsaEncryptData(account.getType(), account.getUserId(), account.getMaskedPan());
		new UnblockSlaveAccountTask(encryptedCardInfo, ParentalCtrlInfoRetriever.getInstance().getAccountId()) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shown on the UI thread before doInBackground starts, and dismissed first thing
				// in onPostExecute.
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			
			@Override
			protected void onPostExecute(UnblockAccountResultV2 result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				try{
					if(result != null){
						String errorMessage = null;
						// For example, a default locale of "zh_TW" starts with "zh" and gets the
						// Chinese text, while "en_US" gets the English text.
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
							errorMessage = result.getChiMsg();
						}else{
							errorMessage = result.getEngMsg();
						}
						String serverMsg = result.getInternalMsg();
						switch (result.getResultCode()) {
						case SUCCESS:
							// This is the only path that sets RESULT_OK. Every other path finishes
							// with the caller seeing the default cancelled result.
							setResult(RESULT_OK);
							finish();
							break;

						// Network failures show fixed local strings and ignore the server's
						// message.
						case NO_INTERNET:
							showErrorDialog(R.string.dialog_error_not_connected, new android.view.View.OnClickListener(){
								public void onClick(android.view.View v) {
									finish();
								}
							});
							break;
							
						case CONNECTION_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new android.view.View.OnClickListener(){
								public void onClick(android.view.View v) {
									finish();
								}
							});
							break;
							
						case SOCKET_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new android.view.View.OnClickListener(){
								public void onClick(android.view.View v) {
									finish();
								}
							});
							break;
							
						default:
							// An unlisted code with a missing or empty localized message falls
							// back to the generic error text.
							if(errorMessage == null || errorMessage.equals("")){
								errorMessage = getString(R.string.dialog_error_general_api_default_error);
							}
							// falls through: the listed codes show the server message as it is
						case BAD_REQUEST:
						case PSG_NO_RESPONSE:
						case GET_EXCEPTION_FORM_FD:
						case SIGNATURE_NOT_MATCH:
						case NOT_FOUND:
						case INPUT_VALUE_NOT_COMPLETED:
							Log.e("testing", "callUnblockAccountApi fail");
							// The second argument carries the server's internal message as extra
							// detail next to the localized text.
							showErrorDialog(errorMessage, "callUnblockAccountApi fail\nserver msg= " + serverMsg, new android.view.View.OnClickListener() {
								public void onClick(android.view.View v) {
									finish();
								}
							});
							
							break;
						}
					}else{
						// A null result means no response object came back from the manager, so
						// the generic error is shown.
						Log.e("testing", "UnblockSlaveAccountTask return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "callUnblockAccountApi fail", new android.view.View.OnClickListener() {
							public void onClick(android.view.View v) {
								finish();
							}
						});
					}
				}catch(NullPointerException e){
					// A null pointer or illegal state hit while reading the result or showing a
					// dialog ends in the same generic error dialog.
					Log.e("testing", "UnblockSlaveAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new android.view.View.OnClickListener() {
						public void onClick(android.view.View v) {
							finish();
						}
					});
				} catch (IllegalStateException e) {
					Log.e("testing", "UnblockSlaveAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new android.view.View.OnClickListener() {
						public void onClick(android.view.View v) {
							finish();
						}
					});
				}
			}
		}.execute();
	}
	
	/**
	 * Inner class, so doInBackground uses the enclosing activity's injected manager. The card info
	 * and master id are fixed at construction.
	 */
	private class UnblockSlaveAccountTask extends AsyncTask<Void, Void, UnblockAccountResultV2>{
		String encryptedCardInfo;
		String masterAccountId;
		
		public UnblockSlaveAccountTask(String encryptedCardInfo, String masterAccountId){
			this.encryptedCardInfo = encryptedCardInfo;
			this.masterAccountId = masterAccountId;
		}
		
		@Override
		protected UnblockAccountResultV2 doInBackground(Void... params) {
			// Runs on a background thread. manager must already be injected by onCreate.
			return manager.callUnblockAccountApi(encryptedCardInfo, masterAccountId);
		}
	}
}
