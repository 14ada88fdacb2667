/*
 * Screen where the user enters a one-time code for the serial number and ID passed in the starting
 * Intent. OK checks the code format and then calls manager.validateOTP in an AsyncTask; on SUCCESS
 * it returns the reg key with RESULT_OK, and Cancel returns RESULT_CANCELED. Resend calls the
 * verify-customer API, and a success starts a Handler loop that hides the resend button for about
 * 15 seconds. The countdown state lives in static fields that every instance shares. An SMS
 * receiver is registered in onResume and removed in onPause.
 */
package com.dortenor.tapandgo.activity.otp;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.SmsReceiver.ReadSmsCodeReceiver;
import com.dortenor.tapandgo.utilities.SmsReceiver.SmsReceivedInterface;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class VerifyCustomerOTPActivity extends AbstractActivity implements SmsReceivedInterface {

	/**
	 * The caller must put both extras in the starting Intent, since onCreate reads them from
	 * getExtras().
	 */
	public static final String OTP_SERIAL_NUMBER_KEY = "OTP_SERIAL_NUMBER_KEY";
	public static final String OTP_HKID_KEY = "OTP_HKID_KEY";

	/**
	 * Key under which completeValidation places the reg key in the result Intent.
	 */
	public static final String OTP_RETURN_REG_KEY = "OTP_RETURN_REG_KEY";

	/**
	 * DISABLE_RESEND keeps the countdown looping, ENABLE_RESEND shows the button once and moves to
	 * IDLE, and IDLE does nothing, so the loop stops.
	 */
	public enum ResendState { IDLE, ENABLE_RESEND, DISABLE_RESEND };

	@InjectView(R.id.button_resend_code)
	CustomButton resendButton;
	@InjectView(R.id.edit_text_otp_validate)
	EditText otpEditText;
	@InjectView(R.id.ui_btn_positive)
	CustomButton okButton;
	@InjectView(R.id.ui_btn_negative)
	CustomButton cancelButton;
	@InjectView(R.id.resend_timer)
	TextView resendTimer;

	@Inject
	VerifyCustomerOTPActivityManager manager;

	/**
	 * Built with this activity as its SmsReceivedInterface callback; it is only registered between
	 * onResume and onPause.
	 */
	private ReadSmsCodeReceiver smsReceiver = new ReadSmsCodeReceiver(this);
	/**
	 * Static, so the flag records registration across all instances; unregisterSmsReceiver checks
	 * it before unregistering.
	 */
	private static boolean isSmsReceiverRegistered;

	private String hkid;
	private String serialNumber;

	private static ResendState resendEnabled;
	/**
	 * Wall-clock millisecond time at which the current countdown started.
	 */
	private static long timer;

	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private final int LATENCY = 500;
	private Handler handler = new Handler();
	/**
	 * Posted on a Handler created with the activity, so each tick runs on that thread's looper and
	 * can touch the views.
	 */
	private Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			switch(resendEnabled) {
				case IDLE:
					//do nothing
					break;

				case ENABLE_RESEND:
					if(resendButton != null) {
						resendButton.setVisibility(View.VISIBLE);
					}
					if(resendTimer != null) {
						resendTimer.setText("");
					}
					resendEnabled = ResendState.IDLE;
					break;

				case DISABLE_RESEND:
					//loop
					if(resendButton != null && resendButton.getVisibility() != View.GONE) {
						resendButton.setVisibility(View.GONE);
						timer = System.currentTimeMillis();
					}
					// Removing pending copies before reposting keeps a single loop running even if
					// the task is posted again, for example by a second successful resend.
					handler.removeCallbacks(timerTask);
					handler.postDelayed(this, LATENCY);

					long sec = 15;
					long elipsed = System.currentTimeMillis() - timer;
					long secElipsed = elipsed / 1000;
					// The test is strictly greater, so the loop switches state at 16 elapsed
					// seconds. Example: elapsed 7400 ms gives secElipsed 7, and the label shows 8.
					// The next tick then takes the ENABLE_RESEND branch.
					if(secElipsed > sec) {
						resendEnabled = ResendState.ENABLE_RESEND;
					} else {
						String text = String.format(getResources().getString(R.string.otp_waiting_text), sec - secElipsed);
						if(resendTimer != null) {
							resendTimer.setText(text);
						}
					}
					break;

				default:
					break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActicationFlow(true);

		setContentView(R.layout.activity_otp);

		super.onCreate(savedInstanceState);

		ObjectGraph objectGraph = ObjectGraph.create(new VerifyCustomerOTPActivityModule(this));
		objectGraph.inject(this);

		hkid = getIntent().getExtras().getString(OTP_HKID_KEY);
		serialNumber = getIntent().getExtras().getString(OTP_SERIAL_NUMBER_KEY);
		// Resets the shared static state, which would otherwise keep a value set by an earlier
		// instance.
		resendEnabled = ResendState.IDLE;

        initViews();
	}

	private void initViews() {
		resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendOTP();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Malformed input is rejected locally and never reaches the API.
				if (checkOTP(otpEditText.getText().toString())) {
                    validateOTP();
				} else {
					//on checkOTP failure, show message to prompt for input of correct OTP
					showErrorDialog(R.string.activity_otp_invalid_msg, null);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				VerifyCustomerOTPActivity.this.finish();
			}
		});
	}

	/**
	 * Resending reuses the verify-customer call, and its success branch starts the countdown.
	 */
	private void resendOTP() {
		Log.d("testing", "resendOTP");
		verifyCustomerForPlasticCardUser();
    }

	private void completeValidation(String regKey) {
		Log.i("testing", "OTPValidationTask Success");
		// Reuses the launching Intent, so the caller gets its own extras back together with the
		// reg key.
		Intent resultIntent = getIntent();
		resultIntent.putExtra(OTP_RETURN_REG_KEY, regKey);
		setResult(RESULT_OK, resultIntent);
        this.finish();
	}

	/**
	 * matches needs the whole string to be 4 to 6 digits. Example: "1234" and "123456" pass, while
	 * "123", "1234567" and "12a4" fail.
	 */
	private boolean checkOTP(String otp) {
		//check length and check for numbers
		return otp.matches("[0-9]{4,6}");
	}


	/**
	 * Call API Verify Customer for Plastic Card User
	 */
	private void verifyCustomerForPlasticCardUser() {
		new VerifyCustomerTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(VerifyCustomerResult verifyCustomerResult) {
				super.onPostExecute(verifyCustomerResult);

				try {
					if(verifyCustomerResult != null) {
						String resultMsg = null;
						// Locale.CHINESE prints as "zh", so any default locale such as "zh_HK"
						// picks the Chinese message, and every other locale picks the English one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							resultMsg = verifyCustomerResult.getChiMsg();
						} else {
							resultMsg = verifyCustomerResult.getEngMsg();
						}
						String internalMsg = verifyCustomerResult.getInternalMsg();

						switch(verifyCustomerResult.getResultCode()) {
							// Both codes start the countdown; the first tick comes 500 ms later
							// and hides the resend button.
							case SUCCESS:
							case CARD_ACTIVATED_ALREADY:
								resendEnabled = ResendState.DISABLE_RESEND;
								handler.postDelayed(timerTask, LATENCY);
								break;
							case CONNECTION_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
								showErrorDialog(resultMsg, null);
								break;
							case SOCKET_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
								showErrorDialog(resultMsg, null);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							// Closing this dialog finishes the activity without setting a result.
							case MSISDN_NOT_RETURNED:
								showErrorDialog(resultMsg, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										VerifyCustomerOTPActivity.this.finish();
									}
								});
								break;
							case BAD_REQUEST:
							case NOT_FOUND:
							case UMAP_SERVER_NO_RESPONSE:
							case UNKNOWN_ERROR:
							case PSG_NO_RESPONSE:
							case PROFILE_NOT_FOUND:
							case UNEXPECTED_DOCTYPE:
							case MOBILE_SERVICE_STATUS_NOT_VALID:
							case ID_DOC_NUMBER_NOT_MATCHED:
							case NO_ADDRESS_PROOF:
							case NO_ID_COPY:
							case REJECTED:
							case ON_LIST:
							case SDN_WEB_SERVICE_ERROR:
							case INPUT_VALUE_NOT_COMPLETED:
							case MSISDN_NOT_ALLOW:
							case CANNOT_GET_APP_PROFILE:
							case SEND_SMS_FAIL:
							case GENERATE_PASSWORD_FAIL:
							case UPDATE_TO_DB_FAIL:
							case VC_PC_ACCOUNT_NOT_MATCHED:
								Log.e("testing", "Call verifyCustomer API fail");
								showErrorDialog(resultMsg, "Call verifyCustomer API fail\nserver msg= " + internalMsg, null);
								break;

							default:
								// Only this branch replaces a null or empty server message with
								// the general error; the codes listed above pass resultMsg through
								// unchanged.
								if (resultMsg == null || resultMsg.equals("")) {
									resultMsg = getString(R.string.dialog_error_general_api_default_error);
								}
								Log.e("testing", "Call verifyCustomer API fail");
								showErrorDialog(resultMsg, "Call verifyCustomer API fail\nserver msg= " + internalMsg, null);
								break;
						}
					}
				} catch(Exception e) {
					Log.d("testing", "VerifyCustomerTask, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}

				// Reached on every path, including after the catch block.
				dismissProgressDialog();
			}
		}.execute();
	}

	private class VerifyCustomerTask extends AsyncTask<Void, Void, VerifyCustomerResult> {
		@Override
		protected VerifyCustomerResult doInBackground(Void... params) {
			// Runs off the UI thread and reads the hkid and serialNumber fields that onCreate set.
			VerifyCustomerResult result = manager.verifyCustomer(
					"PC",
					hkid,
					getLocalDeviceId(),
					CommonUtilities.getCurrentLocale(),
					serialNumber);
			return result;
		}
	}

	private void validateOTP() {
		// The serial number, the typed code and the device id are read on the UI thread when the
		// task is built. The background thread then uses only these copies.
		new OTPValidationTask(
				serialNumber, otpEditText.getText().toString(), getLocalDeviceId()) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				//show progress dialog
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(RegisterOTPResult registerOTPResult) {
				super.onPostExecute(registerOTPResult);

				try {
					if (registerOTPResult != null) {
						String resultMsg = null;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							resultMsg = registerOTPResult.getChiMsg();
						} else {
							resultMsg = registerOTPResult.getEngMsg();
						}
						String internalMsg = registerOTPResult.getInternalMsg();

						switch (registerOTPResult.getResultCode()) {
							case SUCCESS:
								// Finishes the activity, so no further dialogs are shown from this
								// result.
								completeValidation(registerOTPResult.getRegKey());
								break;
							// Connection problems and a null or failed response lead to a dialog
							// whose click calls onBackPressed. The server error codes below keep
							// the user on the screen to try again.
							case CONNECTION_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
								showErrorDialog(resultMsg,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												onBackPressed();
											}
										}
								);
								break;
							case SOCKET_TIMEOUT:
								resultMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
								showErrorDialog(resultMsg,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												onBackPressed();
											}
										}
								);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												onBackPressed();
											}
										}
								);
								break;
							case BAD_REQUEST:
							case NOT_FOUND:
							case UMAP_SERVER_NO_RESPONSE:
							case CANNOT_GET_OTP_RECORD:
							case OTP_EXPIRED:
							case PASSWORD_INCORRECT:
							case OTP_EXCEED_TRIAL:
							case UNKNOWN_ERROR:
							case GENERATE_PASSWORD_FAIL:
							case UPDATE_TO_DB_FAIL:
								Log.e("testing", "Call RegisterOTP API fail");
								showErrorDialog(resultMsg, "Call RegisterOTP API fail\nserver msg= " + internalMsg, null);
								break;
							default:
								if (resultMsg == null || resultMsg.equals("")) {
									resultMsg = getString(R.string.dialog_error_general_api_default_error);
								}
								Log.e("testing", "Call RegisterOTP API fail");
								showErrorDialog(resultMsg, "Call RegisterOTP API fail\nserver msg= " + internalMsg, null);
								break;
						}
					} else { //null resp
						Log.d("testing", "OTPValidationTask, RegisterOTP API, null resp, catch");
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onBackPressed();
									}
								}
						);
					}
				} catch (Exception e) {
					Log.d("testing", "OTPValidationTask, RegisterOTP API, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onBackPressed();
								}
							}
					);
				}
				dismissProgressDialog();
			}
		}.execute();
	}

	private class OTPValidationTask extends AsyncTask<Void, Void, RegisterOTPResult> {
        /**
         * These fields shadow the activity's serialNumber, so doInBackground uses the values given
         * to the constructor.
         */
        private String serialNumber, otp, deviceId;

        public OTPValidationTask(String serialNumber, String otp, String deviceId) {
			this.serialNumber = serialNumber;
			this.otp = otp;
			this.deviceId = deviceId;
        }

        @Override
		protected RegisterOTPResult doInBackground(Void... params) {
			return manager.validateOTP(serialNumber, otp, deviceId);
        }
    }

	private String getLocalDeviceId() {
		return CommonUtilities.getDeviceId(thisContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerSmsReceiver();
	}

	@Override
	protected void onPause() {
		unregisterSmsReceiver();
		super.onPause();
	}

	protected void registerSmsReceiver() {
		Log.v("testing", "VerifyCustomerOTPActivity, registerSmsReceiver,  i am " + this.getClass().getName());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Only broadcasters that hold READ_SMS can deliver to this receiver. The null handler
		// means onReceive runs on the main thread.
		registerReceiver(smsReceiver, intentFilter, "android.permission.READ_SMS", null);

		isSmsReceiverRegistered = true;
	}

	protected void unregisterSmsReceiver() {
		Log.v("testing", "VerifyCustomerOTPActivity, unregisterSmsReceiver isSmsReceiverRegistered = " + isSmsReceiverRegistered);
		// The guard keeps unregisterReceiver from being called for a receiver that is not
		// registered, a call that throws on Android.
		if (isSmsReceiverRegistered){
			unregisterReceiver(smsReceiver);
			isSmsReceiverRegistered = false;
		}
	}

	@Override
	public void smsReceivedAction(String phoneNumber) {
		Log.d("testing", "VerifyCustomerOTPActivity, smsReceivedAction = " + phoneNumber);
	}
}
