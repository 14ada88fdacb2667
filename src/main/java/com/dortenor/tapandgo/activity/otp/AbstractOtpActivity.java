/*
 * Base screen that takes a 4–6 digit one-time code and sends it, with the launching intent's
 * serial number and the device id, to a background validation call. A success returns the
 * registration key to the caller. While in the foreground it listens for SMS broadcasts and fills
 * the code field with the first six-digit word found. After triggerResendCounter, a handler-driven
 * countdown hides the resend button for about 15 seconds, ticking every 500 ms; subclasses decide
 * in resendOTP how a code is resent.
 */
package com.dortenor.tapandgo.activity.otp;

import android.app.Activity;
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
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.otp.OtpInterface;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.SmsReceiver.ReadSmsCodeReceiver;
import com.dortenor.tapandgo.utilities.SmsReceiver.SmsReceivedInterface;

import java.util.Locale;

public abstract class AbstractOtpActivity extends AbstractMPPActivity implements SmsReceivedInterface {
	
	/**
	 * The serial number is read from the launching intent under this key set, and the registration
	 * key is written into the result intent.
	 */
	public static final String OTP_RETURN_REG_KEY = "OTP_RETURN_REG_KEY";
	public static final String OTP_SERIAL_NUMBER_KEY = "OTP_SERIAL_NUMBER_KEY";
	
	@InjectView(R.id.ui_btn_negative)
	protected CustomButton cancelButton;
	
	@InjectView(R.id.edit_text_otp_validate)
	protected EditText otpEditText;
	
	@InjectView(R.id.resend_timer)
	TextView resendTimer;
	
	@InjectView(R.id.button_resend_code)
	protected CustomButton resendButton;
	
	@InjectView(R.id.ui_btn_positive)
	protected CustomButton okButton;
	
	protected String serialNumber;

	OtpInterface otpManager;
	
	/**
	 * IDLE makes the timer task do nothing; DISABLE_RESEND keeps it ticking with the button
	 * hidden; ENABLE_RESEND is a one-shot step that shows the button and returns to IDLE.
	 */
	public enum ResendState {IDLE, ENABLE_RESEND, DISABLE_RESEND};
	/**
	 * Static, so the state is shared by every instance of every subclass rather than kept per
	 * screen.
	 */
	protected static ResendState resendEnabled;
	/**
	 * Start of the current countdown in epoch milliseconds, set when the button is hidden.
	 */
	private static long timer = 0;
	
	private ReadSmsCodeReceiver smsReceiver = new ReadSmsCodeReceiver(this);
	/**
	 * Used both as the first delay and as the interval between countdown ticks.
	 */
	private final int LATENCY = 500; // in milli-seconds;
	
	private Handler handler = new Handler();
	
	private Runnable timerTask = new Runnable() {

		@Override
		public void run() {
			switch (resendEnabled) {
				case ENABLE_RESEND:
					if (resendButton != null)
						resendButton.setVisibility(View.VISIBLE);
					if (resendTimer != null)
						resendTimer.setText("");
					resendEnabled = ResendState.IDLE;
					break;
				case DISABLE_RESEND:
					if (resendButton != null) {
						// Only the first tick of a countdown sees the button visible, so the start
						// time is recorded once, not on every tick.
						if (resendButton.getVisibility() != View.GONE) {
							resendButton.setVisibility(View.GONE);
							timer = System.currentTimeMillis();
						}
					}
					// Dropping pending copies before reposting keeps a single tick chain even if
					// triggerResendCounter posted another one.
					handler.removeCallbacks(timerTask);
					handler.postDelayed(this, LATENCY);
					// resend becomes available again after 15 seconds
					if ((System.currentTimeMillis() - timer)/1000 > 15) {
						// Integer division counts 15999 ms as 15 and keeps waiting; 16000 ms
						// counts as 16 and switches. The tick already posted above then runs the
						// ENABLE_RESEND branch, which does not repost, so the chain ends.
						resendEnabled = ResendState.ENABLE_RESEND;
						break;
					} else {
						// Remaining whole seconds, e.g. 4200 ms elapsed gives 15 - 4 = 11 in the
						// waiting text.
						String msg = String.format(getResources().getString(R.string.otp_waiting_text), 
								15 - (System.currentTimeMillis() - timer)/1000);
						if (resendTimer != null)
							resendTimer.setText(msg);
					}
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * The first tick runs after 500 ms and hides the button, starting the countdown.
	 */
	protected void triggerResendCounter() {
		resendEnabled = ResendState.DISABLE_RESEND;
		handler.postDelayed(timerTask, LATENCY);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActicationFlow(true);
		setContentView(R.layout.activity_otp);
		// initViews runs after this because it dereferences the bound buttons and field.
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.activity_otp_validation_title));
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			serialNumber = extras.getString(OTP_SERIAL_NUMBER_KEY);
		}

		// Leaves the timer task idle until triggerResendCounter is called.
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
				// Only a string of 4 to 6 digits reaches the server; anything else shows an error
				// locally.
				if (checkOTP(otpEditText.getText().toString())) {
					validateOTP();
				} else {
					showErrorDialog(R.string.activity_otp_invalid_msg, null);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only clears the typed code; the screen stays open.
				otpEditText.setText("");
			}
		});
		
	}
	
	protected abstract void resendOTP();
	
	/**
	 * Reuses the launching intent as the result, so its original extras travel back with the
	 * registration key.
	 */
	protected void completeValidation(String regkey) {
		Intent i = getIntent();
		i.putExtra(OTP_RETURN_REG_KEY, regkey);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	
	protected boolean checkOTP(String otp) {
		// matches needs the whole string to fit, so "1234" and "123456" pass while "123",
		// "1234567" or "12a4" fail.
		return otp.matches("[0-9]{4,6}");
	}
	
	private void validateOTP() {
		new OTPValidationTask(serialNumber, otpEditText.getText().toString(), getLocalDeviceId()) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			
			@Override
			protected void onPostExecute(RegisterOTPResult result) {
				super.onPostExecute(result);
				try {
					// A null result shows nothing, but the progress dialog is still dismissed
					// below.
					if (result != null) {
						String msg = null;
						String debugMsg = null;
						// Picks the Chinese server message when the default locale starts with
						// "zh", e.g. zh_TW, otherwise the English one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							msg = result.getChiMsg();
						} else {
							msg = result.getEngMsg();
						}
						debugMsg = result.getInternalMsg();
						switch (result.getResultCode()) {
							case SUCCESS:
								completeValidation(result.getRegKey());
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_connection_timeout_result_error),
										new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); } });
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(
										getString(R.string.dialog_error_general_api_socket_timeout_result_error),
										new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); } });
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, 
										new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); } });
								break;
							// Unlisted codes fall back to a generic message when the server sent
							// none, then fall into the listed failure codes to show it with the
							// internal server message.
							default:
								if (msg == null || msg.equals("")) {
									msg = getString(R.string.dialog_error_general_api_default_error);
								}
								// falls through to show the server message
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
								Log.e("testing", "Call Register API fail");
								showErrorDialog(msg, "Call Register API fail" + "\n" + "server msg= "+ debugMsg, null); 
								break;
						}
					}
				} catch (Exception e) {
					// Any exception while handling the result ends in a generic error whose button
					// leaves the screen.
					Log.d("testing", "OTPValidationTask, Register API, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error),
							new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); } });
				}
				// Reached on every path, including a null result and the catch branch.
				dismissProgressDialog();
			}

			
			
		}.execute();
	}
	
	/**
	 * Captures the serial number, code and device id at construction, so later edits to the field
	 * do not change what is sent.
	 */
	private class OTPValidationTask extends AsyncTask<Void, Void, RegisterOTPResult> {

		private String serialNumber;
		private String otp;
		private String deviceId;
		
		public OTPValidationTask(String sn, String otp, String deviceId) {
			this.serialNumber = sn;
			this.otp = otp;
			this.deviceId = deviceId;
		}
		
		@Override
		protected RegisterOTPResult doInBackground(Void... params) {
			// Runs off the UI thread; otpManager must be assigned before OK is pressed, or this
			// dereferences null.
			return otpManager.validateOTP(serialNumber, otp, deviceId);
		}

	}
	
	private String getLocalDeviceId() {
		return CommonUtilities.getDeviceId(thisContext);
	}
	
	// ---------- SMS broadcast stuff ----------
	private static boolean isSmsReceiverRegistered = false;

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
		Log.v("testing", "VerifyCustomerOTPActivity, registerSmsReceiver,  i am "+getClass().getName());
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Passing READ_SMS as the broadcast permission lets only senders holding that permission
        // deliver to this receiver.
        registerReceiver(smsReceiver, intentFilter, "android.permission.READ_SMS", null);
        isSmsReceiverRegistered = true;
	}
	
	protected void unregisterSmsReceiver() {
		Log.v("testing", "VerifyCustomerOTPActivity, unregisterSmsReceiver isSmsReceiverRegistered = "+isSmsReceiverRegistered);
		// The guard keeps a pause without a matching registration from unregistering a receiver
		// that is not registered; the flag is static, so all instances share it.
		if (isSmsReceiverRegistered) {
			unregisterReceiver(smsReceiver);
			isSmsReceiverRegistered = false;
		}
	}
	
	/**
	 * Fills the code field only when a six-digit code is found; the user still has to press OK.
	 */
	@Override
    public void smsReceivedAction(final String message) {
		Log.d("testing", "smsReceivedAction");
		String msgCode = extractMessageCode(message);
		if (msgCode != null) {
			otpEditText.setText(msgCode);
		}
    }
	
	protected static String extractMessageCode(String message) {
		String retCode = null;
		// Splits on single spaces only: "Code 123456. Valid" yields "123456" since only the first
		// six characters must be digits, while "text\n123456" stays one token and is missed; null
		// is returned when no token qualifies.
		String[] stringList = message.split(" ");
		for (int i=0; i<stringList.length; i++) {
			if (stringList[i].length() >= 6) {
				String msgCode = stringList[i].substring(0, 6);
				if (msgCode.matches("[0-9]{6}")) { // first word starting with six digits is the code
					retCode = msgCode;
					break;
				}
			}
		}
		return retCode;
	}


}
