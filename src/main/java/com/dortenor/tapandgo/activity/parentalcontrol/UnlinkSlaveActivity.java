/*
 * Drives the unlinking of one slave account after a PIN check. An accepted PIN leads to a secure
 * element connection, serviceConnected wires the MPP controller and reads the card, and a
 * successful card read starts the unlink API call. A successful unlink is followed by a card info
 * API call, whose account relationship is stored in ParentalCtrlInfoRetriever before the activity
 * finishes with RESULT_OK. cardInfoObject is shared state: the card read sets it and both
 * background tasks read it, which is why they are only started after that read succeeds. Unlink
 * errors show a dialog and finish, while any failure of the follow-up status check still finishes
 * with RESULT_OK through checkCardStateFailAction.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UnlinkAccountResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.UnlinkSlaveActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Validates the PIN, then unlinks a slave account from the master account
 * and refreshes the account relationship.
 */
public class UnlinkSlaveActivity extends AbstractPINActivity {

	/**
	 * Passed to setRequestCode in onCreate and matched in onActivityResult to recognise the PIN
	 * validation result.
	 */
	private final int REQUEST_CODE_VALIDATE_PIN = 4001;
	public static final String KEY_SLAVE_ACCOUNT = "KEY_SLAVE_ACCOUNT";
    /**
     * Intent extra holding the slave's number. It defaults to -1 when absent, and only the value 1
     * makes checkCardStateFailAction clear the stored relation.
     */
    public static String KEY_SLAVE_ACCOUNT_NUMBER = "KEY_SLAVE_ACCOUNT_NUMBER";
	private CardInfo cardInfoObject;
	
	@Inject
	MPPControllerImpl mppController;
	
	@Inject
	UnlinkSlaveActivityManager manager;
	
	private SlaveAccount slaveAccount;
	private int slaveNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The PIN result is expected back in onActivityResult under this request code; both calls
		// come before super.onCreate.
		setRequestCode(REQUEST_CODE_VALIDATE_PIN);
    	forcePinCheck();
    	
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
        // Injection fills mppController and manager, which serviceConnected and both background
        // tasks depend on.
        ObjectGraph.create(new UnlinkSlaveActivityModule(thisContext)).inject(this);

		// slaveAccount supplies the slave account id that unlinkSlaveAccount sends to the server.
		slaveAccount = (SlaveAccount)getIntent().getSerializableExtra(KEY_SLAVE_ACCOUNT);
        slaveNumber = getIntent().getIntExtra(KEY_SLAVE_ACCOUNT_NUMBER, -1);
	}

	@Override
	public void serviceConnected(SEService seService) {
		// Dismisses the progress dialog opened in onActivityResult when the PIN was accepted;
		// getCardDetail shows its own dialog.
		dismissProgressDialog();

		super.serviceConnected(seService);
		// The controller gets the MPP application and engine before getCardDetail hands it to the
		// card read task.
		mppController.setMPPApplication(getMPPApplication());
		mppController.setMPPEngine(getMPPEngine());
		
		getCardDetail();
	}

	private void getCardDetail() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}
			
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// Stored before unlinkSlaveAccount runs, because both it and GetCardInfoTask read
				// its encrypted card info.
				cardInfoObject = cardInfo;
				unlinkSlaveAccount();
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				// On a failed card read nothing is unlinked, and closing the error dialog acts as
				// a Back press.
				showErrorDialog(errorMsg, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
				dismissProgressDialog();
			}
		}.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Validate PIN
		case REQUEST_CODE_VALIDATE_PIN:
			// A rejected or cancelled PIN finishes without touching the secure element or the
			// server.
			if (resultCode == RESULT_OK) {
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
				connectToSE();
			} else {
				Log.e("testing", "UnlinkSlaveActivity, onActivityResult, PIN validate fail");
				finish();
			}
			break;
		}
	}

	private void unlinkSlaveAccount() {
		// Sends the RSA encrypted card info, the master account id held by
		// ParentalCtrlInfoRetriever and the slave's account id.
		new UnlinkSlaveAccountTask(cardInfoObject.getRsaEncryptedCardInfoV2(), ParentalCtrlInfoRetriever.getInstance().getAccountId(), slaveAccount.getAccountId()){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			
			@Override
			protected void onPostExecute(UnlinkAccountResultV2 result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				
				try
				{
					if(result != null)
					{
						String frontMsg = "";
						// Picks the Chinese server message when the default locale string begins
						// with the Chinese language code (for example "zh_HK"), and the English
						// one otherwise.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
							frontMsg = result.getChiMsg();
						else
							frontMsg = result.getEngMsg();
						
						String backMsg = result.getInternalMsg();
						
						switch(result.getResultCode())
						{
						// Only a successful unlink goes on to refresh the account relationship;
						// timeouts and no-internet show a fixed message and return.
						case SUCCESS:
							checkMasterStatus();
							return;
							
						case CONNECTION_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									finish();
								}
							});
							return;
							
						case SOCKET_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									finish();
								}
							});
							return;
							
						case NO_INTERNET:
							showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									finish();
								}
							});
							return;
						// These codes fall through to the shared dialog with the server's message
						// as is, even when it is empty. Any other code replaces an empty or null
						// message with the default error text.
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case GET_EXCEPTION_FORM_FD:
						case SIGNATURE_NOT_MATCH:
						case INPUT_VALUE_NOT_COMPLETED:
							break;
						default:
							if(frontMsg == null || frontMsg.equals(""))
							{
								frontMsg = getString(R.string.dialog_error_general_api_default_error);
							}
							break;
						}
						Log.e("testing", "callUnlinkAccountApi fail");
						// Shows the user message, with the internal server message as detail.
						// Dismissing it finishes without setting a result.
						showErrorDialog(frontMsg, "callUnlinkAccountApi fail\nserver msg= " + backMsg, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								finish();
							}
						});
					}
					else
					{
						Log.e("testing", "UnlinkSlaveAccountTask return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "callUnlinkAccountApi fail", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								finish();
							}
						});
					}
				}
				catch(NullPointerException e)
				{
					// A null pointer or illegal state while handling the result falls back to the
					// default error message and finishes.
					Log.e("testing", "UnlinkSlaveAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				}
				catch(IllegalStateException e)
				{
					Log.e("testing", "UnlinkSlaveAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				}
			}
		}.execute();
	}
	
	private void checkMasterStatus()
	{
		// Without a network the status check is skipped and treated as a failure. That still
		// reports RESULT_OK, because this method is only reached after a successful unlink.
		if (CommonUtilities.isConnectedToNetwork(thisContext)) {
			new GetCardInfoTask()
			{
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}
				
				@Override
				protected void onPostExecute(CardInfoResultV2 result) {
					super.onPostExecute(result);
					dismissProgressDialog();
					
					try
					{
						if(result != null)
						{
							String frontMsg = "";
							if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
								frontMsg = result.getChiMsg();
							else
								frontMsg = result.getEngMsg();
							
							String backMsg = result.getInternalMsg();
							
							switch(result.getResultCode())
							{
							case SUCCESS:
								// Copies the server's relationship into
								// ParentalCtrlInfoRetriever's value of the same name; any other
								// value leaves the stored relation unchanged.
								switch(result.getAccountRelationship())
								{
								case MASTER:
									ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
									break;
								case SLAVE:
									ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.SLAVE);
									break;
								case NONE:
									ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.NONE);
									break;
								}
								setResult(RESULT_OK);
								finish();
								break;
								
							case CONNECTION_TIMEOUT:
								checkCardStateFailAction();
								break;
								
							case SOCKET_TIMEOUT:
								checkCardStateFailAction();
								break;
								
							case NO_INTERNET:
								checkCardStateFailAction();
								break;
								
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case PROFILE_NOT_FOUND:
							case PROFILE_NOT_MATCH:
							case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
							case INPUT_VALUE_NOT_COMPLETED:
							case REJECTED_BY_FD:
							// Every non-success code, including ones not listed here, ends in
							// checkCardStateFailAction.
							default:
								if(frontMsg == null || frontMsg.equals(""))
								{
									frontMsg = getString(R.string.dialog_error_general_api_default_error);
								}
								Log.e("testing", "Call CardInfo API fail");
								checkCardStateFailAction();
								break;
							}
						}
						else
						{
							Log.e("testing", "GetCardInfoTask return null");
							checkCardStateFailAction();
						}
					}
					catch(NullPointerException e)
					{
						Log.e("testing", "GetCardInfoTask, onPostExecute, catch", e);
						checkCardStateFailAction();
					}
					catch(IllegalStateException e)
					{
						Log.e("testing", "GetCardInfoTask, onPostExecute, catch", e);
						checkCardStateFailAction();
					}
				}
			}.execute();
		} else {
			Log.e("testing", "GetCardInfoTask, no internet");
			checkCardStateFailAction();
		}
	}
	
	private void checkCardStateFailAction()
	{
		// When slaveNumber is 1, the relation is set to NONE without confirmation from the server.
		// Any other number, including the default -1, leaves it unchanged.
		if(slaveNumber == 1)
		{
			ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.NONE);
		}
		// RESULT_OK is still returned on this path, because the unlink call itself has already
		// succeeded.
		setResult(RESULT_OK);
		finish();
	}
	
	private class UnlinkSlaveAccountTask extends AsyncTask<Void, Void, UnlinkAccountResultV2> {
		String encryptedCardInfo;
		String masterAccountId;
		String slaveAccountId;
		
		public UnlinkSlaveAccountTask(String encryptedCardInfo, String masterAccountId, String slaveAccountId) {
			this.encryptedCardInfo = encryptedCardInfo;
			this.masterAccountId = masterAccountId;
			this.slaveAccountId = slaveAccountId;
		}
		
		@Override
		protected UnlinkAccountResultV2 doInBackground(Void... arg0) {
			// Runs on a background thread; onPostExecute treats a null return as a failure.
			return manager.callUnlinkAccountApi(this.encryptedCardInfo, this.masterAccountId, this.slaveAccountId);
		}
	} 
	
	private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
		@Override
		protected CardInfoResultV2 doInBackground(Void... args) {
			// Reads cardInfoObject when the task runs, so it relies on the earlier card read
			// having succeeded.
			return manager.callCardInfoApi(cardInfoObject.getRsaEncryptedCardInfoV2());
		}
	}
}
