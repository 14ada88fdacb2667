/*
 * Runs a PIN reset screen: the user enters a PUK and a new PIN twice, and the PUK and new PIN are
 * sent through the injected manager along with card data read earlier. On creation the page
 * connects to the secure element; once serviceConnected runs, a background task reads the card
 * info into pcCardInfo, which the reset task later needs. Submitting validates the inputs first
 * and starts the reset task only if every check passes. The reset result picks a success dialog or
 * an error dialog, and the activity finishes with RESULT_OK only after the user dismisses the
 * success dialog.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager;
import com.dortenor.tapandgo.api.model.ResetPinResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PinResetV2ActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PinResetPcV2Activity extends AbstractMPPActivity {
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

	@Inject
	PinResetPcV2ActivityManager manager;
	
	private CardInfo pcCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These calls on the superclass come before super.onCreate, so the flow flag and layout
		// are set before the base class setup runs.
		super.setActicationFlow(true);
		super.setContentView(R.layout.activity_pin_reset);
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(
				R.string.title_activity_pinreset));
		// Fills the manager field; validate, the card info task and the reset task all dereference
		// manager, so this must run before any of them.
		ObjectGraph.create(new PinResetV2ActivityModule(this)).inject(this);
		buttonSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String puk = editTextPUK.getText().toString();
				// Padding both entries the same way keeps the equality check meaningful; for
				// example, "1234" becomes "123400", and the padded value is what is validated and
				// sent.
				String pin = editTextNewPin.getText().toString() + "00"; // both PIN entries are padded with "00"
				String rePin = editTextRePin.getText().toString() + "00"; 
				if (validate(puk, pin, rePin)) {
					resetPin(puk, pin);
				}
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		// This dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
	}
	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		Log.v("testing", "SEService connected");
		// The card info task shows its own progress dialog in onPreExecute, and that dialog is
		// only dismissed by the task's success or failure callback.
		getPlasticCardInfo();
		dismissProgressDialog();
	}

	private void getPlasticCardInfo() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, null) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}
			
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// Only this callback sets pcCardInfo, and ResetPinTask reads it when it runs in
				// the background.
				pcCardInfo = cardInfo;
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				// A card read failure leaves nothing to reset against, so dismissing the error
				// closes the page as cancelled.
				showErrorDialog(errorMsg, new OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				});
				dismissProgressDialog();
			}
		}.execute();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so the user sees exactly one
	 * dialog; PUK rules come from the manager, while PIN rules from PINUtilities are applied to
	 * the padded PIN.
	 */
	private boolean validate(String puk, String pin, String rePin) {
		if (manager.isPUKEmpty(puk)) {
			showErrorDialog(R.string.activity_pin_reset_puk_error_empty, null);
			Log.e("testing", "PUK is null or empty");
			return false;
		} else if (!manager.isPUKLengthValid(puk)) {
			showErrorDialog(R.string.activity_pin_reset_puk_error_length_wrong, null);
			Log.e("testing", "PUK length invalid");
			return false;
		} else if (!manager.isPUKFormatValid(puk)) {
			showErrorDialog(R.string.activity_pin_reset_puk_error_format_wrong, null);
			Log.e("testing", "PUK format invalid");
			return false;
		} else if (pin == null) {
			Log.e("testing", "inputted PIN null");
			showErrorDialog(getString(R.string.dialog_error_general_app_error), "inputted PIN null", null);
			return false;
		} else if (!pin.equals(rePin)) {
			Log.e("testing", "Two inputted PIN are different");
			showErrorDialog(R.string.activity_pin_reset_error_msg_inconsist_pin, null);
			return false;
		} else if (!PINUtilities.validatePinLength(pin)) {
			Log.e("testing", "PIN length wrong");
			// The number 6 is filled into the localized message text.
			String errorMsg = String.format(getString(R.string.activity_pin_reset_error_msg_wrong_pin_length), 6);
			showErrorDialog(errorMsg, null);
			return false;
		} else if (!PINUtilities.validatePinFormat(pin)) {
			Log.e("testing", "PIN format wrong");
			showErrorDialog(R.string.activity_pin_reset_error_msg_wrong_pin_format, null);
			return false;
		} else {
			Log.v("testing", "PIN validate!");
			return true;
		}
	}

	private void resetPin(String puk, String pin) {
		new ResetPinTask(puk, pin) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(ResetPinResultV2 result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						String msg;
						// Locale.CHINESE formats as "zh", so a default locale such as "zh_TW"
						// selects the Chinese server message, and any other locale uses the
						// English one.
						if (Locale.getDefault().toString()
								.startsWith(Locale.CHINESE.toString())) {
							msg = result.getChiMsg();
						} else {
							msg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();

						switch (result.getResultCode()) {
						case SUCCESS:
							Log.v("testing", "MPP applet reset PIN success!");
							showSuccessMessage();
							break;
						case PUK_NOT_CORRECT:
							Log.e("testing", "MPP applet reset PIN incorrect PIN!");
							showErrorDialog(R.string.activity_pin_reset_puk_invalid_msg, null);
							break;
						case NO_INTERNET:
							showErrorDialog(R.string.dialog_error_not_connected, null);
							break;
						case CONNECTION_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
							break;
						case SOCKET_TIMEOUT:
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
							break;
						// For these codes, the server message is shown as it is and the internal
						// message goes into the dialog's detail text.
						case PSG_PROFILE_NOT_FOUND:
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case INPUT_VALUE_NOT_COMPLETED:
							Log.e("testing", "Call CardInfo API fail");
							showErrorDialog(msg, "Call CardInfo API fail\nserver msg= "+internalMsg, null);
							break;
						default:
							// Unlisted codes fall back to the generic API error when the server
							// gives no message.
							if (msg==null || msg.equals(""))
								msg = getString(R.string.dialog_error_general_api_default_error);
							Log.e("testing", "Call CardInfo API fail");
							showErrorDialog(msg, "Call CardInfo API fail\nserver msg= "+internalMsg, null);
							break;
						}
					} else {
						Log.e("testing", "CardInfoResult return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
					}
				} catch (NullPointerException e) {
					Log.d("testing", "CardInfoTask, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				} catch (IllegalStateException e) {
					Log.d("testing", "CardInfoTask, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				dismissProgressDialog();
			}
		}.execute();
	}
	
	private void showSuccessMessage() {
		// The success text is shown through the error dialog helper, and the result is returned
		// only when the user clicks.
		showErrorDialog(R.string.activity_pin_reset_puk_success_msg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSuccessResponseToSourceActivity();
			}
		});
	}
	
	/**
	 * Captures the PUK and padded PIN on the UI thread so that the background call uses the values
	 * that passed validation.
	 */
	private class ResetPinTask extends AsyncTask<Void, Void, ResetPinResultV2> {
		String puk;
		String pin;

		public ResetPinTask(String puk, String pin) {
			this.puk = puk;
			this.pin = pin;
		}

		@Override
		protected ResetPinResultV2 doInBackground(Void... params) {
			// The manager takes the PIN before the PUK, which is the reverse of this task's
			// constructor order.
			return manager.resetPin(pcCardInfo.getRsaEncryptedCardInfoV2(), pin, puk);
		}
	}
	
	private void returnSuccessResponseToSourceActivity() {
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back presses go to the base class's normal handling instead of the default activity
		// behaviour.
		onNormalBackPressed();
	}
}
