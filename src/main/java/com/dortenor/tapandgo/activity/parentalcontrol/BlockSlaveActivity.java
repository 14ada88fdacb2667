/*
 * Blocks a slave account once the user passes a PIN check. onCreate sets the PIN request code and
 * forces the check, injects the manager through a Dagger object graph, and reads the slave account
 * from the launching intent. When the PIN result comes back OK, onActivityResult RSA-encrypts the
 * account's type, user id and masked PAN, and starts a background task with the master account id.
 * The task shows a progress dialog and calls the manager's block API off the main thread. It then
 * either finishes with RESULT_OK or shows an error dialog whose button finishes the activity.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager;
import com.dortenor.tapandgo.api.model.BlockAccountResultV2;
import com.dortenor.tapandgo.module.BlockSlaveActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class BlockSlaveActivity extends AbstractPINActivity
{
	/**
	 * Request code for the PIN check; onActivityResult acts only when it sees this value.
	 */
	private final int REQUEST_CODE_VALIDATE_PIN = 4001;
	public static final String KEY_SLAVE_ACCOUNT = "KEY_SLAVE_ACCOUNT";
	
	@Inject
	BlockSlaveActivityManager manager;
	
	SlaveAccount slaveAccount;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Both calls come before super.onCreate, so the request code and forced check are in place
		// when the parent's onCreate runs.
		setRequestCode(REQUEST_CODE_VALIDATE_PIN);
		forcePinCheck();
		
		super.onCreate(savedInstanceState);
		
		getWindow().setWindowAnimations(0);
		// Injection fills manager, which the background task uses later; it must happen before any
		// block call.
		ObjectGraph.create(new BlockSlaveActivityModule(thisContext)).inject(this);
		
		// The caller passes the account as a Serializable extra under KEY_SLAVE_ACCOUNT.
		slaveAccount = (SlaveAccount) getIntent().getSerializableExtra(KEY_SLAVE_ACCOUNT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_CODE_VALIDATE_PIN:
			// Any other result, such as a cancelled PIN entry, logs and closes the screen without
			// calling the block API.
			if (resultCode == RESULT_OK) 
				blockSlaveAccount(slaveAccount);
			else
			{
				Log.e("testing", "UnblockSlaveActivity, onActivityResult, PIN validate fail");
				finish();
			}
			
			break;
		}
	}
	
	/**
	 * Returns at once; the result is handled later in BlockSlaveAccountTask.onPostExecute on the
	 * main thread.
	 */
	private void blockSlaveAccount(SlaveAccount slaveAccount)
	{
		(new BlockSlaveAccountTask(CommonUtilities.rsaEncryptData(slaveAccount.getType(),slaveAccount.getUserId(), slaveAccount.getMaskedPan()),
				ParentalCtrlInfoRetriever.getInstance().getAccountId())) .execute();
	}
	
	private class BlockSlaveAccountTask extends AsyncTask<Void, Void, BlockAccountResultV2>
	{
		String encryptedCardInfo, masterAccountId;
		
		public BlockSlaveAccountTask(String encryptedCardInfo, String masterAccountId)
		{
			this.encryptedCardInfo = encryptedCardInfo;
			this.masterAccountId = masterAccountId;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProgressDialog("", getString(R.string.dialog_progress_loading));
		}
		
		@Override
		protected BlockAccountResultV2 doInBackground(Void... params)
		{
			// Runs on a worker thread; a null result is handled in onPostExecute.
			return manager.callBlockAccountApi(this.encryptedCardInfo, this.masterAccountId);
		}
		
		@Override
		protected void onPostExecute(BlockAccountResultV2 blockAccountResult)
		{
			super.onPostExecute(blockAccountResult);
			
			dismissProgressDialog();
			
			try
			{
				if(blockAccountResult!=null)
				{
					// Despite its name, chiMsg holds the Chinese message only when the default
					// locale string starts with the Chinese language code (for example "zh_HK"
					// starts with "zh"); otherwise it holds the English message.
					String chiMsg = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? blockAccountResult.getChiMsg() : blockAccountResult.getEngMsg();
					String serverMsg = blockAccountResult.getInternalMsg();
					
					switch (blockAccountResult.getResultCode())
					{
						// Unlisted result codes swap an empty or null message for a generic error
						// string, then fall through to the listed error cases.
						default:
							if(chiMsg==null || chiMsg.equals(""))
								chiMsg = getString(R.string.dialog_error_general_api_default_error);
							// falls through: the listed error codes show the server message as is
						case BAD_REQUEST:
						case GET_EXCEPTION_FORM_FD:
						case INPUT_VALUE_NOT_COMPLETED:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case SIGNATURE_NOT_MATCH:
							Log.e("testing", "callBlockAccountApi fail");
						
							// The second argument adds the server's internal message to the text
							// shown in the dialog.
							showErrorDialog(chiMsg, 
									"callBlockAccountApi fail" + "\n" + "server msg= " + serverMsg,
									new View.OnClickListener()
				                    {
										@Override
										public void onClick(View v)
										{
											finish();
										}
				                    });
							
							break;
							
						// Timeouts and lost connectivity show local strings and ignore the
						// server's messages.
						case CONNECTION_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), 
									new View.OnClickListener()
				                    {
										@Override
										public void onClick(View v)
										{
											finish();
										}
				                    });
				
							break;
				
						case SOCKET_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), 
									new View.OnClickListener()
				                    {
										@Override
										public void onClick(View v)
										{
											finish();
										}
				                    });
				
							break;
						
						case NO_INTERNET:
							showErrorDialog(R.string.dialog_error_not_connected, 
									new View.OnClickListener()
				                    {
										@Override
										public void onClick(View v)
										{
											finish();
										}
				                    });
				
							break;
						
						case SUCCESS:
							// RESULT_OK tells the caller the account was blocked.
							setResult(RESULT_OK);
							finish();
							
							break;
					}
				}
				else
				{
					// A null result takes the same generic-error path, and closing the dialog
					// finishes the activity.
					Log.e("testing", "BlockSlaveAccountTask return null");
					showErrorDialog(R.string.dialog_error_general_api_default_error,
							"callBlockAccountApi fail",
			                new View.OnClickListener()
			                {
								@Override
								public void onClick(View v)
								{
									finish();
								}
			                });
				}
			}
			catch(NullPointerException e)
			{
				// An exception thrown while the result is handled is caught here and also ends in
				// a generic error dialog that finishes the activity.
				Log.e("testing", "BlockSlaveAccountTask, onPostExecute, catch", e);
				showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
		                new View.OnClickListener()
		                {
							@Override
							public void onClick(View v)
							{
								finish();
							}
		                });
			}
			catch (IllegalStateException e)
			{
				Log.e("testing", "BlockSlaveAccountTask, onPostExecute, catch", e);
				showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
		                new View.OnClickListener()
		                {
							@Override
							public void onClick(View v)
							{
								finish();
							}
		                });
			}
		}
	}
}
