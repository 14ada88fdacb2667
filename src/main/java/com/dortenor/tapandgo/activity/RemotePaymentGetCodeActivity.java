/*
 * Screen that fetches and shows a payment code after the user passes a PIN check. Tapping refresh
 * opens PIN validation under request code 4001. A RESULT_OK answer makes onActivityResult connect
 * to the secure element, and any other answer closes the screen. serviceConnected then reads card
 * info in one AsyncTask and chains into GetPaymentCodeTask, which calls the server in the
 * background. On success the returned code is decrypted through the manager and shown in the edit
 * text. The back button and the system back key both restart the main activity.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import butterknife.InjectView;

import com.sylatix.payment.MobilePaypassV1;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager;
import com.dortenor.tapandgo.api.model.GeneratePaymentCodeResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.RemotePaymentGetCodeActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class RemotePaymentGetCodeActivity extends AbstractPINActivity {

	/**
	 * Used both to start PIN validation and to recognise its answer in onActivityResult.
	 */
	public static final int REMOTE_PAYMENT_GET_CODE_ACTIVITY_VALIDATE_REQ_CODE = 4001;

	@Inject
	RemotePaymentGetCodeActivityManager manager;

	@Inject
	MPPControllerImpl mppController;
	
	@InjectView(R.id.edittext_payment_code) EditText paymentCodeEdittext;
	@InjectView(R.id.button_refresh) CustomButton refreshButton;
	@InjectView(R.id.button_back) CustomButton backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These two calls and setContentView run before super.onCreate, so they are in place while
		// the superclass's onCreate runs.
		setRequestCode(REMOTE_PAYMENT_GET_CODE_ACTIVITY_VALIDATE_REQ_CODE);
		forcePinCheck();

		setContentView(R.layout.activity_remote_payment_get_payment_code);

		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.title_activity_get_payment_code));
	    // Fills manager and mppController through the Dagger graph; serviceConnected and both
	    // tasks use them later.
	    ObjectGraph.create(new RemotePaymentGetCodeActivityModule(this)).inject(this);
	    initView();
	}

	private void initView(){
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMainActivity();
			}
		});
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back stays disabled while the PIN check is open. It is re-enabled only on
				// RESULT_OK, and a failed check finishes the screen instead.
				backButton.setClickable(false);
				goToPINValidation(REMOTE_PAYMENT_GET_CODE_ACTIVITY_VALIDATE_REQ_CODE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("testing", "RemotePaymentGetCodeActivity, onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
		// Only the PIN-validation request code is handled here; any other code is left to the
		// superclass call above.
		switch(requestCode){
		case REMOTE_PAYMENT_GET_CODE_ACTIVITY_VALIDATE_REQ_CODE:
			switch(resultCode) {
			case Activity.RESULT_OK:
				backButton.setClickable(true);
				Log.e("testing", "RemotePaymentGetCodeActivity, onActivityResult, PIN validate success");
				connectToSE();
				break;
			default:
				Log.e("testing", "RemotePaymentGetCodeActivity, onActivityResult, PIN validate fail");
				finish();
				break;
			}
		}
	}
	
	@Override
	public void serviceConnected(SEService seService) {
		super.serviceConnected(seService);
		Log.d("testing", "se conected");
		Log.d("testing", "cardMode" + cardMode);
		// Only the two virtual card modes give the controller the MPP application and engine. For
		// any other mode the controller is passed to the card-info task as it is.
		if (cardMode == CardMode.VIRTUAL_PLASTIC_CARD
				|| cardMode == CardMode.VIRTUAL_CARD) {
			MobilePaypassV1 mPPApplication = getMPPApplication();
			mppController.setMPPApplication(mPPApplication);
			mppController.setMPPEngine(getMPPEngine());
		} 
		
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));				
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// A successful card read goes straight into the payment-code request with the card
				// info it returned.
				getEncryptedPaymentCode(cardInfo);
				dismissProgressDialog();
			}
			
			@Override
			public void getCardInfoFail(String errorMsg) {
				// The screen closes only when the user taps the error dialog.
				showErrorDialog(errorMsg, new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();					
					}
				});
				dismissProgressDialog();				
			}
		}.execute();	
	}

	private void getEncryptedPaymentCode(CardInfo cardInfo) {
		new GetPaymentCodeTask(cardInfo){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));						
			}

			@Override
			protected void onPostExecute(GeneratePaymentCodeResult result) {
				super.onPostExecute(result);
				String displayedMsg = "";
				String internalMsg = "";

				try{
					if(result != null){
						// A language match by prefix, so "zh" and "zh_TW" both pick the Chinese
						// server message, while "en_US" picks the English one.
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
							displayedMsg =result.getChiMsg();
						}else{
							displayedMsg =result.getEngMsg();
						}
						internalMsg =result.getInternalMsg();

						// Only SUCCESS shows a code. Both timeouts and NO_INTERNET use local
						// strings instead of the server text, and every other code shows the
						// server message along with internalMsg as the detail text.
						switch (result.getResultCode()) {
						case SUCCESS:
							String decrptedPaymentCode = decryptPaymentCode(result.getCode()); 
							displayPaymentCode(decrptedPaymentCode);
							break;
						case CONNECTION_TIMEOUT:
							displayedMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
							showErrorDialog(displayedMsg, null);
							break;

						case SOCKET_TIMEOUT:
							displayedMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
							showErrorDialog(displayedMsg, null);
							break;

						case NO_INTERNET:
							showErrorDialog(R.string.dialog_error_not_connected, null);
							break;

						default: 
							// For example, a failure result with no Chinese message while the
							// locale is Chinese falls back to the generic error string.
							if(displayedMsg == null || displayedMsg.equals("")){
								displayedMsg = getString(R.string.dialog_error_general_api_default_error);
							}
							Log.e("testing", "RemotePaymentGetCodeActivity, GetPaymentCodeTask fail to get payment code");
							showErrorDialog(displayedMsg, "Call GeneratePaymentCode API fail\nserver msg= "+ internalMsg,  null);
							break;
						}	
					}else{
						Log.e("testing", "RemotePaymentGetCodeActivity, GetPaymentCodeTask callAPI result return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "GetPaymentCodeTask return null",  null);
					}
				}catch (NullPointerException e) {
					Log.e("testing",  "RemotePaymentGetCodeActivity, GetPaymentCodeTask, catch nullPointerExxception");
					showErrorDialog(R.string.dialog_error_general_api_default_error, "RemotePaymentGetCodeActivity, GetPaymentCodeTask, nullPointerException",  null);
				}
				// Runs on every path, including the success, error and caught-exception paths.
				dismissProgressDialog();		
			}
		}.execute();
	}

	private String decryptPaymentCode(String encryptedPaymentCode) {
		return manager.decryptPaymentCode(encryptedPaymentCode);
	}

	private void displayPaymentCode(String paymentCode) {
		paymentCodeEdittext.setText(paymentCode);
	}

	@Override
	public void onBackPressed() {
		backToMainActivity();
	}
	
	/**
	 * The second setFlags replaces the first, so the intent carries NEW_TASK and CLEAR_TASK and
	 * drops CLEAR_TOP.
	 */
	private void backToMainActivity(){
		Intent intent = new Intent(RemotePaymentGetCodeActivity.this, MainFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Bundle bundle = new Bundle();
		// The string resource id of the tap-and-go drawer item is passed as the FRAGMENT_INDEX
		// extra.
		bundle.putInt("FRAGMENT_INDEX", R.string.activity_main_drawer_item_tap_and_go);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Background call for the encrypted payment code. Each caller overrides onPostExecute to
	 * handle the result, and cardInfo must be non-null because doInBackground reads it without a
	 * check.
	 */
	private class GetPaymentCodeTask extends AsyncTask<Void, Void, GeneratePaymentCodeResult>{

		private CardInfo cardInfo;
		
		public GetPaymentCodeTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected GeneratePaymentCodeResult doInBackground(Void... params) {
			// Runs off the main thread; the identity type and the RSA-encrypted card info from the
			// card read are sent to the server.
			return manager.callGetPaymentCodeApi(cardInfo.getAPIUserIdentityType(), cardInfo.geRsaEncryptedCardInfo());
		}
		
	}
}
