/*
 * Shows registration details passed in by the caller (mobile number, nationality display text and
 * a scanned document image) and, on OK, sends every collected value to an activation call.
 * onCreate reads all values from Intent extras into fields and builds the Dagger graph that
 * supplies the manager. The OK button starts a CardActivationTask, which calls the manager on a
 * background thread. Its onPostExecute either finishes with RESULT_OK, adding the returned
 * encrypted PAN when one is present, or shows an error dialog chosen by the result code. Cancel
 * finishes with RESULT_CANCELED so the caller can collect the information again.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManager;
import com.dortenor.tapandgo.api.model.ActivationByDocImageResultV2;
import com.dortenor.tapandgo.module.LiteConfirmationActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class LiteConfirmationActivity extends AbstractActivity {

	/**
	 * Extra names under which the caller passes registration values; onCreate reads them back
	 * under the same names.
	 */
	public static final String KEY_USER_IDENTITY_TYPE = "KEY_USER_IDENTITY_TYPE";
	public static final String KEY_USER_ID = "KEY_USER_ID";
	public static final String KEY_MASKED_PAN = "KEY_MASKED_PAN";
	public static final String KEY_DOCUMENT_IMAGE = "KEY_DOCUMENT_IMAGE";
	public static final String KEY_NATIONALITY = "KEY_NATIONALITY";
	public static final String KEY_NATIONALITY_DISPLAY = "KEY_NATIONALITY_DISPLAY";
	public static final String KEY_ID_DOC_TYPE = "KEY_ID_DOC_TYPE";
	public static final String KEY_ID_DOC_NUM = "KEY_ID_DOC_NUM";
	public static final String KEY_MSISDN = "KEY_MSISDN";
	public static final String KEY_EMAIL_ADDRESS = "KEY_EMAIL_ADDRESS";
	public static final String KEY_PIN = "KEY_PIN";
	public static final String KEY_REG_KEY = "KEY_REG_KEY";
	public static final String KEY_OPT_IN_PROMOTIONS = "KEY_OPT_IN_PROMOTIONS";

	/**
	 * Result extra name; completeUpload sets it only when the server returns a non-blank encrypted
	 * PAN, so callers must handle its absence.
	 */
	public static final String ENCRYPTED_PAN_KEY = "ENCRYPTED_PAN_KEY";

	@InjectView(R.id.textview_mobile_number) TextView mobileTextview;
	@InjectView(R.id.textview_nationality) TextView nationalityTextview;
	@InjectView(R.id.imageview_scan_document) ImageView documentImageview;
	@InjectView(R.id.button_ok) CustomButton okButton;
	@InjectView(R.id.button_cancel) CustomButton cancelButton;

	/**
	 * Supplied by the Dagger graph built in onCreate and null until then; the background task
	 * depends on it.
	 */
	@Inject LiteConfirmationActivityManager manager;

	/**
	 * Decoded only for display; the raw bytes in documentImageByteArray are what gets uploaded.
	 */
	private Bitmap documentImage;
	String userIdentityType, userId, maskedPan, nationality, nationalityDisplay, msisdn, email, pin,
			regKey;
	Boolean optInPromotions;
	byte[] documentImageByteArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lite_customer_info_confirmation);
		// The layout is set before super.onCreate, so the superclass already sees this content
		// view during creation.
		super.onCreate(savedInstanceState);

		//
		// Injection
		//

		ObjectGraph.create(new LiteConfirmationActivityModule(this)).inject(this);

		//
		// Setup views
		//

		setActionBarTitle(getString(R.string.activity_lite_customer_info_confirmation_title));

		//
		// Process Intent
		//

		userIdentityType = getIntent().getStringExtra(KEY_USER_IDENTITY_TYPE);
		userId = getIntent().getStringExtra(KEY_USER_ID);

		maskedPan = getIntent().getStringExtra(KEY_MASKED_PAN);

		nationality = getIntent().getStringExtra(KEY_NATIONALITY);
		nationalityDisplay = getIntent().getStringExtra(KEY_NATIONALITY_DISPLAY);
		// The display form of the nationality is shown on screen, while the separate nationality
		// value is what gets sent.
		nationalityTextview.setText(nationalityDisplay);

		documentImageByteArray = getIntent().getByteArrayExtra(KEY_DOCUMENT_IMAGE);

		// The image extra is optional; without it the image view keeps its layout default and
		// idDocImage is sent as null.
		if (documentImageByteArray != null) {
			documentImage = BitmapFactory.decodeByteArray(
					documentImageByteArray,
					0,
					documentImageByteArray.length);
			documentImageview.setImageBitmap(documentImage);
		}

		msisdn = getIntent().getStringExtra(KEY_MSISDN);
		// A blank number leaves the text view unchanged, but msisdn is still sent to the server
		// exactly as received.
		if (!StringUtilities.isNullOrTrimmedEmpty(msisdn)) {
			mobileTextview.setText(msisdn);
		}
		email = getIntent().getStringExtra(KEY_EMAIL_ADDRESS);
		pin = getIntent().getStringExtra(KEY_PIN);
		regKey = getIntent().getStringExtra(KEY_REG_KEY);
		// The opt-in flag is read as a String extra and parsed, so the caller must put it as a
		// String, not as a boolean extra.
		optInPromotions = CommonUtilities.parseBoolean(getIntent().getStringExtra(
				KEY_OPT_IN_PROMOTIONS));

		//
		// Set button handlers
		//

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				uploadDataToServer();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reenterInformation();
			}
		});
	}

	/**
	 * Finishes without result data; the caller sees only RESULT_CANCELED.
	 */
	private void reenterInformation() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Reports success to the caller and closes this screen; a null or blank encrypted PAN still
	 * yields RESULT_OK, just without the extra.
	 */
	private void completeUpload(String encryptedPan) {
		Intent intent = new Intent();

		if (!StringUtilities.isNullOrTrimmedEmpty(encryptedPan)) {
			intent.putExtra(ENCRYPTED_PAN_KEY, encryptedPan);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Copies the field values at click time and runs the activation call on a worker thread;
	 * onPreExecute and onPostExecute run on the main thread and drive the dialogs.
	 */
	private class CardActivationTask extends AsyncTask<Void, Void, ActivationByDocImageResultV2> {
		String userIdentityType, userId, maskedPan, nationality, msisdn, email, pin, deviceId,
				regKey;

		Boolean optInPromotions;
		String msgLanguage;
		byte[] idDocImage;

		public CardActivationTask(String userIdentityType, String userId, String maskedPan,
				byte[] idDocImage, String nationality, String msisdn, String email, String pin,
				String deviceId, String regKey, Boolean optInPromotions, String msgLanguage) {

			this.userIdentityType = userIdentityType;
			this.userId = userId;

			this.maskedPan = maskedPan;

			this.idDocImage = idDocImage;

			this.nationality = nationality;
			this.msisdn = msisdn;
			this.email = email;
			this.pin = pin;
			this.deviceId = deviceId;
			this.regKey = regKey;

			this.optInPromotions = optInPromotions;
			this.msgLanguage = msgLanguage;

		}

		@Override
		protected ActivationByDocImageResultV2 doInBackground(Void... arg0) {

			// Runs off the main thread; the result may be null, and onPostExecute handles that
			// case separately.
			return manager.callActivationByDocImageApiV2(
					userIdentityType,
					userId,
					maskedPan,
					idDocImage,
					nationality,
					msisdn,
					email,
					pin,
					deviceId,
					regKey,
					optInPromotions,
					msgLanguage);

		}

		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is dismissed at the end of onPostExecute, after the
			// try/catch, so every handled outcome closes it.
			super.onPreExecute();

			// Show progress dialog
			showProgressDialog(
					"",
					getString(R.string.dialog_progress_loading));
		}

		@Override
		protected void onPostExecute(ActivationByDocImageResultV2 resp) {
			super.onPostExecute(resp);
			try {
				if (resp != null) {
					String chiErrMsg;

					// Locale.CHINESE prints as "zh", so a default locale such as "zh_TW" selects
					// the Chinese server message and anything else selects the English one;
					// chiErrMsg holds whichever was picked.
					if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) { // Chinese language has been set up on device
						chiErrMsg = resp.getChiMsg();

					} else { // English or others
						chiErrMsg = resp.getEngMsg();
					}
					String internalErrorMsg = resp.getInternalMsg();

					switch (resp.getResultCode()) {
					case SUCCESS:
						// success
						completeUpload(resp.getEncryptedPan());
						break;

					// error code
					case CARD_ALREADY_ACTIVATED:
					case NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT:
					case EMAIL_FORMAT_NOT_VALID:
					case EMAIL_ALREADY_USED_BY_ANOTHER_CARD:
					case NO_ENCRYPTED_PAN_FOR_CHANGE_SIM:
					case NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM:
					case GET_EXCEPTION_FORM_FD:
					case NOT_ALLOWED:
					case PASSWORD_INCORRECT:
					case CANNOT_GET_REGKEY_RECORD:
					case BAD_REQUEST:
					case NOT_FOUND:
					case UMAP_SERVER_NO_RESPONSE:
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
					case NO_EFORM_PROOF:
					case KYC_CARD_RECORD_IS_NOT_FOUND:
					case INPUT_VALUE_NOT_COMPLETED:
					case SIGNATURE_NOT_MATCH:

					case UNKNOWN_ERROR:
						Log.e("testing", "Call Activation API fail");

						showErrorDialog(
								chiErrMsg,
								"Call Activation API fail" + "\n" + "server msg= " + internalErrorMsg,
								null);
						break;

					// network
					case NO_INTERNET:
						showErrorDialog(
								R.string.dialog_error_not_connected,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onBackPressed();
									}
								});
						break;

					// server result code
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

					default:
						// Only this branch substitutes the general error text when the server
						// gives an empty or null message.
						if ((chiErrMsg == null) || chiErrMsg.equals("")) {
							chiErrMsg =
									getString(R.string.dialog_error_general_api_default_error);
						}
						Log.e("testing", "Call Activation API fail");

						showErrorDialog(
								chiErrMsg,
								"Call Activation API fail" + "\n" + "server msg= " + internalErrorMsg,
								null);
						break;
					}
				} else {
					// A null response shows the general error, and tapping it backs out of the
					// screen.
					Log.d("testing", "CardActivationTask, null resp, catch");
					showErrorDialog(
							getResources().getString(R.string.dialog_error_general_api_default_error),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onBackPressed();
								}
							});
				}

			} catch (Exception e) {
				// Any exception thrown while handling the response, including from completeUpload,
				// ends up in the same general error dialog.
				Log.d("testing", "CardActivationTask, onPostExecute, catch");

				showErrorDialog(
						getResources().getString(R.string.dialog_error_general_api_default_error),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onBackPressed();
							}
						});
			}

			// Dismiss progress dialog
			dismissProgressDialog();
		}
	}

	/**
	 * Adds the device id and current locale, collected at click time, to the values read in
	 * onCreate; each click creates and runs a new task.
	 */
	private void uploadDataToServer() {
		this.new CardActivationTask(
				userIdentityType,
				userId,
				maskedPan,
				documentImageByteArray,
				nationality,
				msisdn,
				email,
				pin,
				CommonUtilities.getDeviceId(thisContext),
				regKey,
				optInPromotions,
				CommonUtilities.getCurrentLocale()).execute();
	}
}
