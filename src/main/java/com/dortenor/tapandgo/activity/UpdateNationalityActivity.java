/*
 * Lets the user pick a nationality and sends it to the account API. onCreate builds the UI,
 * injects dependencies and connects to the secure element. serviceConnected then gives the
 * controller the MPP application and reads card info in the background into cardInfoObj. The next
 * button runs updateNationality, which checks the network and starts UpdateNationalityTask;
 * onPostExecute maps the result code to finishing with RESULT_OK or to an error dialog.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager;
import com.dortenor.tapandgo.api.model.UpdateAccountNationalityResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.UpdateNationalityActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class UpdateNationalityActivity extends AbstractMPPActivity {

	@Inject MPPControllerImpl mppController;
	@Inject UpdateNationalityActivityManager manager;
	/**
	 * Set only by getCardInfoSuccess and read by doInBackground, so the card read must succeed
	 * before next is pressed.
	 */
	CardInfo cardInfoObj;
	
	@InjectView(R.id.button_next) CustomButton nextButton;
	@InjectView(R.id.button_cancel) CustomButton cancelButton;
	@InjectView(R.id.spinner_nationality) Spinner nationalitySpinner;
	@InjectView(R.id.textview_nationality_display) TextView nationalityDisplayTextview;
	
	/**
	 * Matches nationality_name by index: spinner position i maps to code i, so both arrays need
	 * the same order and length.
	 */
	String[] nationalityCode;
	/**
	 * Holds 0 until onItemSelected first stores a spinner position here.
	 */
	int currentNationalityCodeIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag and the layout are both set before super.onCreate runs.
		this.setActicationFlow(true);
		setContentView(R.layout.activity_update_nationality);
		super.onCreate(savedInstanceState);
		this.setActionBarTitle(this.getString(R.string.activity_update_nationality_title));
		// Fills mppController and manager; the adapter also injects the AbstractMPPActivity
		// fields.
		ObjectGraph.create(new UpdateNationalityActivityModule(this)).inject(this);
		
		nationalityCode = this.getResources().getStringArray(R.array.nationality_code);
		
		// The spinner shows only names; the code is found later by position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_wide_space_text_item, getResources().getStringArray(R.array.nationality_name));
		nationalitySpinner.setAdapter(adapter);
		
		nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The text view is the visible control; its click listener below opens the
				// spinner.
				nationalityDisplayTextview.setText(parent.getItemAtPosition(position).toString());
				currentNationalityCodeIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
    	
        });
		
		nationalityDisplayTextview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				nationalitySpinner.performClick();
			}
		
		});
		
		// Preselects the default name; getPosition returns -1 if that string is not in
		// nationality_name.
		nationalitySpinner.setSelection(adapter.getPosition(this.getString(R.string.nationality_name_default)));
        
        nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				updateNationality();
			}
        	
        });
        
        cancelButton.setOnClickListener(negativeOnClickListener);
		
		// The dialog stays up until serviceConnected dismisses it.
		this.showProgressDialog("", getString(R.string.dialog_progress_loading));
        this.connectToSE();
	}

	@Override
	public void serviceConnected(SEService service) {
		com.dortenor.common.utilities.Log.d("testing", "UpdateNationalityActivity, service connected");
		super.serviceConnected(service);
		this.dismissProgressDialog();
		// Set before getCardInfoForApiCall, which hands this controller to GetCardInfoAsyncTask.
		mppController.setMPPApplication(getMPPApplication());
		
		this.getCardInfoForApiCall();
	}
	
	/**
	 * Shared by the cancel button and the card-read error dialog; both end the activity with
	 * RESULT_CANCELED.
	 */
	View.OnClickListener negativeOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};
	
	private void getCardInfoForApiCall(){
		
		// thisContext and cardMode are inherited from AbstractMPPActivity.
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
			
			@Override
			public void getCardInfoSuccess(CardInfo cardInfoObj) {
				
				UpdateNationalityActivity.this.cardInfoObj = cardInfoObj;
				
			}
			
			@Override
			public void getCardInfoFail(String msg){
				
				// A failed read gives the dialog the cancel listener, so the activity finishes
				// with RESULT_CANCELED.
				showErrorDialog(msg, negativeOnClickListener);
			}
			
		}.execute();
		
	}
	
	private void updateNationality(){
		
		// A network check up front; a NO_INTERNET result code below shows the same message.
		if(CommonUtilities.isConnectedToNetwork(thisContext)){
			
			new UpdateNationalityTask(){
				
				@Override
				protected void onPreExecute(){
					super.onPreExecute();
					
					// Runs on the UI thread before doInBackground and is dismissed in
					// onPostExecute.
					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}
				
				@Override
				protected void onPostExecute(UpdateAccountNationalityResultV2 result) {
					super.onPostExecute(result);
					try{
						String msg="";
						if(result != null){
							// Example: a default locale of zh_HK starts with "zh", so the Chinese
							// message is used; en_US gets the English one.
							if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
								msg = result.getChiMsg();
							else
								msg = result.getEngMsg();
							
							// The internal message only goes into the second, detail argument of
							// showErrorDialog.
							String serverMsg = result.getInternalMsg();
							
							// A null result code would make this switch throw
							// NullPointerException, which lands in the catch below.
							switch(result.getResultCode()) {
							case SUCCESS:
								
								// SUCCESS is the only case that returns RESULT_OK.
								setResult(RESULT_OK);
								finish();
								break;
							case CONNECTION_TIMEOUT:

								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);

								break;
							case SOCKET_TIMEOUT:

								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);

								break;
							// This case and the five like it log, then show the localized msg with
							// serverMsg as detail, even when msg is null or empty.
							case SIGNATURE_NOT_MATCH:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);

								break;
							case GET_EXCEPTION_FORM_FD:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
								break;
							case NO_INTERNET:

								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							case UNEXPECTED_ERROR:
								showErrorDialog(getString(R.string.dialog_error_general_api_default_error), null);

								break;
							case NOT_FOUND:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
								break;
							case BAD_REQUEST:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
								break;
							case PSG_NO_RESPONSE:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
								break;
							case INPUT_VALUE_NOT_COMPLETED:

								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
								break;
							default:
								
								// Only the default branch swaps a null or empty msg for the
								// generic error text.
								if(msg == null || msg.equals("")) 
									msg = getString(R.string.dialog_error_general_api_default_error);  
								
								com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask fail to update email");
								showErrorDialog(msg, "Call UpdateNationality API fail\nserver msg= " + serverMsg, null);
							}
							
						}else{
							com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateLoginEmailTask callAPI result return null");
							showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateNationalityActivity, callUpdateLoginEmailApi return null", null);
						}
						// Runs after whichever branch ran, even after finish on success.
						dismissProgressDialog();
					} catch(Exception e) {
						// Any exception in the block above, such as a null result code, ends here
						// with the generic error dialog.
						com.dortenor.common.utilities.Log.d("testing", "UpdateNationalityActivity, UpdateNationalityTask, onPostExecute, catch");
						showErrorDialog(UpdateNationalityActivity.this.getResources().getString(R.string.dialog_error_general_api_default_error), null);
					}
				}
				
			}.execute();
			
		}else{
			com.dortenor.common.utilities.Log.e("testing", "UpdateNationalityActivity, UpdateNationalityTask, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "UpdateNationalityActivity, UpdateNationalityTask, no internet", null);
		}
		
	}
	
	/**
	 * Started by execute() with no arguments, so params is empty; the task reads cardInfoObj and
	 * the selected index from the activity.
	 */
	private class UpdateNationalityTask extends AsyncTask<String, Void, UpdateAccountNationalityResultV2>{

		@Override
		protected UpdateAccountNationalityResultV2 doInBackground(String... params) {

			// Example: with spinner position 3 selected, nationalityCode[3] is sent along with the
			// RSA-encrypted card info.
			return manager.callUpdateAccountNationalityApi(cardInfoObj.getRsaEncryptedCardInfoV2(), nationalityCode[currentNationalityCodeIndex]);
		}
		
	}
	
}
