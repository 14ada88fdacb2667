/*
 * Shows the card and amount for paying a split bill and, once payment is confirmed on the next
 * screen, returns the bill id to the caller. onCreate reads the bill details from intent extras,
 * settles the contacts permission, then runs setup, which rejects missing or malformed details
 * with an error that cancels the activity. If the owner name, masked PAN, MSISDN or encrypted card
 * info is missing, setup looks up a display name in contacts and connects to the secure element.
 * serviceConnected then reads the card, and a server query fetches the mobile number before initUi
 * runs. Otherwise initUi runs at once. The next button forwards every field to
 * SplitBillPaymentConfirmation, and an OK result from it finishes this activity with the bill id.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SplitBillPaymentInfoModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.ContactsHelper;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SplitBillPaymentInfo extends AbstractMPPActivity {

	private String displayOwnerMsisdn = null;
	private String ownerName = null;
	private String msisdn = null;
	private String amount = null;
	private String encryptedCardInfo = null;
	private String maskedPan = null;
	private String splitBillId = null;
	private CardInfo cardInfoObj = null;
	@Inject SplitBillPaymentInfoManager manager;
	@Inject MPPControllerImpl mppController;

	@InjectView(R.id.ui_btn_positive)
	CustomButton nextButton;
	@InjectView(R.id.ui_btn_negative)
	CustomButton cancelButton;

	@InjectView(R.id.textview_masked_pan)
	TextView maskPanTextview;
	@InjectView(R.id.textview_amount)
	TextView amountTextview;

	/**
	 * Set in onCreate and in onRequestPermissionsResult; because it is static, one value is shared
	 * by all instances.
	 */
	public static boolean have_read_contact_permission;

	public static final String KEY_DISPLAY_OWNER_MSISDN = "KEY_DISPLAY_OWNER_MSISDN";
	public static final String KEY_OWNER_NAME = "KEY_OWNER_NAME";
	public static final String KEY_MSISDN = "KEY_MSISDN";
	public static final String KEY_AMOUNT = "KEY_AMOUNT";
	public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
	public static final String KEY_MASKED_PAN = "KEY_MASKED_PAN";
	public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";
	/**
	 * Eight to twenty digits and nothing else, so "12345678" matches but the seven-digit "1234567"
	 * does not.
	 */
	public static final String REGEX_MSISDN = "^\\d{8,20}$";
	/**
	 * One to ten digits, a dot and exactly two decimals, so "120.50" matches but "120.5" and "120"
	 * do not.
	 */
	public static final String REGEX_AMOUNT = "^\\d{1,10}[\\.]\\d{2}$";
	/**
	 * One to twenty-seven digits, with no sign or separators.
	 */
	public static final String REGEX_SPLIT_BILL_ID = "^\\d{1,27}$";

	/**
	 * Ties the startActivityForResult call in initUi to its case in onActivityResult.
	 */
	public static final int REQUEST_CODE_PAYMENT_CONFIRMATION = 7009;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_split_bill_payment_info);
		super.onCreate(savedInstanceState);

		// Injects manager and mppController, which serviceConnected and the card tasks use later,
		// so this must come before setup.
		ObjectGraph graph = ObjectGraph.create(new SplitBillPaymentInfoModule(thisContext));
		graph.inject(this);

		setActionBarTitle(getString(R.string.title_activity_send_online));

		// Each extra is null when absent, and setup treats null and blank alike.
		displayOwnerMsisdn = getIntent().getStringExtra(KEY_DISPLAY_OWNER_MSISDN);
		ownerName = getIntent().getStringExtra(KEY_OWNER_NAME);
		msisdn = getIntent().getStringExtra(KEY_MSISDN);
		amount = getIntent().getStringExtra(KEY_AMOUNT);
		encryptedCardInfo = getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
		maskedPan = getIntent().getStringExtra(KEY_MASKED_PAN);
		splitBillId = getIntent().getStringExtra(KEY_SPLIT_BILL_ID);

		// There are three outcomes. A granted permission runs setup now. A rationale case records
		// no permission and runs setup. Otherwise a request is made, and setup waits for
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_CONTACTS)) {
				have_read_contact_permission = false;
				setup();
			} else {
				// Request code 300 is matched in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 300);
			}
		} else {
			have_read_contact_permission = true;
			setup();
		}
	}

	private void setup() {
		// The three emptiness checks come first, so short-circuit evaluation keeps null strings
		// away from the matches calls in isNecessaryInfoValid.
		if (StringUtilities.isNullOrTrimmedEmpty(displayOwnerMsisdn) || StringUtilities.isNullOrTrimmedEmpty(amount) || StringUtilities.isNullOrTrimmedEmpty(splitBillId) || !isNecessaryInfoValid()) {
			showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		} else {

			// A single missing field triggers the whole secure element and server round trip,
			// which refills maskedPan, encryptedCardInfo and msisdn; in this branch ownerName is
			// always replaced from contacts.
			if (StringUtilities.isNullOrTrimmedEmpty(ownerName) || StringUtilities.isNullOrTrimmedEmpty(maskedPan) || StringUtilities.isNullOrTrimmedEmpty(msisdn) || StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo)) {
				ContactsHelper contactsHelper = new ContactsHelper(displayOwnerMsisdn, thisContext);
				ownerName = contactsHelper.getName();
				// Falls back to the MSISDN when contacts give no name, so an unknown "12345678" is
				// passed on as its own name.
				ownerName = StringUtilities.isNullOrTrimmedEmpty(ownerName) ? displayOwnerMsisdn : ownerName;

				// This dialog stays open until serviceConnected dismisses it.
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
				connectToSE();
			} else {
				initUi();
			}
		}
	}

	/**
	 * All three patterns must match; once one check is false, the later matches calls are skipped.
	 */
	private boolean isNecessaryInfoValid() {
		boolean valid = true;

		valid = valid && displayOwnerMsisdn.matches(REGEX_MSISDN);
		valid = valid && amount.matches(REGEX_AMOUNT);
		valid = valid && splitBillId.matches(REGEX_SPLIT_BILL_ID);

		return valid;
	}

	private void initUi() {
		// Only the PAN and the amount are shown here; the other fields are passed on to the
		// confirmation screen.
		maskPanTextview.setText(CommonUtilities.formatMppPan(maskedPan));
		amountTextview.setText(amount);

		// The listener reads the fields when the button is clicked, so it sends the values
		// refilled by the card and number lookups.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(thisContext, SplitBillPaymentConfirmation.class);
				intent.putExtra(KEY_DISPLAY_OWNER_MSISDN, displayOwnerMsisdn);
				intent.putExtra(KEY_OWNER_NAME, ownerName);
				intent.putExtra(KEY_MSISDN, msisdn);
				intent.putExtra(KEY_AMOUNT, amount);
				intent.putExtra(KEY_ENCRYPTED_CARD_INFO, encryptedCardInfo);
				intent.putExtra(KEY_MASKED_PAN, maskedPan);
				intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);

				startActivityForResult(intent, REQUEST_CODE_PAYMENT_CONFIRMATION);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Only an OK result from confirmation finishes this screen with the bill id; any other result
	 * keeps the user here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_PAYMENT_CONFIRMATION:
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent();
					intent.putExtra(KEY_SPLIT_BILL_ID, splitBillId);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs once the secure element service is connected. The MPP application must be handed to
	 * mppController before the card read, which uses that controller.
	 */
	@Override
	public void serviceConnected(SEService service) {
		com.dortenor.common.utilities.Log.d("testing", "SplitBillPaymentInfo, service connected");
		super.serviceConnected(service);

		dismissProgressDialog();

		mppController.setMPPApplication(getMPPApplication());
		getCardInfoForApiCall();
	}

	private void getCardInfoForApiCall() {
		// Success stores the card and chains into loadMobileNumber, which needs cardInfoObj set.
		// Failure finishes without calling setResult, so the result stays at the default.
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				cardInfoObj = cardInfo;
				maskedPan = cardInfo.getMaskedPan();
				encryptedCardInfo = cardInfo.getRsaEncryptedCardInfoV2();
				loadMobileNumber();
			}

			@Override
			public void getCardInfoFail(String failText) {
				showErrorDialog(failText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}.execute();
	}

	private void loadMobileNumber(){

		// Without a network the query is never started, and the error dialog finishes the
		// activity.
		if(CommonUtilities.isConnectedToNetwork(thisContext)) {
			new CardInfoTask(cardInfoObj) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}

				@Override
				protected void onPostExecute(CardInfoResultV2 result) {
					super.onPostExecute(result);
					try {
						if (result != null) {
							String errorMsg = null;
							String errorDetail = null;

							// Default locales such as "zh_TW" or "zh_CN" start with "zh" and get
							// the Chinese message; all other locales get the English one.
							if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
								errorMsg = result.getChiMsg();
							} else {
								errorMsg = result.getEngMsg();
							}

							errorDetail = result.getInternalMsg();

							// Every branch shows an error that finishes the activity, except
							// SUCCESS with a non-null MSISDN, which stores it and builds the UI.
							switch (result.getResultCode()) {
								case SUCCESS:
									if (result == null || result.getMsisdn() == null) {
										Log.e("testing", "Call CardInfo API fail");
										showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardInfo API fail, value format error", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
									} else {
										msisdn = result.getMsisdn();
										initUi();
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

								default:
									// An unlisted code with a null or empty server message gets
									// the generic default text before it reaches the shared error
									// path.
									if (errorMsg == null || errorMsg.equals("")) {
										errorMsg = getString(R.string.dialog_error_general_api_default_error);
									}
									// fall through: the listed codes show the server message as it is
								case PROFILE_NOT_MATCH:
								case PROFILE_NOT_FOUND:
								case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
								case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
								case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
								case INVALID_CARD_TIER:
								case REJECTED_BY_FD:
								case INPUT_VALUE_NOT_COMPLETED:
								case BAD_REQUEST:
								case NOT_FOUND:
								case PSG_NO_RESPONSE:
									Log.e("testing", "Call CardInfo API fail");
									// The detail adds the server's internal message; when none was
									// sent, the text reads "server msg= null".
									showErrorDialog(errorMsg, "Call CardInfo API fail" + "\nserver msg= " + errorDetail, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									break;

								case NO_INTERNET:
									showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									break;
							}
						} else {
							Log.e("testing", "CardInfoEnquiry return null");
							showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
						}
					} catch (NullPointerException | IllegalStateException e) {
						// A null value or a state error while handling the result ends in the
						// generic error dialog rather than a crash.
						Log.e("testing", "CardInfoTask, onPostExecute, catch" , e);
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					// Runs after each branch and after the catch, closing the loading dialog
					// opened in onPreExecute.
					dismissProgressDialog();
				}
			}.execute();
		} else {
			Log.e("testing", "loadMobileNumeber, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 300:
				// A grant or a denial moves on to setup; a denial runs it without the permission.
				// An empty result, from a cancelled request, does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setup();
				} else if (grantResults.length > 0) {
					have_read_contact_permission = false;
					setup();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Queries the server off the main thread with the encrypted info of the card it was built
	 * with. The caller's overrides handle the result on the main thread.
	 */
	private class CardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {
		private CardInfo cardInfo = null;

		CardInfoTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected CardInfoResultV2 doInBackground(Void... params) {
			// cardInfo must not be null here; loadMobileNumber passes cardInfoObj, which
			// getCardInfoSuccess sets just before the task starts.
			return manager.cardInfoQuery(cardInfo.getRsaEncryptedCardInfoV2());
		}
	}
}
