/*
 * Collects a mobile number for the 230 country code, asks the server to send a one-time password
 * to it and, after the OTP screen succeeds, returns the full number and a registration key to its
 * caller. onCreate injects the manager through Dagger, restores or sets up the country code,
 * identity type and serial number, and wires the spinner, text field and buttons. Pressing Next
 * validates the number, stores it and runs SendOtpTask. That task's result either opens
 * VerifyMrtOtpActivity or shows an error dialog. onActivityResult passes the OTP screen's outcome
 * back with setResult.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager;
import com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;
import com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class LiteInfoEntryTelephoneActivity extends AbstractActivity{

	/**
	 * Index into R.array.country_code_array of the default entry; it is also the only position
	 * that applies the 8-character limit and sample hint.
	 */
	private static final int POSITION_NUMBER_MAUR = 0;
	/**
	 * Matched in onActivityResult to recognise the reply from VerifyMrtOtpActivity.
	 */
	protected static final int REQUEST_CODE_GO_TO_OTP = 1001;

	@InjectView(R.id.spinner_mobile_number_country_code) @Optional Spinner countryCodeSpinner;
	@InjectView(R.id.textview_country_code_display) @Optional TextView countryCodeDisplayTextview;
	@InjectView(R.id.edittext_mobile_number) @Optional EditText mobileEditText;
	@InjectView(R.id.button_next) @Optional CustomButton buttonNext;
	@InjectView(R.id.button_cancel) @Optional CustomButton buttonCancel;

	/**
	 * Prefixed to mobileNumber to form the number sent to the server; for example "230" +
	 * "57123456" gives "23057123456".
	 */
	String countryCode;
	/**
	 * Set only when Next passes validation, so it can lag behind the text field until then.
	 */
	String mobileNumber;
	String userIdentityType;
    String serialNumber;

	@Inject
	LiteInfoEntryTelephoneActivityManager manager;

    /**
     * Calls AbstractActivity.onCreate directly, skipping this class's layout, injection and
     * listener setup.
     */
    protected void onSuperCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// All four values are saved so a recreated activity resumes with the same values instead
		// of the defaults set in onCreate.
		outState.putString("countryCode", countryCode);
		outState.putString("mobileNumber", mobileNumber);
		outState.putString("userIdentityType", userIdentityType);
        outState.putString("serialNumber", serialNumber);
	}

	protected void restoreSavedInstance(Bundle savedInstance) {
		countryCode = savedInstance.getString("countryCode");
		mobileNumber = savedInstance.getString("mobileNumber");
		userIdentityType = savedInstance.getString("userIdentityType");
        serialNumber = savedInstance.getString("serialNumber");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_lite_customer_info_tel);
		super.onCreate(savedInstanceState);

		// Fills manager through the inject adapter before SendOtpTask can use it.
		ObjectGraph.create(new LiteInfoEntryTelephoneActivityModule(this)).inject(this);

		setActionBarTitle(getString(R.string.activity_lite_customer_info_mobile_no_title));

		// A fresh start takes the code from the first array entry, identity type "PC" and the
		// serial number the caller passed under INPUT_MRT_SN_KEY; a restart reuses the saved
		// values.
		if (savedInstanceState != null) {
			restoreSavedInstance(savedInstanceState);
		} else {
			countryCode = extractCountryCode(getResources().getStringArray(R.array.country_code_array)[POSITION_NUMBER_MAUR]);
			userIdentityType = "PC";
            serialNumber = getIntent().getStringExtra("INPUT_MRT_SN_KEY");
		}

		countryCodeDisplayTextview.setText(getResources().getStringArray(R.array.country_code_array)[POSITION_NUMBER_MAUR]);
		ArrayAdapter<String> countryCodeSpinnerAdapter = new ArrayAdapter<String>(
				this,
				R.layout.custom_spinner_wide_space_text_item,
				getResources().getStringArray(R.array.country_code_array));

		countryCodeSpinner.setAdapter(countryCodeSpinnerAdapter);
		countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				countryCodeDisplayTextview.setText(parent.getItemAtPosition(position).toString());
				// Only a real change of code clears the typed number, so a selection that yields
				// the current countryCode keeps the text.
				if(!countryCode.equals(extractCountryCode(parent.getItemAtPosition(position).toString()))) {
					countryCode = extractCountryCode(parent.getItemAtPosition(position).toString());
					mobileEditText.setText("");
					// Only the default position sets the 8-character limit and its sample hint;
					// other positions keep whatever limit and hint were set before.
					if(position == POSITION_NUMBER_MAUR){
						CommonUtilities.setEditTextMaxLength(mobileEditText, 8);
						mobileEditText.setHint(R.string.telephone_number_sample_maur);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		countryCodeDisplayTextview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Tapping the displayed text opens the spinner's list, so the visible label acts
				// as the spinner.
				countryCodeSpinner.performClick();
			}});

		mobileEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) {
				validateMrt(s);
			}
		});

		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mobileNumber is copied only after validateMrt passes, so the number getOtp sends
				// from here has been checked.
				if(validateMrt(mobileEditText.getEditableText())) {
					mobileNumber = mobileEditText.getText().toString();
					getOtp();
				}else {
					showErrorDialog(R.string.error_invalid_mobile_number, null);
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling returns RESULT_CANCELED with no data to the caller.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Validate MRT format
	 */
	private boolean validateMrt(Editable s) {
		// Accepts only when the country code contains "230" and CommonUtilities.isMaurNumber
		// accepts the code followed by the typed text, for example "23057123456".
		if(countryCode.contains("230") &&
				CommonUtilities.isMaurNumber(countryCode + s.toString())) {
			return true;
		}else {
			return false;
		}
	}

	protected void getOtp() {
		// The task copies the five values when built, so later changes to the fields do not alter
		// a request already under way.
		new SendOtpTask(
				userIdentityType,
				serialNumber,
                countryCode + mobileNumber,
				CommonUtilities.getCurrentLocale(),
				CommonUtilities.getDeviceId(thisContext)) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog opened here is closed at the end of onPostExecute on every path,
				// including after a caught exception.
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			@Override
			protected void onPostExecute(GenerateOtpResultV2 result) {
				super.onPostExecute(result);
				try{
					if (result != null) {
						String errorMsgChi;
						// errorMsgChi holds the Chinese message when the default locale starts
						// with the Chinese language code, and the English one otherwise.
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							errorMsgChi = result.getChiMsg();
						} else {
							errorMsgChi = result.getEngMsg();
						}
						String serverMsg = result.getInternalMsg();

						// Network and timeout failures close the screen through onBackPressed when
						// the dialog button is pressed. The listed server errors show the server
						// text with the internal message as detail. Any other code uses a generic
						// text when the server gave none.
						switch (result.getResultCode()) {
							case SUCCESS:
								goToOtpValidationActivity();
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onBackPressed();
									}
								});
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_socket_timeout_result_error),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												onBackPressed();
											}
										});
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_connection_timeout_result_error),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												onBackPressed();
											}
										});
								break;
							case BAD_REQUEST:
							case NOT_FOUND:
							case SIGNATURE_NOT_MATCH:
							case UNKNOWN_ERROR:
							case UMAP_SERVER_NO_RESPONSE:
							case CANNOT_GET_APP_PROFILE:
							case SEND_SMS_FAIL:
							case GENERATE_PASSWORD_FAIL:
							case UPDATE_TO_DB_FAIL:
								Log.e("testing", "Call SendOtp API fail");
								// Unlike the default branch, these codes pass errorMsgChi on
								// without substituting the generic text when it is empty.
								showErrorDialog(errorMsgChi, "Call SendOtp API fail\n" + "server msg= " + serverMsg, null);
								break;
							default:
								if (errorMsgChi == null || errorMsgChi.equals("")) {
									errorMsgChi = getString(R.string.dialog_error_general_api_default_error);
								}

								Log.e("testing", "Call SendOtp API fail");
								showErrorDialog(errorMsgChi, "Call SendOtp API fail\n" + "server msg= " + serverMsg, null);
								break;
						}
					} else {
						// A null result shows the generic error and leaves through onBackPressed.
						Log.d("testing", "SendOtpTask, null resp, catch");
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								onBackPressed();
							}
						});
					}
				} catch(Exception e) {
					// Any exception while handling the result is logged and shown as the generic
					// error, so the progress dialog below is still dismissed.
					Log.e("testing", "SendOtpTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onBackPressed();
						}
					});
				}
				dismissProgressDialog();
			}
		}.execute();
	}

	private void goToOtpValidationActivity() {
		// Sends the same identity type, serial, full number, locale and device id that getOtp sent
		// to the server.
		Intent intent = new Intent(this, VerifyMrtOtpActivity.class);
		intent.putExtra("KEY_USER_IDENTITY_TYPE", userIdentityType);
		intent.putExtra("KEY_SN", serialNumber);
		intent.putExtra("KEY_MSISDN", countryCode + mobileNumber);
		intent.putExtra("KEY_SMS_LANGUAGE", CommonUtilities.getCurrentLocale());
		intent.putExtra("KEY_DEVICE_ID", CommonUtilities.getDeviceId(thisContext));

		//start activity
		this.startActivityForResult(intent, REQUEST_CODE_GO_TO_OTP, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request or result code leaves this activity open.
		if (requestCode == REQUEST_CODE_GO_TO_OTP && resultCode == RESULT_OK) {
			Intent outIntent = new Intent();
			outIntent.putExtra("INPUT_MRT_MRT_KEY", countryCode + mobileNumber);
			// The registration key comes from the OTP screen's result data under
			// OTP_RETURN_REG_KEY.
			outIntent.putExtra("INPUT_MRT_REG_KEY_KEY", data.getStringExtra("OTP_RETURN_REG_KEY"));

			setResult(RESULT_OK, outIntent);
			finish();
		}
	}

	private String extractCountryCode(String countryCode) {
		if(countryCode.contains("230")) {
			return "230";
		}
		return "230";//TODO: extract country code
	}

	/**
	 * doInBackground runs manager.generateOtp off the main thread with the values fixed at
	 * construction. Being an inner class lets it reach the activity's injected manager, while the
	 * callbacks overridden in getOtp run on the main thread.
	 */
	private class SendOtpTask extends AsyncTask<Void, Void, GenerateOtpResultV2> {
		private String userIdentityType;
		private String serialNumber;
		private String msisdn;
		private String smsLanguage;
		private String deviceId;

		public SendOtpTask(
				String userIdentityType,
				String serialNumber,
				String msisdn,
				String smsLanguage,
				String deviceId) {
			this.userIdentityType = userIdentityType;
			this.serialNumber = serialNumber;
			this.msisdn = msisdn;
			this.smsLanguage = smsLanguage;
			this.deviceId = deviceId;
		}

		@Override
		protected GenerateOtpResultV2 doInBackground(Void... arg0) {
			return manager.generateOtp(userIdentityType, serialNumber, msisdn, smsLanguage, deviceId);
		}
	}

}
