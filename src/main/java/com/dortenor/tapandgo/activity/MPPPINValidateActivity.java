/*
 * Asks the user for the MPP PIN and verifies it against the secure element. onCreate connects to
 * the secure element, and serviceConnected wires a controller to the engine and checks the card
 * state. That check leads to the retry count, to the PIN-block flow or to an error. Submitting
 * validates the padded PIN and runs the engine's verifyPin on a worker thread; the engine reports
 * back through the PINView callbacks, which post UI work with runOnUiThread. The PIN-block and
 * PIN-reset flows run in PINValidationControllerActivity, and returning from either with OK
 * re-checks the card state.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.sylatix.engine.views.PINView;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class MPPPINValidateActivity extends AbstractMPPActivity implements PINView {
	/**
	 * Intent extra read into stayMPPVerified; false when the caller does not set it.
	 */
	public static final String PIN_VALIDATION_INTENT_STAY_CONNECT_KEY = "STAY_CONNECT";
	/**
	 * Request codes for the PIN-block and PIN-reset sub-flows, both matched in onActivityResult.
	 */
	private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE = 6000;
	private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_RESET_REQ_CODE = 6003;

	@InjectView(R.id.upper_layout) LinearLayout errorMsgContainer;
	@InjectView(R.id.editText_pin_validate_pin) EditText editTextPin;
	@InjectView(R.id.button_pin_validate_submit) CustomButton btnSubmit;
	@InjectView(R.id.button_pin_reset) CustomButton btnReset;

	boolean stayMPPVerified = false;

	/**
	 * Filled by injection, then replaced in serviceConnected by a controller wired to the
	 * connected engine; the background tasks check it for null before use.
	 */
	@Inject MPPControllerImpl mppController;
	CustomMPPEngine mppEngine;
	/**
	 * True from the verify task's onPreExecute until its doInBackground ends, including on
	 * exceptions; volatile because the worker thread clears it and onBackPressed reads it on the
	 * UI thread.
	 */
	private volatile boolean pendingVerification;

	@Override
	public void onInvalidPin() {
		runOnUiThread(new Runnable() {
			public void run() {
				clearEditText();
			}
		});
	}

	@Override
	public void onIncorrectPin(final int tryCounter) {
		// The PIN field is cleared so the user can try again at once.
		runOnUiThread(new Runnable() {
			public void run() {
				showRetryCountWarnMsg(tryCounter);
				clearEditText();
			}
		});
	}

	@Override
	public void onPinLocked() {
		runOnUiThread(new Runnable() {
			public void run() {
				clearEditText();
			}
		});
		// Same flow as redirectToBlockPIN; the result comes back through onActivityResult under
		// the block request code.
		Intent intent = new Intent(MPPPINValidateActivity.this.thisContext, PINValidationControllerActivity.class);
		intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
		this.startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE);
	}

	@Override
	public void finishView() {
		Log.v("testing", "MPPPINValidateActivity, finishView");
		this.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and btnSubmit and btnReset are used right after
		// it, so the @InjectView fields must be filled by then.
		setContentView(R.layout.activity_pin_validate);
		super.onCreate(savedInstanceState);

		Log.d("testing", "PINValidateActivity, onCreate");

		this.setActionBarTitle(this.getResources().getString(R.string.title_activity_pinvalidate));

		stayMPPVerified = this.getIntent().getBooleanExtra(PIN_VALIDATION_INTENT_STAY_CONNECT_KEY, false);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Two '0' characters are appended before validation, so an entry of 123456 is
				// checked and sent as 12345600; PINUtilities judges the padded string.
				final String pin = editTextPin.getText().toString() + "00";

				if (validatePin(pin)) {
					closeSoftKeyboard();
					verifyMPPPIN(pin);
				}
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToResetPIN();
			}
		});

		/* Connect to the secure element */
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		// This progress dialog stays up until serviceConnected dismisses it.
		connectToSE();
	}

	@Override
	public void
			serviceConnected(SEService service) {
		super.serviceConnected(service);
		Log.v("testing", "MPPPINValidateActivity, SEService connected");
		mppEngine = getMPPEngine();
		// The injected controller is replaced by a new one bound to this connection's engine and
		// MPP application.
		this.mppController = new MPPControllerImpl();
		this.mppController.setMPPEngine(mppEngine);
		this.mppController.setMPPApplication(getMPPApplication());
		dismissProgressDialog();

		// The state check runs only after the service is up, because it needs the controller built
		// above.
		checkMPPCardState();
	}

	/**
	 * Ignored while a PIN verification is running; cancels the payment when the
	 * engine's next action is 1.
	 */
	@Override
	public void onBackPressed() {
		if (pendingVerification == true) {
			return;
		}

		// mppEngine is null until the service connects, so a back press before that takes the
		// default path.
		if (mppEngine != null && mppEngine.getTransactionInfo().getNextAction() == 1) {
			mppEngine.cancelPayement(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		Log.v("testing", "MPPPINValidateActivity, onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("testing", "MPPPINValidateActivity, onStart");
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.v("testing", "MPPPINValidateActivity, onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.v("testing", "MPPPINValidateActivity, onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.v("testing", "MPPPINValidateActivity, onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both sub-flows are handled alike: OK re-reads the card state, any other result closes
		// this screen; other request codes are ignored.
		if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE || requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_PIN_RESET_REQ_CODE) {
			if (resultCode == RESULT_OK) {
				checkMPPCardState();
				return;
			}
			Log.e("testing", "TransferAmountActivity, onActivityResult, PIN validate fail");
			finish();
		}
	}

	private boolean validatePin(String pin) {
		// Used only as the number formatted into the length error message.
		Integer pinLength = 6;

		if (pin != null) {

			// Length is checked before format; a null pin reports the length error and leaves the
			// field untouched.
			if (PINUtilities.validatePinLength(pin)) {

				if (PINUtilities.validatePinFormat(pin)) {
					Log.v("testing", "PIN validate!");
					return true;
				} else {
					Log.e("testing", "PIN format wrong");
					showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
					clearEditText();
				}

			} else {
				Log.e("testing", "PIN length wrong");
				showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), pinLength), null);
				clearEditText();
			}

		} else {
			Log.e("testing", "inputted PIN null");
			showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), pinLength), null);
		}
		return false;
	}

	private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			if (mppController != null) {
				// A null result tells onPostExecute to show the secure-element error and close.
				return mppController.getMPPCardState(true);
			} else {
				Log.e("testing", "getMPPCardState, MPPControllerImpl is null");
				return null;
			}
		}
	}

	private void checkMPPCardState() {
		(new CheckMPPCardStateTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result != null) {
					// card state codes returned by the MPP controller
					switch (result) {

					// States 0, 2 and 4 all go on to fetch the retry count; 4 dismisses the dialog
					// itself and returns early.
					case 0:
						getMPPRetryCount();
						break;

					// State 1 sends the user to the PIN-block flow.
					case 1:
						redirectToBlockPIN();
						break;

					case 2:
						getMPPRetryCount();
						break;

					// States 3 and 32768 show the card error, and its button closes the activity.
					case 3:
					case 32768:
						showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;

					case 4:
						getMPPRetryCount();
						dismissProgressDialog();
						return;

					// Any other state only dismisses the progress dialog.
					default:
						break;
					}

				} else {
					Log.e("testing", "CheckMPPCardStateTask return null");
					showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPCardStateTask return null", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}

				dismissProgressDialog();
			}
		}).execute();
	}

	private class CheckMPPPINRetryCountTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			if (mppController != null) {
				return mppController.getMPPPINRetryCount();
			} else {
				Log.e("testing", "getMPPPINRetryCount, MPPControllerImpl is null");
				return null;
			}
		}
	}

	private class MPPVerifyPinTask extends AsyncTask<Void, Void, Void> {
		byte[] pin = null;

		public MPPVerifyPinTask(byte[] pinByteArray) {
			pin = pinByteArray;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The outcome comes back through this activity's PINView callbacks, not the task
				// result; the finally block clears pendingVerification even if verifyPin throws.
				mppEngine.verifyPin(pin, false, MPPPINValidateActivity.this);
			} finally {
				pendingVerification = false;
			}
			return null;
		}
	}

	private void getMPPRetryCount() {
		(new CheckMPPPINRetryCountTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Integer retryCount) {
				super.onPostExecute(retryCount);

				if (retryCount != null) {
					// Fewer than 3 remaining tries, e.g. 2, shows the warning and clears the
					// field; 3 or more hides the warning.
					if (retryCount < 3) {
						Log.v("testing", "PIN remain retry count: " + retryCount);
						showRetryCountWarnMsg(retryCount);
						clearEditText();
					} else {
						clearRetryCountWarnMsg();
					}
				} else {
					showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPPINRetryCountTask return null", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				dismissProgressDialog();
			}
		}).execute();
	}

	private void redirectToResetPIN() {
		Intent intent = new Intent(MPPPINValidateActivity.this.thisContext, PINValidationControllerActivity.class);
		intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_RESET);
		this.startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_RESET_REQ_CODE);
	}

	private void redirectToBlockPIN() {
		Intent intent = new Intent(MPPPINValidateActivity.this.thisContext, PINValidationControllerActivity.class);
		intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
		this.startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE);
	}

	private void showRetryCountWarnMsg(int retryCount) {
		errorMsgContainer.setVisibility(View.VISIBLE);
	}

	private void clearRetryCountWarnMsg() {
		errorMsgContainer.setVisibility(View.GONE);
		clearEditText();
	}

	private void verifyMPPPIN(String enteredPin) {

		byte[] pinArray = null;
		try {
			// US-ASCII gives one byte per character, so "12345600" becomes 8 bytes; Java always
			// supports this charset, so the catch only satisfies the checked exception.
			pinArray = enteredPin.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			Log.e("testing", "verifyMPPPIN", e);
			return;
		}
		Log.v("testing", "inputted Pin received");

		if (pinArray != null) {
			(new MPPVerifyPinTask(pinArray) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Set on the UI thread before the worker starts, so a back press during
					// verification is ignored.
					pendingVerification = true;
					showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Only the dialog is dismissed here; the result is shown by the PINView
					// callbacks.
					dismissProgressDialog();
				}
			}).execute();
		} else {
			Log.e("testing", "submited PIN not valid");
			showErrorDialog(R.string.pin_validate_invalid_format_msg, null);
			clearEditText();
		}
	}

	private void clearEditText() {
		Log.d("testing", "MPPPINValidateActivity, clearEditText");
		editTextPin.setText("");
		// Refocuses the field and asks for the keyboard so the user can type the PIN again.
		this.setEditTextFocusAndRequestKeyboard(editTextPin);
	}
}
