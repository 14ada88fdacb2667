/*
 * Asks the user for the PIN of a plastic card and checks it against a server through the injected
 * manager. onCreate builds the view, injects the manager and controller, and starts the secure
 * element connection. serviceConnected then fetches the card info, which is kept in pcCardInfo and
 * read later by both the PIN check and the block check. A correct PIN returns RESULT_OK to the
 * calling activity, and a wrong PIN shows an error and asks the server whether the PIN is now
 * blocked. Blocked and reset cases start PINValidationControllerActivity at the matching step.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PINValidateForPlasticCardActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINValidateForPlasticCardActivity extends AbstractMPPActivity
{
	@Inject PINValidateForPlasticCardActivityManager manager;
	@Inject MPPControllerImpl mppController;
	
	@InjectView(R.id.editText_pin_validate_pin) EditText editTextPin;
	@InjectView(R.id.upper_layout) LinearLayout errorMsgContainer;
	@InjectView(R.id.button_pin_validate_submit) CustomButton btnSubmit;
	@InjectView(R.id.button_pin_reset) CustomButton btnReset;
	
	/**
	 * Set only in getCardInfoSuccess; VerifyPinTask and checkCardState read its RSA-encrypted card
	 * info, so both depend on the card info fetch having succeeded first.
	 */
	private CardInfo pcCardInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before super.onCreate, so any view lookup the superclass does there
		// finds these views.
		setContentView(R.layout.activity_pin_validate);
		super.onCreate(savedInstanceState);
		
		Log.d("testing", "PINValidateActivity, onCreate");
		
		setActionBarTitle(getResources().getString(R.string.title_activity_pinvalidate));
		
		// Fills manager and mppController; this has to happen before the click handlers or
		// getPlasticCardInfo use manager.
		ObjectGraph.create(new PINValidateForPlasticCardActivityModule(this)).inject(this);
		
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// pad the entered PIN with "00" before validating it
				String pin = editTextPin.getText().toString() + "00"; 
				// Only a PIN that passes the local checks is sent to the server; otherwise
				// validatePin shows its own error dialog.
				if (validatePin(pin))
					verifyPin(pin);
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				redirectToResetPIN();
			}
		});
		
		// serviceConnected dismisses this dialog after starting the card info fetch.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		closeSoftKeyboard();
	}

	@Override
	public void serviceConnected(SEService seService)
	{
		super.serviceConnected(seService);
		
		Log.v("testing", "PINValidateActivity, SEService connected");

		getPlasticCardInfo();
		dismissProgressDialog();
	}

	private void getPlasticCardInfo()
	{
		// The task reports through getCardInfoSuccess or getCardInfoFail.
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, null)
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo)
			{
				pcCardInfo = cardInfo;
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg)
			{
				// Closing the error dialog finishes this activity with RESULT_CANCELED to the
				// caller.
				showErrorDialog(errorMsg, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View view)
					{
						getIntent().putExtra("PIN_VALIDATE_RESULT", PINValidationControllerActivity.PINValidateActivityResult.SUCCESS);
						setResult(Activity.RESULT_CANCELED, getIntent());
						finish();
					}
				});
				
				dismissProgressDialog();
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A RESULT_OK from the background-timeout PIN validation request also counts as a
		// successful validation; other requests and results only reach the superclass.
		if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION) 
	    {
	         if (resultCode == RESULT_OK) 
	        	 returnValidateSuccessResultToSourceActivity();
	    }
	}

	/**
	 * Runs the length check and then the format check from PINUtilities on the padded PIN. Returns
	 * true only when both pass; otherwise it shows an error and returns false.
	 */
	private boolean validatePin(String pin)
	{
		// Used only as the number formatted into the wrong-length message.
		int PIN_LEN = 6;
		if (pin != null)
		{
			if (PINUtilities.validatePinLength(pin))
			{
				if (PINUtilities.validatePinFormat(pin))
				{
					Log.v("testing", "PIN validate!");
					return true;
				}
				else
				{
					Log.e("testing", "PIN format wrong");
					
					showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
					// Both failure branches that have text clear the field and bring the keyboard
					// back for another try.
					clearEditText();
				}	
			}
			else
			{
				Log.e("testing", "PIN length wrong");
				
				showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), PIN_LEN), null);
				clearEditText();
			}
		}
		else
		{
			Log.e("testing", "inputted PIN null");
			
			// A null PIN reuses the wrong-length message but leaves the field as it is.
			showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), PIN_LEN), null);
		}
		
		return false;
	}

	/**
	 * Runs VerifyPinTask off the UI thread and handles its result in onPostExecute on the UI
	 * thread, with a progress dialog shown in between.
	 */
	private void verifyPin(String pin)
	{
		new VerifyPinTask(pin)
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
			}

			@Override
			protected void onPostExecute(VerifyPinResultV2 result)
			{
				super.onPostExecute(result);
				
				dismissProgressDialog();
				
				try 
				{
					if (result != null)
					{
						// set error msg from web service API response
						String msg = null;
						// Locale.CHINESE.toString() is "zh", so a default locale such as zh_TW or
						// zh_CN picks the Chinese server message, and any other locale picks the
						// English one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
							msg = result.getChiMsg();
						else
							msg = result.getEngMsg();
						
						// debug msg from web service API response
						String internalMsg = result.getInternalMsg();
						
						switch (result.getResultCode())
						{
							case SUCCESS:
								Log.d("testing", "result.getResponseResultCode() " + result.getResponseResultCode());
								returnValidateSuccessResultToSourceActivity();
								break;
								
							// A wrong PIN may have used up the last attempt, so the card state is
							// checked next; a block found there starts the PIN block step.
							case PIN_NOT_CORRECT:
								showInvalidPINMsg();
								showRetryCountWarnMsg(0);
								checkCardState();
								break;
								
							case EXCESS_PIN_FAILURE_LIMIT:
								returnPINBlockedResultToSourceActivity();
								break;
							
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
								
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;
								
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;	
							// These codes show the server message as it is, even if it is null or
							// empty, while the default branch below swaps in a generic message.
							case PSG_PROFILE_NOT_FOUND:
							case BAD_REQUEST:
							case PSG_NO_RESPONSE:
							case INPUT_VALUE_NOT_COMPLETED:
								Log.e("testing", "Call VerifyPin API fail");
								showErrorDialog(msg, "Call VerifyPin API fail\nserver msg= " + internalMsg, null);
								break;
							default:
								if (msg == null || msg.equals(""))
									msg = getString(R.string.dialog_error_general_api_default_error);
								Log.e("testing", "Call VerifyPin API fail");
								showErrorDialog(msg, "Call VerifyPin API fail\nserver msg= " + internalMsg, null);
								break;
						}
					}
					else
					{
						Log.e("testing", "verifyPin return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "Call VerifyPin API fail", null);
					}
				}
				catch (NullPointerException e)
				{
					// A NullPointerException or IllegalStateException while handling the result
					// ends in the generic error dialog instead of a crash.
					Log.d("testing","VerifyPinTask, onPostExecute, catch");
					
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				catch (IllegalStateException e)
				{
					Log.d("testing","VerifyPinTask, onPostExecute, catch");
					
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
			}
		}.execute();
	}

	private void checkCardState()
	{
		// Asks the server about the card's PIN block state; the task reports through
		// onPcPinBlocked, onPcPinNotBlocked or onPcPinBlockCheckFail.
		new CheckPcPinBlockAsyncTask(manager, pcCardInfo.getRsaEncryptedCardInfoV2())
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(CardInfoResultV2 result)
			{
				dismissProgressDialog();
				
				super.onPostExecute(result);
			}

			@Override
			public void onPcPinBlocked()
			{
				returnPINBlockedResultToSourceActivity();
			}

			// An unblocked PIN needs no action here: the invalid PIN dialog is already showing and
			// the user can try again.
			@Override
			public void onPcPinNotBlocked()
			{

			}

			// Follows the same error mapping as verifyPin, with CardInfo-specific codes in the
			// group that shows the server message unchanged.
			@Override
			public void onPcPinBlockCheckFail(CardInfoResultV2 result)
			{
				try
				{					
					if (result != null)
					{
						// error msg from web service API response
						String msg = null;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
							msg = result.getChiMsg();
						else
							msg = result.getEngMsg();
						
						// debug msg from web service API response
						String internalMsg = result.getInternalMsg();
						
						switch (result.getResultCode())
						{
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
								
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;
								
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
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
								Log.e("testing", "Call CardInfo API fail");
									
								showErrorDialog(msg, "Call CardInfo API fail\nserver msg= " + internalMsg, null);
								break;
							// Only this branch falls back to the generic message when the server
							// sent none.
							default:
								if (msg == null || msg.equals(""))
									msg = getString(R.string.dialog_error_general_api_default_error);

								Log.e("testing", "Call CardInfo API fail");
									
								showErrorDialog(msg, "Call CardInfo API fail\nserver msg= " + internalMsg, null);
								break;
						}
					}
					else
					{
						Log.e("testing", "CardInfoResultV2 return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
					}
				}
				catch (NullPointerException e)
				{
					Log.d("testing","CardInfoTask, onPostExecute, catch");
					
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				catch (IllegalStateException e)
				{
					Log.d("testing","CardInfoTask, onPostExecute, catch");
					
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
			}
		}.execute();
	}
	
	/**
	 * Holds the padded PIN to send; doInBackground runs on a worker thread and reads both manager
	 * and pcCardInfo from the outer activity.
	 */
	private class VerifyPinTask extends AsyncTask<Void, Void, VerifyPinResultV2>
	{
		String pin = null;
		
		public VerifyPinTask(String pin)
		{
			this.pin = pin;
		}

		@Override
		protected VerifyPinResultV2 doInBackground(Void... params)
		{		
			return manager.verifyPin(pcCardInfo.getRsaEncryptedCardInfoV2(), pin);
		}
	} 

	private void returnValidateSuccessResultToSourceActivity()
	{
		// return the successful validation result to the calling activity
		getIntent().putExtra("PIN_VALIDATE_RESULT", PINValidationControllerActivity.PINValidateActivityResult.SUCCESS);
		setResult(Activity.RESULT_OK, getIntent());
		// Resets the shared Timer instance once the PIN is accepted, then finishes so the caller
		// receives the RESULT_OK intent.
		Timer.getTimer().resetTimer();
		finish();
	}
	
	/**
	 * Starts the controller activity at its PIN_BLOCK step; finish is not called, so this activity
	 * stays below it.
	 */
	private void returnPINBlockedResultToSourceActivity() {
		
		Intent i = new Intent(thisContext, PINValidationControllerActivity.class);
		i.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
		startActivity(i);
	}
	
	/**
	 * Works like the block case but starts at the PIN_RESET step, and is reached from the reset
	 * button.
	 */
	private void redirectToResetPIN() {
        Intent i = new Intent(thisContext, PINValidationControllerActivity.class);
        i.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_RESET);
        startActivity(i);
	}
	
	private void showRetryCountWarnMsg(int retryCount)
	{
		// only shows the warning container; the retry count is not used
		errorMsgContainer.setVisibility(View.VISIBLE);
	}
	
	private void showInvalidPINMsg()
	{
		showErrorDialog(getString(R.string.pin_validate_invalid_msg), null);
	}
	
	/**
	 * Empties the PIN field and focuses it with the keyboard requested, ready for a new entry.
	 */
	private void clearEditText()
	{
		editTextPin.setText("");
		setEditTextFocusAndRequestKeyboard(editTextPin);
	}
}
