/*
 * Screen that activates a card or SIM in one of three modes, taken from the launching intent.
 * onCreate picks a layout, injects dependencies and connects to the secure element;
 * serviceConnected then gives the controllers the SE service and MPP application. In
 * NEW_CARD_ACTIVATION mode an email form collects the address and opt-out choice and the OK button
 * starts the chain. In the other two modes that chain starts by itself once the service connects.
 * The chain is the same in every mode: read the masked PAN off the SIM, call the activation web
 * API, check the returned encrypted PAN, write it with a PUK counter to storage, and finish with
 * RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.Optional;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.ActivationActivityManager;
import com.dortenor.tapandgo.api.model.CardActivationResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.module.ActivationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.ui.adapter.CustomEmailSpinnerAdapter;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class ActivationActivity extends AbstractMPPActivity {

	private static final String TAG = "testing";

	/**
	 * Intent extra key holding a serialized VerifyCustomerResult.ActionPerform; when it is absent
	 * the screen defaults to NEW_CARD_ACTIVATION.
	 */
	public static final String ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY = "ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY";

	@InjectView(R.id.button_activation_ok) @Optional
	CustomButton buttonOK;
	@InjectView(R.id.button_activation_reset) @Optional
	CustomButton buttonReset;
	@InjectView(R.id.editText_activation_email) @Optional
	EditText editTextEmail;
	@InjectView(R.id.editText_activation_reenter_email) @Optional
	EditText editTextReenterEmail;
	@InjectView(R.id.spinner_activation_email_in_device) @Optional
	Spinner spinnerEmailInDevice;
	@InjectView(R.id.checkBox_activation_promo_opt_out) @Optional
	CheckBox checkBoxPromotionOptOut;

	@Inject ActivationActivityManager manager;
	@Inject StorageControllerImpl storageController;
	@Inject MPPControllerImpl mppController;

	/**
	 * Read once in onCreate and never null afterwards, so the later switch statements on it cannot
	 * hit a null enum.
	 */
	private VerifyCustomerResult.ActionPerform simActionPerform = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The activation flag and the layout are both set before super.onCreate runs.
		setActicationFlow(true);

		// get SIM action perform
		simActionPerform = getSimActionPerformFromIntent(getIntent());

		// set content view
		initContentView(simActionPerform);
	    super.onCreate(savedInstanceState);

		// Dagger
		ObjectGraph.create(new ActivationActivityModule(this)).inject(this);
		// initUI comes after the Dagger inject, so the listeners it installs can already reach
		// manager and the controllers.
		initUI(simActionPerform);

		// connect to SE
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		// The progress dialog stays open until serviceConnected dismisses it.
		connectToSE();

	}

	/**
	 * NEW_CARD_ACTIVATION shows the full email form; the other two modes show only the splash
	 * layout because they need no user input.
	 */
	private void initContentView(VerifyCustomerResult.ActionPerform actionPerform) {
		switch (actionPerform) {
			case NEW_CARD_ACTIVATION:
				setContentView(R.layout.activity_activation);
				break;
			case ATTACH_TO_ANOTHER_EXISTING_CARD:
			case CHANGE_SIM:
				initSplashScreen();
				setContentView(R.layout.activity_activation_splash);
				break;
		}
	}

	/**
	 * Only the form mode wires up widgets; in splash modes the action bar is hidden and the views
	 * bound by ButterKnife are never touched.
	 */
	private void initUI(VerifyCustomerResult.ActionPerform actionPerform) {
		switch (actionPerform) {
			case NEW_CARD_ACTIVATION:
				initUIActivationForm();
				break;
			case ATTACH_TO_ANOTHER_EXISTING_CARD:
			case CHANGE_SIM:
				if(getActionBar() != null)
					getActionBar().hide();
				break;

		}
	}

    /**
     * Perform action after Service connected
     * @param actionPerform
     */
    private void postServiceConnectedAction(VerifyCustomerResult.ActionPerform actionPerform) {

		switch (actionPerform) {
            case NEW_CARD_ACTIVATION:
                // In form mode nothing starts on connect; the OK button click starts the PAN read.
                break;
			case ATTACH_TO_ANOTHER_EXISTING_CARD:
			case CHANGE_SIM:

                // Get MPP PAN and activate
				GetMPPPANTask getMPPPANTask = new GetMPPPANTask() {
					@Override
					protected void onPreExecute() {

						super.onPreExecute();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showProgressDialog("", getString(R.string.dialog_progress_loading));
							}
						});
					}

					@Override
					protected void onPostExecute(String masked_pan) {

						super.onPostExecute(masked_pan);

						// A null PAN means the SIM read failed; the error dialog's button finishes
						// the activity because the splash screen offers no retry.
						if ( masked_pan != null )
						{
	                        String imsi = CommonUtilities.getIMSI(thisContext);

							// No email and no opt-out choice exist in these modes, so both are
							// passed as null and the opt-out string sent to the API also stays
							// null.
							callActivateAPI(imsi, masked_pan, null, null);
						}
						else
						{
							showErrorDialog(R.string.dialog_error_general_se_error_mpp, "Get MPP PAN return null", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
                                    finish();
								}
							});

							Log.e(TAG, "Get MPP PAN return null");
						}

						dismissProgressDialog();
					}
				};

				getMPPPANTask.execute();
				break;


		}
	}

	private void initUIActivationForm() {


		// The spinner lists device account names that match the email pattern, sorted, followed by
		// an "others" entry. Example: three accounts with two valid email names give three
		// entries, with "others" at index 2.
		List<String> activationSpinner = new ArrayList<String>();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(ActivationActivity.this.thisContext).getAccounts();

		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				activationSpinner.add(possibleEmail);
			}
		}
		Collections.sort(activationSpinner);
		// "Others" is added after sorting so it always stays last; the text watcher and the OK
		// handler both count on that position.
		activationSpinner.add(getString(R.string.activity_activation_email_selection_others));

		CustomEmailSpinnerAdapter spinnerArrayAdapter = new CustomEmailSpinnerAdapter(this, R.layout.custom_spinner_text_item, activationSpinner);
		spinnerEmailInDevice.setAdapter(spinnerArrayAdapter);
		spinnerEmailInDevice
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						Object item = parent.getItemAtPosition(position);

						Log.d(TAG, "testspinner, item.toString() = " + item.toString());
						Log.d(TAG, "testspinner, getString(R.string.activity_activation_email_selection_others)) = " + getString(R.string.activity_activation_email_selection_others));
						Log.d(TAG, "testspinner, !item.toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others)) = " + !item.toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others)));

						// Picking a real account clears both typed fields and hides the keyboard,
						// so the chosen account becomes the only email source.
						if (!item.toString()
								.equalsIgnoreCase(
										getString(R.string.activity_activation_email_selection_others))) {
							editTextEmail.setText("");
							editTextReenterEmail.setText("");
							InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					        imm.hideSoftInputFromWindow(editTextEmail.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(editTextReenterEmail.getWindowToken(), 0);
						}

						
						
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do nothing.
					}
				});

		editTextEmail
				.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {
						// Typing any text switches the spinner to its last entry, "others", so the
						// typed address is the one that gets used. With three entries that is
						// setSelection(2).
						if (editTextEmail.getText().length() > 0) {
							String selectedItem = spinnerEmailInDevice
									.getSelectedItem().toString();
							if (!selectedItem
									.equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others))) {
								spinnerEmailInDevice
										.setSelection(spinnerEmailInDevice
												.getCount() - 1);
							}
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

					}
				});

		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The address comes from the spinner when a real account is selected; otherwise it
				// comes from the typed field, which must also match the re-entry field.
				boolean validRecords = true;

				String emailInput = editTextEmail.getText().toString();
				String emailReinputInput = editTextReenterEmail
						.getText().toString();
				String emailInactive = spinnerEmailInDevice
						.getSelectedItem().toString();

				String inputEmail = emailInactive;
				if (!shouldTakeSpinnerInput()) {
					inputEmail = emailInput;
				}

				if (!shouldTakeSpinnerInput()) {
					if (!checkReenterEmail(emailReinputInput, emailInput)) {
						validRecords = false;
					}
				}

				// The format check runs on whichever address was picked; either check failing
				// shows its own dialog and stops here, before any SIM access.
				if (validRecords
						&& validate(inputEmail)) {


					final String finalEmail = inputEmail;

					GetMPPPANTask getMPPPANTask = new GetMPPPANTask() {
						@Override
						protected void onPreExecute() {

							super.onPreExecute();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showProgressDialog("", getString(R.string.dialog_progress_loading));
								}
							});
						}

						@Override
						protected void onPostExecute(String masked_pan) {

							super.onPostExecute(masked_pan);

							if ( masked_pan != null )
							{
								String imsi = CommonUtilities.getIMSI(thisContext);

								// The checkbox is read when the PAN comes back, not when the
								// button is clicked.
								boolean isOptOut = checkBoxPromotionOptOut.isChecked();

								callActivateAPI(imsi, masked_pan, finalEmail, isOptOut);
							}
							else
							{
								// In form mode the default listener is null, so this dialog does
								// not finish the activity and the user can try again.
								showErrorDialog(R.string.dialog_error_general_se_error_mpp, "Get MPP PAN return null", getDefaultErrorButtonOnClickListener());
								Log.e(TAG, "Get MPP PAN return null");
							}

							dismissProgressDialog();
						}
					};

					getMPPPANTask.execute();
				}

			}
		});

		buttonReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resetEditText();

			}
		});

	}

	/**
	 * Returns false when "others" is selected (compared ignoring case), meaning the typed field
	 * should be used instead.
	 */
	private boolean shouldTakeSpinnerInput() {
		String selectedItem = spinnerEmailInDevice.getSelectedItem()
				.toString();
		if (selectedItem == null
				|| selectedItem.equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others))) {

			return false;
		}
		return true;
	}

	private VerifyCustomerResult.ActionPerform getSimActionPerformFromIntent(Intent intent) {

		// A missing intent or a missing extra both fall back to NEW_CARD_ACTIVATION.
		if (intent == null || intent.getSerializableExtra(ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY) == null)
			return VerifyCustomerResult.ActionPerform.NEW_CARD_ACTIVATION;
		else
			return (VerifyCustomerResult.ActionPerform)intent.getSerializableExtra(ACTIVATION_SIM_ACTION_PERFORM_INTENT_KEY);

	}

	/**
	 * Shows the invalid-email dialog as a side effect and returns false; the caller only has to
	 * stop.
	 */
	private boolean validate(String email) {
		if (!CommonUtilities.isValidEmail(email)) {
			showErrorDialog(R.string.activity_activation_error_msg_invalid_email, null);

			return false;
		}
		return true;
	}

	private boolean checkReenterEmail(String inputEmail, String reinputEmail) {

		// Exact, case-sensitive comparison, so addresses that differ only in letter case count as
		// a mismatch.
		if (!inputEmail.equals(reinputEmail)) {
			showErrorDialog(R.string.activity_activation_error_msg_reenter_email_not_equal, null);

			return false;
		}
		return true;
	}

	/**
	 * Reads the masked PAN through the manager and MPP controller off the UI thread; a null result
	 * means failure. Callers override the pre and post hooks to handle progress and results.
	 */
	private class GetMPPPANTask extends AsyncTask<Void, Void, String> {

		protected String doInBackground(Void... params) {

			return manager.getMPPPAN(mppController);
		}
	}

	/**
	 * Carries the activation request fields into the background call; the opt-out value is already
	 * a string here ("Y", "N" or null).
	 */
	private class ActivateCardOnWebTask extends AsyncTask<Void, Void, CardActivationResult> {

		String IMSI;
		String maskedPAN;
		String email;
		String isOptOut;

		ActivateCardOnWebTask(String IMSI, String maskedPAN, String email, String isOptOut)
		{
			this.IMSI = IMSI;
			this.maskedPAN = maskedPAN;
			this.email = email;
			this.isOptOut = isOptOut;
		}

		@Override
		protected CardActivationResult doInBackground(Void... params) {

			// The current locale is read on the background thread when the request is made.
			return manager.callActivateAPI(IMSI, maskedPAN, email, isOptOut, CommonUtilities.getCurrentLocale());
		}
	}

	/**
	 * Call Activate API
	 * @param imsi
	 * @param maskedPAN
	 * @param email
	 * @param isOptIn
	 */
	private void callActivateAPI(String imsi, String maskedPAN, String email, Boolean isOptIn){

		if(CommonUtilities.isConnectedToNetwork(thisContext)){

			// The checkbox state turns into "Y" when checked, "N" when unchecked and stays null
			// when no choice exists, as in the splash modes.
			String optOut = null;
			if( isOptIn != null )
				optOut = ((isOptIn==true)?"Y":"N");

			ActivateCardOnWebTask activateCardOnWebTask = new ActivateCardOnWebTask(imsi, maskedPAN, email, optOut){
				@Override
				protected void onPreExecute() {

					super.onPreExecute();

					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}

				@Override
				protected void onPostExecute(CardActivationResult cardActivationResult) {

					super.onPostExecute(cardActivationResult);

					try{

						String errorMsg = null;
						String serverMsg = null;

						// Chinese locales such as zh_CN or zh_TW match the "zh" prefix and get the
						// Chinese server message; every other locale gets the English one.
						if(cardActivationResult != null){

							// message in the device's language
							if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
								errorMsg = cardActivationResult.getChiMsg();
							} else {
								errorMsg = cardActivationResult.getEngMsg();
							}

							serverMsg = cardActivationResult.getInternalMsg();

							switch(cardActivationResult.getResultCode()){

								// Success is accepted only if the encrypted PAN passes the format
								// check; the PUK counter written with it is 10.
								case SUCCESS:
									// write EncryptedPAN and PUK to storage
									String encryptedPAN = cardActivationResult.getEncryptedPAN();
									if (isEncryptedPanValid(encryptedPAN))
										writeEncryptedPANAndPUKToStorage(encryptedPAN, 10);
									else {

										showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "ActivationActivity, callActivateAPI return invalid Encrypted PAN", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});

									}
									break;

								case CONNECTION_TIMEOUT:
									showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									break;

								case SOCKET_TIMEOUT:
									showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									break;

								// An already activated card is handled like success: RESULT_OK
								// goes back without writing to storage.
								case CARD_ALREADY_ACTIVATED:
									returnValidateSuccessResultToSourceActivity();
									break;

								// Codes not listed here use the server message, or the generic
								// default text if it is null or empty, and then fall through to
								// the shared error dialog below.
								default:
									// unlisted result codes fall back to the generic message when the server sent none
									if (errorMsg == null || errorMsg.equals("")) {
										errorMsg = ActivationActivity.this.getString(R.string.dialog_error_general_api_default_error);
                                    }
									// fall through
								case UNKNOWN_ERROR:
								case NOT_FOUND:
								case NOT_ALLOWED:
								case BAD_REQUEST:
								case PASSWORD_INCORRECT:
								case CANNOT_GET_REGKEY_RECORD:
								case PSG_NO_RESPONSE:
								case UMAP_SERVER_NO_RESPONSE:
								case PROFILE_NOT_FOUND:
								case MOBILE_SERVICE_STATUS_NOT_VALID:
								case REJECTED:
								case ON_LIST:
								case SDN_WEB_SERVICE_ERROR:
								case UNEXPECTED_DOCTYPE:
								case ID_DOC_NUMBER_NOT_MATCHED:
								case NO_ADDRESS_PROOF:
								case NO_ID_COPY:
								case NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT:
								case EMAIL_FORMAT_NOT_VALID:
								case EMAIL_ALREADY_USED_BY_ANOTHER_CARD:
								case NO_ENCRYPTED_PAN_FOR_CHANGE_SIM:
								case NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM:
								case INPUT_VALUE_NOT_COMPLETED:
								case GET_EXCEPTION_FORM_FD:

									// The listed codes show the server's localized message as is,
									// which may be null if the server sent none.
									Log.e(TAG, "Call Activate API fail");
									showErrorDialog(errorMsg, "Call Activate API fail\nserver msg= " + serverMsg, getDefaultErrorButtonOnClickListener());

									break;

								case NO_INTERNET:
									Log.d(TAG, "Call Activate API, no internet");

									showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), getDefaultErrorButtonOnClickListener());

									break;

							}
						}
						else{
							// A null result, for example from a failed request, gets the generic
							// error dialog.
							Log.e(TAG, "callActivateAPI return null");
							showErrorDialog(R.string.dialog_error_general_api_default_error, "callActivateAPI return null", getDefaultErrorButtonOnClickListener());
						}

						dismissProgressDialog();
					}
					catch(Exception ex){
						// Any exception while handling the result ends up as the generic error
						// dialog.
						Log.d(TAG,"ActivateCardOnWebTask, onPostExecute, catch");
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), getDefaultErrorButtonOnClickListener());
					}
				}
			};
			activateCardOnWebTask.execute();
		}
		else{
			Log.e(TAG, "callActivateAPI, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "callActivateAPI, no internet", getDefaultErrorButtonOnClickListener());
		}
	}

	/**
	 * Write Encrypted PAN and PUK to storage
	 *
	 * @param encryptedPAN
	 * @param pukCount
	 */
	private void writeEncryptedPANAndPUKToStorage(String encryptedPAN, int pukCount){
		// Runs only after a successful activation whose encrypted PAN passed isEncryptedPanValid.
		Log.d(TAG,"writeEncryptedPANAndPUKToStorage");

		StoreEncryptedPANAndPUKToSIMTask storeEncryptedPANAndPUKToSIMTask = new StoreEncryptedPANAndPUKToSIMTask(encryptedPAN, pukCount){
			@Override
			protected void onPreExecute() {

				super.onPreExecute();

				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Boolean result) {

				super.onPostExecute(result);

				// Only a true result counts as success; false or null shows the
				// storage error.
				if ( result != null && result )
				{
					returnValidateSuccessResultToSourceActivity();
				}
				else
				{
					showErrorDialog(getString(R.string.dialog_error_general_se_error_storage), "StoreEncryptedPANAndPUKToSIMTask return null", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					Log.e(TAG, "StoreEncryptedPANAndPUKToSIMTask return null");
				}

				dismissProgressDialog();
			}
		};

		storeEncryptedPANAndPUKToSIMTask.execute();
	}


	/**
	 * Checks that the encrypted PAN is a 48-character hex string
	 * @param encryptedPan
	 * @return
	 */
	private boolean isEncryptedPanValid(String encryptedPan){
		// Valid means exactly 48 characters, which is 24 bytes in hex, and a non-null result from
		// HexUtilities.hexStringToByteArray; null or any other length is rejected.
		if(encryptedPan != null){

			if( encryptedPan.length() != 48 ) // 48 char only hex
				return false;

			byte[] encryptedPanHex = HexUtilities.hexStringToByteArray(encryptedPan);
			if( encryptedPanHex != null )
				return true;
		}

		return false;
	}

	/**
	 * Writes the encrypted PAN and the PUK counter through the manager and storage controller in
	 * the background; the Boolean result reports whether the write worked.
	 */
	private class StoreEncryptedPANAndPUKToSIMTask extends AsyncTask<Void, Void, Boolean> {

		private String encryptedPAN = null;
		private int pukCount = 0;

		StoreEncryptedPANAndPUKToSIMTask(String encryptedPAN, int pukCount)
		{
			this.encryptedPAN = encryptedPAN;
			this.pukCount = pukCount;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			return manager.writeEncryptedPANAndPUKCounterToStorage(storageController, encryptedPAN, pukCount);
		}
	}

	/**
	 * Return validate result success to SourceActivity
	 */
	private void returnValidateSuccessResultToSourceActivity(){
		// The launching intent is sent back as the result data, so the caller gets its own extras
		// back along with RESULT_OK.
		setResult(Activity.RESULT_OK, getIntent());

		finish(); // close after return
	}

	@Override
	public void serviceConnected(SEService seService) {
		super.serviceConnected(seService);

		Log.v(TAG, "SEService connected");

		// Both controllers are configured before postServiceConnectedAction, so the PAN read in
		// the splash modes uses the connected SE service.
		storageController.setSeService(seService);
		mppController.setMPPApplication(getMPPApplication());

		dismissProgressDialog();

		postServiceConnectedAction(simActionPerform);
	}

	private void resetEditText() {

		// Index 0 is the first sorted account, or "others" when no account matched.
		spinnerEmailInDevice.setSelection(0);

		if (editTextEmail != null) {
			editTextEmail.setText("");
		}

		if (editTextReenterEmail != null) {
			editTextReenterEmail.setText("");
		}

		setEditTextFocusAndRequestKeyboard(editTextEmail);
	}

	/**
	 * Returns null in form mode, so error dialogs leave the form open; in the two splash modes the
	 * returned listener finishes the activity.
	 */
	private View.OnClickListener getDefaultErrorButtonOnClickListener(){

		View.OnClickListener onClickListener = null;

		switch (simActionPerform) {
			case NEW_CARD_ACTIVATION:
				break;
			case ATTACH_TO_ANOTHER_EXISTING_CARD:
			case CHANGE_SIM:
				onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        finish();
					}
				};
				break;

		}

		return onClickListener;
	}
}
