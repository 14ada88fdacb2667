/*
 * Screen that checks the user's PIN against an applet on the SIM secure element and, if it
 * matches, exchanges encrypted card info for a PIN token that goes back to the caller. onCreate
 * injects dependencies and connects to the secure element. serviceConnected hands the applet and
 * engine to the controller and loads card info in a background task. The submit button pads and
 * checks the entry, verifies it on the applet in a second task, then requests the token in a
 * third. The exits end with result codes from PinControllerV2Activity or RESULT_OK with the token,
 * except the missing-applet path, which finishes without setting a result.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.sylatix.payment.MobilePaypassV1;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckVcV2ActivityManager;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PinCheckV2ActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PinCheckVcV2Activity extends AbstractMPPActivity{
	/**
	 * Intent extra key read in onCreate to set stayMPPVerified.
	 */
	public final static String PIN_VALIDATION_INTENT_STAY_CONNECT_KEY = "STAY_CONNECT";
	/**
	 * Read from the STAY_CONNECT intent extra, default false; when false, the controller's verify
	 * state is reset after a successful check.
	 */
	boolean stayMPPVerified = false;
	@InjectView(R.id.upper_layout)
	LinearLayout errorMsgContainer;
	@InjectView(R.id.editText_pin_validate_pin)
	EditText editTextPin;
	@InjectView(R.id.button_pin_validate_submit)
	CustomButton btnSubmit;
	@InjectView(R.id.button_pin_reset)
	CustomButton btnReset;
	@Inject
	PinCheckVcV2ActivityManager manager;
	@Inject
	MPPControllerImpl mppController;
	/**
	 * Filled by the card-info task on success and read by GetPinTokenTask for its RSA-encrypted
	 * card data.
	 */
	public CardInfo cardInfoObj;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		// The layout is set before super.onCreate, so it already exists when the base class's
		// onCreate runs.
		this.setContentView(R.layout.activity_pin_validate);
        super.onCreate(savedInstanceState);
        Log.d("testing","PinCheckVcV2Activity, onCreate");
        this.setActionBarTitle(this.getResources().getString(R.string.title_activity_pinvalidate));
        // Fills manager and mppController from a graph built on this activity's module; the
        // listeners, callbacks and tasks below all use them.
        ObjectGraph og = ObjectGraph.create(new PinCheckV2ActivityModule(this));        
        og.inject(this);				        
        stayMPPVerified = this.getIntent().getBooleanExtra(PIN_VALIDATION_INTENT_STAY_CONNECT_KEY, false); 
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Two zeros are appended before validation and verification, so "123456" becomes
				// "12345600", eight characters. The length and format checks see the padded value.
				String pin = editTextPin.getText().toString() + "00";
				if (validatePin(pin))
					verifyMPPPIN(pin);
			}
		});
        btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToPinReset();
			}
		});        
        // This dialog stays up until the branch of serviceConnected that finds the applet
        // dismisses it.
        this.showProgressDialog("", PinCheckVcV2Activity.this.getString(R.string.dialog_progress_connect_se));
        connectToSE();	
	}
	
	/**
	 * Empties the PIN box and gives it focus and the keyboard again, ready for another attempt.
	 */
	private void clearEditText(){
		this.editTextPin.setText("");
		this.setEditTextFocusAndRequestKeyboard(this.editTextPin);
	}
	
	private void userExit(){
    	this.setResult(PinControllerV2Activity.RESULT_CODE_USER_EXIT);
		this.finish();
	}
	
	/**
	 * Returns RESULT_OK to the caller with the token under KEY_PIN_TOKEN, then closes.
	 */
	private void getPinTokenSuccess(String pinToken){
		Intent intent=new Intent();
		intent.putExtra("KEY_PIN_TOKEN", pinToken);
		this.setResult(Activity.RESULT_OK,intent);
		this.finish();		
	}
	
	private void goToPinBlock(){
    	this.setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_BLOCK);
		this.finish();
	}
	
	private void goToPinReset(){
    	this.setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_RESET);
		this.finish();
	}
	
    @Override
    protected void onPause(){
    	super.onPause();
    	this.closeSoftKeyboard();
    }
    
	@Override
	public void onBackPressed(){
		// Back is treated as an explicit exit, so the caller gets the user-exit code rather than a
		// plain cancel.
		userExit();
	}	    
    
	@Override
	public void serviceConnected(SEService se){
		super.serviceConnected(se);
		Log.v("testing","PinCheckVcV2Activity, SEService connected");
		// Without the applet there is nothing to verify against, so the dialog's button only
		// finishes, leaving the default cancelled result.
		if (!isMPPCardletPresent()){
			Log.e("testing", "PinCheckVcV2Activity, serviceConnected, isMPPCardletPresent = false");
			showErrorDialog(R.string.dialog_error_general_se_error_mpp,
			"PinCheckVcV2Activity, serviceConnected, mppApp CardletNotFoundException", new View.OnClickListener() {
				public void onClick(View v){
					PinCheckVcV2Activity.this.finish();
				}
			});
		} else {
			MobilePaypassV1 mPP = getMPPApplication();
			// The controller gets both the applet and the engine here, before the card-info and
			// verify tasks use it.
			mppController.setMPPApplication(mPP);
			mppController.setMPPEngine(getMPPEngine());
			dismissProgressDialog();
			getCardInfo();
		}		
	}	    
	
	/**
	 * Loads card info in the background. On success it stores the result in cardInfoObj; on
	 * failure it shows the message and exits with the user-exit code when the dialog button is
	 * pressed.
	 */
	private void getCardInfo(){
		GetCardInfoAsyncTask getCardInfoTask = new GetCardInfoAsyncTask(this.thisContext, PinCheckVcV2Activity.this.manager, 
																	this.cardMode, this.mppController){
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
				showProgressDialog("",PinCheckVcV2Activity.this.getString(R.string.dialog_progress_connect_se));
			}
			
			@Override
			public void getCardInfoSuccess(CardInfo c){
				cardInfoObj=c;						
				dismissProgressDialog();
			}
			
			@Override
			public void getCardInfoFail(String errorMsg){
				showErrorDialog(errorMsg, new View.OnClickListener(){
					public void onClick(View view){
						userExit();
					}
				});
				dismissProgressDialog();
			}
		};
		getCardInfoTask.execute(new Void[0]);
	}	
	
	/**
	 * Checks null, then length, then format, stopping at the first failure; each failure shows its
	 * own dialog, and the length and format failures also clear the box.
	 */
	private boolean validatePin(String inputtPin){
		if (inputtPin!=null){
			if (PINUtilities.validatePinLength(inputtPin)){
				if (PINUtilities.validatePinFormat(inputtPin)){	
					Log.v("testing","PIN validate!");
					return true;
				} else {
					Log.e("testing","PIN format wrong");
					this.showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
					clearEditText();
					return false;
				}
			} else {
				Log.e("testing","PIN length wrong");
				this.showErrorDialog(String.format(
						PinCheckVcV2Activity.this.getString(R.string.activity_pin_init_error_msg_wrong_pin_length), 
						Integer.valueOf(6)),null); 
				clearEditText();
				return false;
			}
		} else {
			Log.e("testing","inputted PIN null");
			this.showErrorDialog(String.format(
					PinCheckVcV2Activity.this.getString(R.string.activity_pin_init_error_msg_wrong_pin_length), 
					Integer.valueOf(6)),
					null); 
			return false;
		}
	}	
	
	private void showRetryCountWarnMsg(int retryCountRemain){
		this.errorMsgContainer.setVisibility(View.VISIBLE);
	}
	
	private void showInvalidPINMsg(){
		showErrorDialog(this.getString(R.string.pin_validate_invalid_msg),
				null);
	}	

	/**
	 * Turns the padded PIN into bytes, verifies them on the applet in MPPVerifyPinTask, and
	 * branches on the status that comes back.
	 */
	private void verifyMPPPIN(String inputtPin){
		byte[] pin = null;
		try {
			// Every Java platform must support US-ASCII, so this catch should not fire; if it did,
			// the method would return without any message to the user.
			pin = inputtPin.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			Log.e("testing", "verifyMPPPIN",e);
			return;
		}
		Log.v("testing","inputted Pin received");
		if (pin!=null){
			MPPVerifyPinTask task = new MPPVerifyPinTask(pin){
				@Override
				protected void onPreExecute(){
					super.onPreExecute();
					PinCheckVcV2Activity.this.showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
				}

				@Override
				protected void onPostExecute(MPPPinVerificationResult mppPINVerifyResult) {
					super.onPostExecute(mppPINVerifyResult);
					if (mppPINVerifyResult!=null){
						BasePinVerificationResult.PinVerificationStatus mppPinVerifyStatus = mppPINVerifyResult.getStatus();
						switch (mppPinVerifyStatus){
						case VERIFY_SUCCESS:
							if (!stayMPPVerified)
								mppController.resetVerifyState();							
							// A match on the applet does not end the screen; the server must still
							// issue a token.
							getPinToken();
							break;
						case VERIFY_FAIL:
							Log.e("testing","PinCheckVcV2Activity, MPPVerifyPinTask, VERIFY_FAIL, passed PIN validate but fail at MPP PIN verify");
							int retryRemain = mppPINVerifyResult.getRetryRemain();
							// With zero or fewer retries left the user goes to the PIN block
							// screen; with, say, 2 left the warning and invalid-PIN dialog appear
							// and the box is cleared for another try.
							if (retryRemain<=0){
								PinCheckVcV2Activity.this.closeSoftKeyboard();
								goToPinBlock();					
							} else{
								PinCheckVcV2Activity.this.showRetryCountWarnMsg(retryRemain);
								showInvalidPINMsg();
								clearEditText();		
							}			
							break;
						case PIN_BLOCKED:
							Log.e("testing","PinCheckVcV2Activity, MPPVerifyPinTask, PIN_BLOCKED, passed PIN validate but  MPP PIN blocked");
							PinCheckVcV2Activity.this.closeSoftKeyboard();
							goToPinBlock();	
							break;
						case COMMAND_FAIL:
							Log.e("testing","PinCheckVcV2Activity, MPPVerifyPinTask, COMMAND_FAIL, passed PIN validate but fail at MPP PIN COMMAND_FAIL");
							showErrorDialog(R.string.dialog_error_general_se_error_mpp, 
									"PinCheckVcV2Activity, verifyMPPPIN COMMAND_FAIL", new View.OnClickListener(){
								public void onClick(View view) {
									PinCheckVcV2Activity.this.userExit();                                                                
								}
							});
							break;
						}
					} else {
						//VERIFY return ERROR
						Log.e("testing","Verify MPP PIN result is null");
						showErrorDialog(PinCheckVcV2Activity.this.getString(R.string.dialog_error_general_se_error_mpp), "MPP PIN result is null", null);						
					}
					// Runs after every branch, including those that have already called finish.
					PinCheckVcV2Activity.this.dismissProgressDialog();
				}						
			};
			task.execute(new Void[0]);
		} else{
			//VALIDATE PIN ERROR
			Log.e("testing","submited PIN not valid");
			showErrorDialog(R.string.pin_validate_invalid_format_msg, null);
		}	
	}
	
	/**
	 * Requests the PIN token from the server with the encrypted card info and maps each result
	 * code to a dialog, a block or a successful return.
	 */
	private void getPinToken(){
		GetPinTokenTask getTokenTask = new GetPinTokenTask(){
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
				showProgressDialog("",getString(R.string.pin_validate_dialog_progress_verifying_pin));
			}
			
			@Override
			protected void onPostExecute(GetPinTokenResultV2 getPinTokenResponse){
				super.onPostExecute(getPinTokenResponse);
				// Closed before any branch, since SUCCESS and EXCESS_PIN_FAILURE_LIMIT finish the
				// activity.
				dismissProgressDialog();
				try {
					if (getPinTokenResponse != null) {
						String rtnMsg = "";
						String util = "";
						// Locale.CHINESE prints as "zh", so locales such as zh_TW or zh_CN get the
						// Chinese message and all others get the English one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							rtnMsg = getPinTokenResponse.getChiMsg();
						} else {
							rtnMsg = getPinTokenResponse.getEngMsg();
						}
						util = getPinTokenResponse.getInternalMsg();
						switch (getPinTokenResponse.getResultCode()) {
							case SUCCESS:
								Log.d("testing",
										"result.getResponseResultCode() " + getPinTokenResponse.getResponseResultCode());																									
								// Timer is reset on a successful token, just before the token is
								// returned to the caller.
								Timer.getTimer().resetTimer();
								getPinTokenSuccess(getPinTokenResponse.getPinToken());
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							case PIN_NOT_CORRECT:
								// A wrong PIN reported by the server shows the invalid dialog and
								// the warning container, but leaves the entry in the box.
								showInvalidPINMsg();
								showRetryCountWarnMsg(0);
								break;
							case EXCESS_PIN_FAILURE_LIMIT:
								goToPinBlock();
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;	
							// These codes show the server's localized message, with its internal
							// message added to the detail text.
							case PSG_PROFILE_NOT_FOUND:
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case PROFILE_NOT_FOUND_IMSI:
							case PROFILE_NOT_MATCH_MASKEDPAN:
							case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
							case NO_MSISDN_LINKED_EXCEPTION:
							case REJECTED_BY_FD:
							case SIGNATURE_DOES_NOT_MATCH:
							case SIGNATURE_NOT_MATCH:
							case INPUT_VALUE_NOT_COMPLETED:
								Log.e("testing", "Call getPinToken API fail");
								showErrorDialog(rtnMsg, "Call getPinToken API fail\nserver msg= "+util, null);
								break;
							default:
								// Any unlisted code falls back to the generic error text when the
								// server sent an empty or null message.
								if (rtnMsg == null || rtnMsg.equals(""))
									rtnMsg = getString(R.string.dialog_error_general_api_default_error);
								Log.e("testing", "Call getPinToken API fail");
								showErrorDialog(rtnMsg, "Call getPinToken API fail\nserver msg= "+util, null);									
								break;	
						}
					} else {
						Log.e("testing", "getPinToken return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "Call VerifyPin API fail", null);
					}
				} catch (NullPointerException npe){
					Log.d("testing", "getPinToken, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				} catch (IllegalStateException ise){
					Log.d("testing", "getPinToken, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				
			}
		};
		getTokenTask.execute(new Void[0]);
	}
	
    /**
     * Runs the applet PIN check off the UI thread by handing the bytes and the controller prepared
     * in serviceConnected to the manager.
     */
    private class MPPVerifyPinTask extends AsyncTask<Void, Void, MPPPinVerificationResult> {    
    	byte[] pin=null;
    	
    	public MPPVerifyPinTask(byte[] pin){
    		this.pin=pin;
    	}

        @Override
        protected MPPPinVerificationResult doInBackground(Void... urls) {  
        	return manager.verifyMPPPIN(mppController, pin);
        }
    }
    
    /**
     * Calls the token API off the UI thread, reading cardInfoObj, which the card-info task fills
     * in.
     */
    private class GetPinTokenTask extends AsyncTask<Void, Void, GetPinTokenResultV2> {	    	

        @Override
        protected GetPinTokenResultV2 doInBackground(Void... voids) {  
        	return manager.callGetPinTokenApiV2(cardInfoObj.getRsaEncryptedCardInfoV2());
        }
    }	
}
