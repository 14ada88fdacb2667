/*
 * Collects PIN digits for payment verification, PIN unblocking and PIN change, and reacts to the
 * engine's result callbacks through the PINView interface. The transaction info's PIN view message
 * picks the prompt, and modes 6 and 7 start the three-step change flow tracked in step. With step
 * at 0, each entry is verified by a background AsyncTask, and pendingVerification blocks the back
 * key until the engine call returns. Results arrive through onIncorrectPin and onPinLocked, which
 * post their UI work to the main thread.
 */
package com.sylatix.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.engine.core.impl.EMVEngineImpl;
import com.sylatix.engine.views.PINView;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.secureelement.CardException;
import com.sylatix.utils.Utils;
import com.sylatix.widgets.CodeInput;
import com.sylatix.widgets.FontTextView;
import com.sylatix.widgets.R;

public class PinViewActivity extends SmallHeaderedMmppuiActivity implements PINView {


	private FontTextView text_amount;
	private FontTextView text_enter_pin;

	private CodeInput codeInput;
	private View progressBar;
	/**
	 * Volatile, so a write on the worker thread becomes visible to the UI thread without locking.
	 */
	private volatile boolean pendingVerification;
	public static final int STEP_CHANGE_1 = 1;
	public static final int STEP_CHANGE_2 = 2;
	public static final int STEP_CHANGE_3 = 3;


	FontTextView text_step_1;
	FontTextView text_step_2;
	FontTextView text_step_3;
	FontTextView text_step_number;

	// 0 means plain PIN verification
	int step = 0;

	// cache the new pins

	byte[] new_pin_1;
	byte[] new_pin_2;
	byte[] pin;

	@Override
	public void doOnCreateSmall(Bundle savedInstanceState) {
		progressBar = findViewById(R.id.progressBar1);
		text_amount = (FontTextView) findViewById(R.id.text_transaction_amount);

		codeInput = (CodeInput) findViewById(R.id.codeInput);
		text_enter_pin = (FontTextView) findViewById(R.id.text_enter_pin_message);


		final MMPPV1Engine engine = getEngine();

		// The amount and the prompt are set only when transaction info exists; without it, step
		// stays 0 and the layout's texts remain.
		if (engine.getTransactionInfo()!=null) {
			text_amount.setText(engine.getTransactionInfo().getTransactionAmount());
		}

		codeInput.setPinLength(PropertiesManager.getInstance().getMIN_PIN_LENGTH());

		if (engine.getTransactionInfo() != null) {
			updatePromptMessage(engine.getTransactionInfo().getPINViewMessage());
		}

		codeInput.setCodeInputListener(new CodeInput.CodeInputListener() {

			@Override
			public boolean onFieldsFull(byte[] enteredCode) {


				// With step at 0 this is a single PIN entry. If the engine reports state 1, the
				// entry goes to unblockPin and then to the home view, even when a CardException
				// was caught. Otherwise the entry is verified in the background.
				if (step == 0) {
					if (engine.getState(false)==1){
                        try {
                            engine.unblockPin(enteredCode);
                        } catch (CardException e) {
                            e.printStackTrace();
                        }
                           ViewControllerFactory.getInstance().getViewController().displayHomeView();
					} else {
					new VerifyPinTask().execute(enteredCode);
					}
				} else {
					switch (step) {
						case STEP_CHANGE_1:
							// Step 1 keeps the current PIN for changePin and moves to the new-PIN
							// prompt at step 2.
							pin = enteredCode;
							updatePromptMessage(8);

							break;

						case STEP_CHANGE_2:
							new_pin_1 = enteredCode;
							updatePromptMessage(9);
							break;

						case STEP_CHANGE_3:
							new_pin_2 = enteredCode;
							// When the entries are equal, changePin gets the current and the new
							// PIN, with this activity passed for its callbacks, and all three
							// buffers are wiped.
							if (Utils.equals(new_pin_2, new_pin_1)) {
								Utils.clearByteArray(new_pin_2);
								engine.changePin(pin,false, new_pin_1, PinViewActivity.this);

								Utils.clearByteArray(new_pin_1);
								Utils.clearByteArray(pin);
							} else {
								// On a mismatch both new-PIN buffers are wiped and the flow
								// returns to step 2, keeping the current PIN in pin.
								Toast.makeText(PinViewActivity.this, R.string.toast_code_mismatch, Toast.LENGTH_LONG).show();
								updatePromptMessage(8);
								shakePromptMessage();

								Utils.clearByteArray(new_pin_1);
								Utils.clearByteArray(new_pin_2);
								return false;
							}

							break;

						default:
							break;
					}

				}

				return false;

			}

			@Override
			public void onFieldsClear() {
			}
		});

	}


	/**
	 * Modes 0, 1, 3, 4, 5, 10 and 12 change only the text. Modes 6 and 7 start the change flow at
	 * step 1, while 8 and 9 move it to steps 2 and 3. Mode 8 puts spaces around the minimum PIN
	 * length, so a minimum of 4 reads step_2_1, a space, 4, a space, then step_2_2. Unlisted modes
	 * only reset the colour to grey.
	 */
	private void updatePromptMessage(int verifyMode) {

		text_enter_pin.setTextColor(getResources().getColor(R.color.color_text_grey));
		switch (verifyMode) {
			case 0:
				text_enter_pin.setText(R.string.enter_pin_payement);
				break;
			case 3:
				text_enter_pin.setText(R.string.pin_blocked);
				break;

			case 4:
				text_enter_pin.setText(R.string.enter_pin_counter_reset);
				break;

			case 1:
				text_enter_pin.setText(R.string.enter_pin_full_account);
				break;

			case 10:
				text_enter_pin.setText(R.string.enter_pin_default_card);
				break;

			case 12:
				text_enter_pin.setText(R.string.enter_pin_unmake_default_card);
				break;

			case 6:
				text_enter_pin.setText(R.string.text_register_activate_1);
				step = STEP_CHANGE_1;
				break;

			case 7:
				text_enter_pin.setText(R.string.enter_pin_change_step_1);
				step = STEP_CHANGE_1;
				break;

			case 8:
				String subject = getString(R.string.enter_pin_change_step_2_1) + " ";
				String complement = Integer.toString(PropertiesManager.getInstance().getMIN_PIN_LENGTH());
				subject += complement;
				subject += " " + getString(R.string.enter_pin_change_step_2_2);
				text_enter_pin.setText(subject);
				step = STEP_CHANGE_2;
				break;

			case 9:
				text_enter_pin.setText(R.string.enter_pin_change_step_3);
				step = STEP_CHANGE_3;
				break;

			case 5:
				text_enter_pin.setText(R.string.enter_pin_to_save_settings);
				break;
		}

	}


	@Override
	public void onIncorrectPin(final int remainingTries) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				if (step == STEP_CHANGE_3) {
					step = STEP_CHANGE_1;

				}
				text_enter_pin.setVisibility(View.VISIBLE);
				text_enter_pin.setTextColor( getResources().getColor(R.color.color_text_error_red));
				text_enter_pin.setText(getResources().getString(R.string.wrong_pin) + remainingTries + getResources().getString(R.string.tries_remaining));
				shakePromptMessage();
			}
		});
	}

	@Override
	public void onInvalidPin() {
		// do nothing
	}

	@Override
	public void onPinLocked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getEngine().setCardInfoUnLock(false);
				ViewControllerFactory.getInstance().getViewController().displayHomeView();
			}
		});
	}

	/**
	 * Runs verifyPin off the UI thread. The engine reports the outcome through this activity's
	 * PINView callbacks rather than through the task's result.
	 */
	private class VerifyPinTask extends AsyncTask<byte[], Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pendingVerification = true;
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(byte[]... params) {
			// Cleared on the background thread and read on the UI thread by onBackPressed.
			getEngine().verifyPin(params[0],false, PinViewActivity.this);
			pendingVerification = false;
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private void shakePromptMessage() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		text_enter_pin.startAnimation(shake);
	}


	@Override
	public void onBackPressed() {

		// disable back button during PIN verification
		if (pendingVerification) {
			return;
		}


		MMPPV1Engine engine = getEngine();
		if (engine.getTransactionInfo() != null && engine.getTransactionInfo().getNextAction() == EMVEngineImpl.ACTION_DISPLAY_WAIT_PAYMENT)
			engine.cancelPayement(this);
		else
			super.onBackPressed();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_pinview);
	}

	@Override
	public void finishView() {
		finish();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (new_pin_1 !=null)
			Utils.clearByteArray(new_pin_1);
		if (new_pin_2 !=null)
			Utils.clearByteArray(new_pin_2);
		if (pin !=null)
			Utils.clearByteArray(pin);
	}
}
