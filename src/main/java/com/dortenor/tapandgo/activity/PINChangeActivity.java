/*
 * Screen that lets the user change the MPP PIN kept on the secure element, which is reached
 * through SEService. onCreate injects manager and mppController, shows a progress dialog and asks
 * for the SE connection. serviceConnected then gives mppController the application and engine and
 * runs a card-state check, which reads the retry count, opens the PIN-block flow or closes the
 * screen. Submitting pads and validates the three entries, then runs ChangeMPPPINTask and turns
 * its status into dialogs, a retry warning or the block flow. Each card call runs in an AsyncTask
 * whose onPreExecute shows a progress dialog and whose onPostExecute dismisses it, and a
 * successful return from the block flow repeats the card-state check.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINChangeActivityManager;
import com.dortenor.tapandgo.module.PINChangeActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinChangeResult;
import com.dortenor.tapandgo.simcard.model.MPPPinChangeResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINChangeActivity extends AbstractMPPActivity
	{
		/**
		 * Filled by the ObjectGraph injection in onCreate and null before it; all three background
		 * tasks and serviceConnected read these two fields.
		 */
		@Inject PINChangeActivityManager manager;
		@Inject MPPControllerImpl mppController;
		@InjectView(R.id.editText_pin_change_old_pin)
		EditText editTextOldPin;
		@InjectView(R.id.editText_pin_change_new_pin)
		EditText editTextNewPin;
		@InjectView(R.id.editText_pin_change_retype_pin)
		EditText editTextRetypePin;
		@InjectView(R.id.header)
		LinearLayout errorMsgHeader;
		@InjectView(R.id.textView_pin_change_error_msg)
		TextView textViewErrorMsg;
		@InjectView(R.id.button_pin_change_submit)
		CustomButton buttonSubmit;
		@InjectView(R.id.button_pin_change_cancel)
		CustomButton buttonCancel; 
		
		/**
		 * Passed to startActivityForResult in goToPINBlock so onActivityResult can tell the return
		 * from the block flow.
		 */
		private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE = 5001; 
		
		@Override 
		protected void onCreate(Bundle savedInstanceState)
			{
				setContentView(R.layout.activity_pin_change);
				super.onCreate(savedInstanceState);
				setActionBarHomeAsUp(); 
				setActionBarTitle(getResources().getString(R.string.title_activity_pinchange)); 
				// Must run before startInitActivity, because the connection callback and the tasks
				// it starts use manager and mppController.
				ObjectGraph.create(new PINChangeActivityModule(PINChangeActivity.this)).inject(PINChangeActivity.this); 
				startInitActivity(); 
			} 
		
		@Override 
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				// Results for other request codes get only the superclass handling.
				if(requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE)
					{
						//PINValidationControllerActivity return
						if(resultCode == Activity.RESULT_OK)
							{
								Log.d("testing", "PINChangeActivity, onActivityResult, PIN reset success after init"); 
								// The PIN was reset, so the card state is read again; state 0, 2
								// or 4 then leads to the retry count check.
								checkMPPCardState(); 
							} 
						else
							{
								//PIN reset not completed, close this screen
								Log.d("testing", "PINChangeActivity, onActivityResult, PIN reset fail"); 
								finish(); 
							} 
					} 
			}
		
		private void startInitActivity()
			{
				Log.d("testing", "PINChangeActivity, startInitActivity, start to init the activity"); 
				// This dialog stays up until serviceConnected dismisses it.
				showProgressDialog("", getString(R.string.dialog_progress_connect_se)); 
				connectToSE(); 
				initUIElements(); 
			} 
		
		private void initUIElements()
			{
				//init button-submit
				buttonSubmit.setOnClickListener(new OnClickListener()
								{
									//append "00" to each entered PIN before validation and sending to the MPP SE
									@Override 
									public void onClick(View v)
										{
											// The code pads every entry with "00" before checking
											// it, so typing "1234" yields "123400"; the length
											// rules in PINUtilities therefore count the two extra
											// characters.
											String oldPin = editTextOldPin.getText().toString()+"00", 
													newPin = editTextNewPin.getText().toString()+"00", 
													retypePin = editTextRetypePin.getText().toString()+"00"; 
											// validate has already shown its dialog, so on failure
											// this only clears all three fields and moves focus
											// back to the old PIN.
											if(!validate(oldPin, newPin, retypePin))
												{
													clearEditText(); 
												} 
											else
												{
													changeMPPPin(oldPin, newPin); 
												}
										} 
								}); 
				//init button-cancel
				buttonCancel.setOnClickListener(new OnClickListener()
								{
									@Override 
									public void onClick(View v)
										{
											// Cancel behaves exactly like the back key.
											onBackPressed(); 
										}
								});
			} 

		
		private void changeMPPPin(String oldPin, String newPin)
			{
				// Each character becomes one US-ASCII byte, so "123400" becomes six bytes sent to
				// the card.
				byte[] oldPIN_byteArray = null, newPIN_byteArray = null; 
				try
					{
						oldPIN_byteArray = oldPin.getBytes("US-ASCII");
						newPIN_byteArray = newPin.getBytes("US-ASCII"); 
					} 
				catch (UnsupportedEncodingException e)
					{
						// If the encoding fails, an error dialog whose button closes the screen is
						// shown, and the return stops before any card command is sent.
						Log.e("testing", "changeMPPPin, UnsupportedEncodingException", e); 
						showErrorDialog(R.string.dialog_error_general_app_error, "UnsupportedEncodingException", new OnClickListener() 
							{
								@Override 
								public void onClick(View v)
									{
										finish(); 
									}
							});
						return; 
					} 
				final byte[] oldPIN_byteArray_ = oldPIN_byteArray, newPIN_byteArray_ = newPIN_byteArray; 
				// The anonymous subclass adds only UI handling; the PIN change itself runs in
				// ChangeMPPPINTask.doInBackground on a worker thread.
				new ChangeMPPPINTask(oldPIN_byteArray_, newPIN_byteArray_){
						
						@Override 
						protected void onPreExecute()
							{
								super.onPreExecute();
								showProgressDialog("", getString(R.string.dialog_progress_loading)); 
							} 
						
						@Override 
						protected void onPostExecute(MPPPinChangeResult result)
							{
								super.onPostExecute(result);
								if(result != null)
									{
										BasePinChangeResult.PinChangeStatus status = result.getStatus();
										if(status != null)
											{
												switch(status)
													{
														case CHANGE_SUCCESS:
															Log.v("testing", "changeMPPPin, ChangeMPPPINTask, CHANGE_SUCCESS");
															// The keyboard is closed before the success dialog,
															// and that dialog's button finishes the screen.
															closeSoftKeyboard(); 
															showErrorDialog(R.string.activity_pin_change_success_msg, new OnClickListener(){
																	//finish the PIN change activity directly after PIN change success
																	@Override 
																	public void onClick(View v)
																		{
																			finish();
																		} 
															});
															break; 
														case VERIFY_FAIL:
															Log.e("testing", "changeMPPPin, ChangeMPPPINTask, VERIFY_FAIL"); 
															// A failed verify with no retries left is handled
															// like PIN_BLOCKED. With 2 left, the fail dialog and
															// the warning banner are shown; with 0, the banner
															// is hidden and the block dialog leads to
															// goToPINBlock.
															if(result.getRetryRemain() <= 0)
																{
																	hideRetryCountWarnMsg(); 
																	showErrorDialog(R.string.activity_pin_change_block_msg, new OnClickListener() {
																			@Override 
																			public void onClick(View v)
																				{
																					goToPINBlock(); 
																				}
																	});
																} 
															else
																{
																	showErrorDialog(R.string.activity_pin_change_fail_msg, null);
																	showRetryCountWarnMsg(result.getRetryRemain()); 
																} 
															break; 
														case PIN_BLOCKED:
															Log.e("testing", "changeMPPPin, ChangeMPPPINTask, PIN_BLOCKED"); 
															showErrorDialog(R.string.activity_pin_change_block_msg, new OnClickListener() {
																	@Override 
																	public void onClick(View v)
																		{
																			goToPINBlock(); 
																		}
															});
															break; 
														// COMMAND_FAIL, any status without its own case, a
														// null status and a null result all show the general
														// SE error and finish the screen.
														case COMMAND_FAIL:
															Log.e("testing", "changeMPPPin, ChangeMPPPINTask, COMMAND_FAIL"); 
															showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),"changeMPPPin, ChangePINTask, COMMAND_FAIL", new OnClickListener() {
																	@Override 
																	public void onClick(View v)
																		{
																			finish();
																		}
															});
															break; 
														default:
															showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),"changeMPPPin, ChangePINTask, default", new OnClickListener() {
																@Override 
																public void onClick(View v)
																	{
																		finish();	
																	}
															});
														break; 
													} 
											} 
										else
											{
												Log.e("testing", "changeMPPPin, ChangeMPPPINTask, status null");
												showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), "changeMPPPin, status null", new OnClickListener() {
													@Override 
													public void onClick(View v)
														{
															finish();
														}
												});
											} 
									} 
								else
									{
										Log.e("testing", "changeMPPPin, ChangeMPPPINTask, MPPPinChangeResult is null");
										showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),"changePin, ChangePINTask, MPPPinChangeResult is null", new OnClickListener() {
											@Override 
											public void onClick(View v)
												{
													finish();
												}
										});
									} 
								// Reached after every branch; the progress dialog closes even
								// while a result dialog stays open.
								dismissProgressDialog(); 
							} 
						
				}.execute(); 
			} 
		
		
		private void goToPINBlock()
			{
				// The START_STEP extra makes PINValidationControllerActivity begin at its
				// PIN_BLOCK step, and its result comes back to onActivityResult under request code
				// 5001.
				Intent intent = new Intent(thisContext, PINValidationControllerActivity.class); 
				intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
				startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE); 
			} 
		
		
		/**
		 * Stops at the first failed check, shows one dialog for it and returns false. The checks
		 * run in this order: nulls, old PIN length, old PIN format, new PIN length, new PIN
		 * format, and new PIN matching the retyped one. The new PIN is never compared with the old
		 * one, so reusing the same PIN passes.
		 */
		private boolean validate(String oldPin, String newPin, String retypePin)
			{
				if(oldPin == null || newPin == null || retypePin == null)
					{
						Log.e("testing", "PINChangeActivity, validate, inputted value null"); 
						showErrorDialog(getString(R.string.dialog_error_general_app_error), "PINChangeActivity, validate, inputted value null", null); 
						return false; 
					} 
				if(!PINUtilities.validatePinLength(oldPin))
					{
						Log.e("testing", "PINChangeActivity, validate, old pin length invalid"); 
						// The number 6 fills the placeholder in the length message; the real
						// length rule is in PINUtilities.validatePinLength.
						showErrorDialog(String.format(getString(R.string.activity_pin_change_error_msg_wrong_old_pin_length),6), null); 
						return false; 
					} 
				else if(!PINUtilities.validatePinFormat(oldPin))
					{
						Log.e("testing", "PINChangeActivity, validate, old pin format invalid"); 
						showErrorDialog(R.string.activity_pin_change_error_msg_wrong_old_pin_format, null); 
						return false; 
					} 
				else if(!PINUtilities.validatePinLength(newPin))
					{
						Log.e("testing", "PINChangeActivity, validate, new pin length invalid"); 
						showErrorDialog(String.format(getString(R.string.activity_pin_change_error_msg_wrong_new_pin_length),6), null); 
						return false; 
					} 
				else if(!PINUtilities.validatePinFormat(newPin))
					{
						Log.e("testing", "PINChangeActivity, validate, new pin format invalid"); 
						showErrorDialog(R.string.activity_pin_change_error_msg_wrong_new_pin_format, null); 
						return false; 
					} 
				else if(!newPin.equals(retypePin))
					{
						Log.e("testing", "PINChangeActivity, validate, pins inconsist"); 
						showErrorDialog(R.string.activity_pin_change_error_msg_inconsist_pin, null); 
						return false; 
					} 

				return true; 
			} 
		
		
		
		/**
		 * Reads the card state in the background and picks the next step from it, and it runs both
		 * after connecting and after a successful block-flow return.
		 */
		private void checkMPPCardState()
			{
				new CheckMPPCardStateTask(){
						
						@Override 
						protected void onPreExecute()
							{
								super.onPreExecute();
								showProgressDialog("", getString(R.string.dialog_progress_loading)); 
							} 
						
						@Override 
						protected void onPostExecute(Integer state)
							{
								super.onPostExecute(state);
								// This null check must come before the switch, because switching
								// on a null Integer would throw when it is unboxed.
								if(state != null)
									{
										// States 0, 2 and 4 lead to the retry count check, 1 opens
										// the block flow, and 3 and 32768 show the card error and
										// finish. Any other value only dismisses the progress
										// dialog.
										switch(state)
											{
												case 0:
													getMPPRetryCount(); 
													break; 
												case 1:
													goToPINBlock(); 
													break; 
												case 3:
												case 32768:
													showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new OnClickListener() {
															@Override 
															public void onClick(View v)
																{
																	 finish(); 
																}
													});
													break; 
												case 2:
												case 4:
													getMPPRetryCount(); 
													break; 
												default:
													break; 
											} 
									} 
								else
									{
										Log.e("testing", "CheckMPPCardStateTask return null"); 
										showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPCardStateTask return null", new OnClickListener() {
											@Override 
											public void onClick(View v)
												{
													 finish(); 
												}
											});
									} 
								dismissProgressDialog(); 
							} 
					
				}.execute(); 
			} 
		
		
		private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer>
			{
				@Override 
				protected Integer doInBackground(Void... params)
					{
						// Runs off the UI thread; a null return is handled in onPostExecute.
						return manager.getMPPCardState(mppController); 
					} 
				
			} 
		
		private void getMPPRetryCount()
			{
				new CheckMPPPINRetryCountTask(){
						
						@Override 
						protected void onPreExecute()
							{
								super.onPreExecute();
								showProgressDialog("", getString(R.string.dialog_progress_loading)); 
							};
						
						@Override 
						protected void onPostExecute(Integer remainCount)
							{
								super.onPostExecute(remainCount);
								if(remainCount != null)
									{
										// Only counts below 3 show the warning and clear the
										// fields; with 3 or more left, the screen stays as it is.
										if(remainCount < 3)
											{
												Log.v("testing", "PIN remain retry count: "+remainCount);
												showRetryCountWarnMsg(remainCount);
												clearEditText();
											}
									} 
								else
									{
										showErrorDialog(R.string.dialog_error_general_se_error_mpp,
												"CheckMPPPINRetryCountTask return null",
												new OnClickListener()
													{
														@Override
														public void onClick(
																View v)
															{
																finish();
															}
													});
									} 
								dismissProgressDialog(); 
							}
						
				}.execute(); 
			} 
		
		private class CheckMPPPINRetryCountTask extends AsyncTask<Void, Void, Integer>
			{
				@Override 
				protected Integer doInBackground(Void... params)
					{
						return  manager.getMPPPINRetryCount(mppController);
					} 
			 } 
		
		
		/**
		 * The banner text is a fixed string, and both the text view and its header must be visible
		 * for the warning to appear.
		 */
		private void showRetryCountWarnMsg(int remainCount)
			{
				textViewErrorMsg.setText(R.string.pin_validate_retry_limit_warn); 
				textViewErrorMsg.setVisibility(View.VISIBLE);
				errorMsgHeader.setVisibility(View.VISIBLE); 
			} 
		
		
		/**
		 * Hides the same two views that showRetryCountWarnMsg shows.
		 */
		private void hideRetryCountWarnMsg()
			{
				textViewErrorMsg.setVisibility(View.GONE);
				errorMsgHeader.setVisibility(View.GONE); 
			} 
		
		@Override 
		public void serviceConnected(SEService seService)
			{
				super.serviceConnected(seService);
				// Closes the connecting dialog from startInitActivity; checkMPPCardState then
				// shows its own dialog.
				dismissProgressDialog(); 
				// The controller gets its application and engine here, before the first task that
				// uses it starts.
				mppController.setMPPApplication(getMPPApplication());
				mppController.setMPPEngine(getMPPEngine()); 
				checkMPPCardState(); 
			} 
		
		
		private class ChangeMPPPINTask extends AsyncTask<Void, Void, MPPPinChangeResult>
			{
				/**
				 * The padded PIN bytes are kept as given and passed unchanged to
				 * manager.changeMPPPin in the background.
				 */
				byte[] oldPIN = null, newPIN = null;
				ChangeMPPPINTask(byte[] oldPIN, byte[] newPIN)
					{
						this.oldPIN = oldPIN;
						this.newPIN = newPIN; 
					} 
				
				@Override 
				protected MPPPinChangeResult doInBackground(Void... params)
					{
						return manager.changeMPPPin(mppController, oldPIN, newPIN); 
					} 
			} 
		
		
		private void clearEditText()
			{
				//clear the old entered PIN value
				editTextOldPin.setText(""); 
				// All three fields are cleared together, so a retry starts from empty inputs.
				editTextNewPin.setText(""); 
				editTextRetypePin.setText(""); 
				
				//request focus and keyboard for oldPIN EditText
				setEditTextFocusAndRequestKeyboard(editTextOldPin); 
			} 
		
		@Override 
		public boolean onOptionsItemSelected(MenuItem item)
			{
				switch(item.getItemId())
					{
						//Respond to the action bar's Up/Home button, moving "up" a screen in each activity group
						case android.R.id.home:
							// The action bar's home button does the same as the cancel button.
							onBackPressed(); 
							return true; 
						default:
							return super.onOptionsItemSelected(item); 
					} 
			} 
		
	}
