/*
 * Drives the PUK-based PIN reset screen: it connects to the secure element, reads the stored PUK
 * retry count, validates the typed PUK and new PIN, and asks the applet to reset the PIN. Storage
 * and applet work runs in AsyncTask subclasses, whose main-thread callbacks update
 * currentRemainRetryCount and show dialogs. The controllers get their service and application only
 * in serviceConnected, so retry-count reads and resets happen after that callback. After a
 * successful reset the stored count is written back to 10, and the screen ends with RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINResetActivityManager;
import com.dortenor.tapandgo.module.PINResetActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINResetActivity extends AbstractMPPActivity {

	@InjectView(R.id.editText_pin_reset_puk)
	EditText editTextPUK;
	@InjectView(R.id.editText_pin_reset_new_pin)
	EditText editTextNewPin;

	@InjectView(R.id.editText_pin_reset_reenter_pin)
	EditText editTextRePin;

	@InjectView(R.id.button_pin_reset_submit)
	CustomButton buttonSubmit;
	@InjectView(R.id.button_pin_reset_cancel)
	CustomButton buttonCancel;
	@InjectView(R.id.textView_pin_reset_invalid_puk)
	TextView textViewErrorMsg;

	@Inject
	PINResetActivityManager manager;
	@Inject
	StorageControllerImpl storageController;
	@Inject
	MPPControllerImpl mppController;

	@InjectView(R.id.linearLayout_pin_reset_invalid_puk)
	LinearLayout linearLayoutErrorMsg;

	/**
	 * Holds the last retry count read from or written to storage. It stays -1 until the first read
	 * in checkPUKRetryRemaining completes.
	 */
	private int currentRemainRetryCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActicationFlow(true);
		setContentView(R.layout.activity_pin_reset);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(
				R.string.title_activity_pinreset));

		// Fills manager, storageController and mppController from PINResetActivityModule. Both
		// click handlers and serviceConnected depend on these being set here.
		ObjectGraph.create(new PINResetActivityModule(this)).inject(this);

		buttonSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The applet expects the PIN padded with "00"
				String checkPuk = editTextPUK.getText().toString();
				// The padding is added before validate runs, so every PIN check and the match
				// check see the padded strings; for example, a typed 123456 is checked and sent as
				// 12345600.
				String checkNewPin = editTextNewPin.getText().toString() + "00";
				String checkRePin = editTextRePin.getText().toString() + "00";

				// Only input that passes every check reaches the applet. validate has already
				// shown the error dialog for any failure.
				if (validate(checkPuk, checkNewPin, checkRePin)) {

					resetMPPPIN(checkPuk, checkNewPin);
				}
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling ends the screen without touching the stored retry count.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// This progress dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one dialog for it:
	 * PUK empty, PUK length, PUK format, new PIN present, new PIN matching the re-entered one, PIN
	 * length, then PIN format. It returns true only when all of them pass.
	 */
	private boolean validate(String checkPuk, String checkNewPin,
			String checkRePin) {

		if (manager.isPUKEmpty(checkPuk)) {
			showErrorDialog(R.string.activity_pin_reset_puk_error_empty, null);
			Log.e("testing", "PUK is null or empty");
			return false;
		}

		if (!manager.isPUKLengthValid(checkPuk)) {
			showErrorDialog(R.string.activity_pin_reset_puk_error_length_wrong,
					null);
			Log.e("testing", "PUK length invalid");
			return false;
		}

		if (!manager.isPUKFormatValid(checkPuk)) {
			showErrorDialog(
					R.string.activity_pin_reset_puk_error_format_wrong, null);
			Log.e("testing", "PUK format invalid");
			return false;
		}

		if (checkNewPin == null) {
			Log.e("testing", "inputted PIN null");
			showErrorDialog(getString(R.string.dialog_error_general_app_error),"inputted PIN null",  null);
			return false;
		}

		if (!checkNewPin.equals(checkRePin)) {
			Log.e("testing", "Two inputted PIN are different");
			showErrorDialog(
					R.string.activity_pin_reset_error_msg_inconsist_pin, null);
			return false;
		}

		if (!PINUtilities.validatePinLength(checkNewPin)) {
			Log.e("testing", "PIN length wrong");
			// The length message is formatted with 6 as its numeric argument.
			String msg = String.format(
					getString(R.string.activity_pin_reset_error_msg_wrong_pin_length),
					6);
			showErrorDialog(msg, null);
			return false;
		}

		if (!PINUtilities.validatePinFormat(checkNewPin)) {
			Log.e("testing", "PIN format wrong");
			showErrorDialog(
					R.string.activity_pin_reset_error_msg_wrong_pin_format,
					null);
			return false;
		}
		Log.v("testing", "PIN validate!");
		return true;
	}

	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		Log.v("testing", "SEService connected");
		storageController.setSeService(service);
		mppController.setMPPApplication(this.getMPPApplication());

		dismissProgressDialog();

		checkPUKRetryRemaining();
	}

	/**
	 * Reads the remaining PUK attempts on a worker thread. A null result means storage could not
	 * be read, and the button on the error dialog closes the screen.
	 */
	private void checkPUKRetryRemaining() {
		GetRetryCountTask task = new GetRetryCountTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",
						getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Integer count) {
				super.onPostExecute(count);

				if (count != null) {
					currentRemainRetryCount = count;
					showCurrentRetryCount();
				} else {
					Log.e("testing", "Get PUK retry count return null!");
					showErrorDialog(
							getString(R.string.dialog_error_general_se_error_storage),"Get PUK retry count return null!" ,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									finish();
								}
							});
				}

				dismissProgressDialog();
			}
		};

		task.execute();

	}

	private class GetRetryCountTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return manager.getPUKRetryCountLeft(storageController);
		}
	}

	/**
	 * Writes the count minus one to storage, then updates the local copy only if the write
	 * returned non-null; for example, a count of 4 writes 3.
	 */
	private void reduceRetryCount() {
		final int newCount = currentRemainRetryCount - 1;
		UpdateRetryCountTask task = new UpdateRetryCountTask(newCount) {
			@Override
			protected void onPreExecute() {
				showProgressDialog("",
						getString(R.string.dialog_progress_loading));
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);

				if (success != null) {
					Log.v("testing", "Update retry count success");
					currentRemainRetryCount = newCount;
					showCurrentRetryCount();
					Log.v("testing",
							"Update retry count success, currentRemainRetryCount: "
									+ currentRemainRetryCount);
				} else {
					Log.e("testing", "Update retry count return null");
					showErrorDialog(
							getString(R.string.dialog_error_general_se_error_storage),"Update retry count return null" ,
							null);
				}

				dismissProgressDialog();
			}

		};

		task.execute();

	}

	/**
	 * Writes newCount through the manager on a worker thread. Each caller treats only a null
	 * result as a failure.
	 */
	private class UpdateRetryCountTask extends AsyncTask<Void, Void, Boolean> {
		private int newCount;

		public UpdateRetryCountTask(int newCount) {
			this.newCount = newCount;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return manager.updatePINRetryCount(storageController, newCount);
		}

	}

	/**
	 * Chooses the screen state from the count. A count from 1 to 9 shows the warning banner and
	 * clears the inputs. A count of 10 or more hides the banner. A count of 0 or less shows a
	 * dialog that finishes the activity; for example, a count of 3 shows the banner.
	 */
	private void showCurrentRetryCount() {
		Log.v("testing",
				"PINResetActivity showCurrentRetryCount, currentRemainRetryCount= "
						+ currentRemainRetryCount);

		if (currentRemainRetryCount > 0) {
			if (currentRemainRetryCount < 10) {
				linearLayoutErrorMsg.setVisibility(View.VISIBLE);
				showPUKRetryLimitWarning(currentRemainRetryCount);
				clearField();
			} else {
				linearLayoutErrorMsg.setVisibility(View.GONE);
			}

		} else {
			showErrorDialog(R.string.activity_pin_reset_puk_error_no_retry_left,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();

						}
					});
		}

	}

	private void showPUKRetryLimitWarning(int retryCount) {
		textViewErrorMsg.setText(R.string.activity_pin_reset_puk_retry_limit_warn);
	}

	/**
	 * Encodes the PUK and the padded PIN as US-ASCII bytes, then starts the reset with a count one
	 * lower than the current one. For example, a count of 3 means the task stores 2 before it
	 * contacts the applet.
	 */
	private void resetMPPPIN(String checkPuk, String checkNewPin) {

		try {
			byte[] puk = checkPuk.getBytes("US-ASCII");
			byte[] pin = checkNewPin.getBytes("US-ASCII");
			final int newCount = currentRemainRetryCount - 1;

			ResetMPPPINTask task = new ResetMPPPINTask(puk, pin, newCount) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog("",
							getString(R.string.dialog_progress_loading));
				}

				@Override
				protected void onPostExecute(Boolean success) {
					super.onPostExecute(success);

					// When the storage write fails, the applet is never called, so the local count
					// is left as it was.
					if (!retryCountUpdated) {
						Log.e("testing", "Update retry count return null");
						showErrorDialog(
								getString(R.string.dialog_error_general_se_error_storage),"Update retry count return null" ,
								null);
						dismissProgressDialog();
						return;
					}

					// The stored count has already been lowered, whatever the applet answered, so
					// the local copy follows it.
					currentRemainRetryCount = newCount;

					if (success != null) {
						// A false result means the applet rejected the PUK. showCurrentRetryCount
						// then reflects the lowered count; a count that started at 1 reaches 0,
						// and the no-retry dialog closes the screen.
						if (success) {
							Log.v("testing", "MPP applet reset PIN success!");
							doPostResetActions();
						} else {
							Log.e("testing",
									"MPP applet reset PIN incorrect PIN!");
							showErrorDialog(
									R.string.activity_pin_reset_puk_invalid_msg,null);
							showCurrentRetryCount();
						}

					} else {
						// A null result here comes from the applet call, because a storage failure
						// returned earlier. The dialog's button finishes the activity.
						Log.e("testing", "init MPP pin return null");
						showErrorDialog(
								getString(R.string.dialog_error_general_se_error_mpp),"init MPP pin return null" ,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										finish();
									}
								});
					}

					dismissProgressDialog();
				}
			};
			task.execute();

		} catch (UnsupportedEncodingException e) {
			Log.e("testing",
					"PINResetActivity, resetMPPPIN,  UnsupportedEncodingException",
					e);
			showErrorDialog(R.string.dialog_error_general_app_error,
					"PINResetActivity, resetMPPPIN,  UnsupportedEncodingException",
					null);
		}

	}

	private class ResetMPPPINTask extends AsyncTask<Void, Void, Boolean> {

		private byte[] puk = null;
		private byte[] pin = null;
		private int newCount;
		/**
		 * This flag is written in doInBackground on the worker thread and read in onPostExecute on
		 * the main thread. It tells the callback whether a null result came from storage or from
		 * the applet.
		 */
		volatile boolean retryCountUpdated = false;

		public ResetMPPPINTask(byte[] puk, byte[] pin, int newCount) {
			this.puk = puk;
			this.pin = pin;
			this.newCount = newCount;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Record the attempt in storage before the PUK is sent to the applet
			retryCountUpdated = manager.updatePINRetryCount(storageController,
					newCount) != null;
			// Returning null here means the PUK and PIN are never sent when the decrement could
			// not be stored.
			if (!retryCountUpdated) {
				return null;
			}
			return manager.resetMPPPIN(mppController, puk, pin);
		}

	}

	/**
	 * Writes 10 back to storage after a successful reset. The success message is shown only if
	 * that write returns non-null. currentRemainRetryCount is not changed in either branch.
	 */
	private void doPostResetActions() {
		Log.d("testing", "doPostResetActions");
		// Restore the retry counter to its full value after a successful reset
		UpdateRetryCountTask task = new UpdateRetryCountTask(10) {
			@Override
			protected void onPreExecute() {
				showProgressDialog("",
						getString(R.string.dialog_progress_loading));
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);

				if (success != null) {
					Log.v("testing", "Update retry count success");
					showSuccessMessage();
				} else {
					Log.e("testing", "Update retry count return null");
					showErrorDialog(
							getString(R.string.dialog_error_general_se_error_storage),"Update retry count return null" ,
							null);
				}

				dismissProgressDialog();
			}

		};

		task.execute();

	}

	/**
	 * Uses the error-dialog helper to show the success text. Its button sets RESULT_OK and closes
	 * the screen.
	 */
	private void showSuccessMessage() {

		showErrorDialog(R.string.activity_pin_reset_puk_success_msg,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						returnSuccessResponseToSourceActivity();
					}
				});
	}

	private void returnSuccessResponseToSourceActivity() {
		setResult(RESULT_OK);

		finish();

	}

	/**
	 * Empties all three inputs, then puts the focus and the keyboard on the PUK field for the next
	 * attempt.
	 */
	private void clearField() {
		editTextPUK.setText("");
		editTextNewPin.setText("");
		editTextRePin.setText("");

		setEditTextFocusAndRequestKeyboard(editTextPUK);

	}

	@Override
	public void onBackPressed() {
		onNormalBackPressed();
	}
	

}
