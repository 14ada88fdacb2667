/*
 * Changes a card's alert settings after a PIN check: the SMS and notification switches, the
 * threshold amount and the Chinese and English flags. onCreate reads these values from the intent
 * extras, injects the manager and controller, and connects to the secure element; serviceConnected
 * then hands the MPP application and engine to the controller. When a result with the request code
 * set in onCreate comes back as RESULT_OK, getCardDetail reads the card info and
 * setMessagePreference sends the settings through the manager in a background task. The outcome is
 * shown in a dialog whose button closes the activity.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager;
import com.dortenor.tapandgo.api.model.SetMessagePreferenceResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SettingsAlertModificationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SettingsAlertModificationActivity extends AbstractPINActivity {

	@Inject
	SettingsAlertModificationActivityManager manager;
	
	@Inject
	MPPControllerImpl mppController;
	
	/**
	 * These values are read once from the intent in getIntentExtra and passed unchanged to
	 * getCardDetail once the PIN is accepted.
	 */
	private boolean isSmsAlertEnabled;
	private boolean isNotificationAlertEnabled;
	private final String IS_SMS_ALERT_ENABLED = "IS_SMS_ALERT_ENABLED";
	private final String IS_NOTIFICATION_ALERT_ENABLED = "IS_NOTIFICATION_ALERT_ENABLED";
	
	private int alertThresholdAmount;
	private final String ALERT_THRESHOLD_AMOUNT = "ALERT_THRESHOLD_AMOUNT";
	
	private boolean isChineseAlert;
	private boolean isEnglishAlert;
	private final String IS_CHINESE_ALERT = "IS_CHINESE_ALERT";
	private final String IS_ENGLISH_ALERT = "IS_ENGLISH_ALERT";
	
	/**
	 * Passed to setRequestCode in onCreate and matched in onActivityResult, so only results
	 * carrying this code start the update.
	 */
	private final int SETTINGS_ALERT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE = 4002;
	
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		// This progress dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		// Injection runs before connectToSE because serviceConnected uses mppController.
		ObjectGraph.create(new SettingsAlertModificationActivityModule(this)).inject(this);
		
		getIntentExtra();
		getWindow().setWindowAnimations(0); //disable transition animation directly
		setRequestCode(SETTINGS_ALERT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE);
		connectToSE();
	}
	
	private void getIntentExtra() {
		Bundle b = getIntent().getExtras();
		// getExtras must not return null here. A missing key makes the Bundle getters return false
		// or 0, so an absent threshold is sent as 0.
		isSmsAlertEnabled = b.getBoolean(IS_SMS_ALERT_ENABLED);
		isNotificationAlertEnabled = b.getBoolean(IS_NOTIFICATION_ALERT_ENABLED);
		alertThresholdAmount = b.getInt(ALERT_THRESHOLD_AMOUNT);
		isChineseAlert = b.getBoolean(IS_CHINESE_ALERT);
		isEnglishAlert = b.getBoolean(IS_ENGLISH_ALERT);
	}
	
	/**
	 * Empty override, so any title passed in is ignored.
	 */
	@Override
	protected void setActionBarTitle(String title) {
		//do nothing
	}
	
	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		
		// Runs after super.serviceConnected, so the controller receives the application and engine
		// from the superclass's connected state before any card read uses it.
		mppController.setMPPApplication(getMPPApplication());
		mppController.setMPPEngine(getMPPEngine());
		
		dismissProgressDialog();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	 	// Results with any other request code are handled only by the superclass call above.
	 	if (requestCode == SETTINGS_ALERT_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE) {
			if (resultCode == RESULT_OK) {
	 			//user input correct PIN
				getCardDetail(alertThresholdAmount, isNotificationAlertEnabled, isSmsAlertEnabled, isChineseAlert, isEnglishAlert);
			} else {
	 			//PIN invalid, close this activity
				Log.e("testing", "SettingsAlertModificationActivity, onActivityResult, PIN validate fail");
				// Any result other than RESULT_OK, including a cancelled PIN screen, closes the
				// activity without sending anything.
				finish();
			}
	 	}
	 }
	
	private void getCardDetail(final int thresholdAmount, final boolean notificationAlertOn, final boolean smsAlertOn, final boolean chineseAlert, final boolean englishAlert) {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			public void getCardInfoSuccess(CardInfo card) {
				//finish get card info from SE, then set message preference using below cardInfo
				setMessagePreference(card, thresholdAmount, notificationAlertOn, smsAlertOn, chineseAlert, englishAlert);
				
				// The preference task is already started at this point; its own onPreExecute shows
				// the loading dialog.
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				Log.e("testing", "SettingsAlertModificationActivity, getCardDetail, getCardDetail, errorMsg = " + errorMsg);
				showErrorDialog(errorMsg, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A failed card read offers no retry; the dialog button leaves the screen.
						onBackPressed();
					}
				});
				dismissProgressDialog();
			}
			
		}.execute();
	}
	
	private void setMessagePreference(CardInfo card, final int thresholdAmount, final boolean notificationAlertOn, final boolean smsAlertOn, final boolean chineseAlert, final boolean englishAlert) {
		new SetMessagePreferenceTask(card, notificationAlertOn, smsAlertOn, thresholdAmount, chineseAlert, englishAlert) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(SetMessagePreferenceResult result) {
				super.onPostExecute(result);
				
				try {
					if (result != null) {
						
						String msg;
						
						//decide msg language by phone language
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							msg = result.getChiMsg();
						} else {
							msg = result.getEngMsg();
						}
						
						final String internalMsg = result.getInternalMsg();
						
						// SUCCESS is the only branch that sets RESULT_OK; every other branch
						// finishes without setting a result here.
						switch (result.getResultCode()) {
							case SUCCESS:
								//show finish result and finish this activity
								showErrorDialog(R.string.activity_setting_alert_settings_result_success_msg, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										setResult(RESULT_OK);
										finish();
									}
								});
								break;
							// This case and the two timeout cases show fixed local messages and
							// ignore the server's message.
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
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
							// default has no break. After replacing an empty message with the
							// default text, it falls through to the shared failure dialog below.
							default:
								// only unlisted result codes fall back to the default message
								if (msg == null || msg.equals("")) {
									msg = getString(R.string.dialog_error_general_api_default_error);
								}
							case GET_EXCEPTION_FORM_FD:
							case NOT_FOUND:
							case BAD_REQUEST:
							case PSG_NO_RESPONSE:
							case NOTIFICATION_SERVER_NO_RESPONSE:
							case PROFILE_NOT_FOUND_IMSI:
							case PROFILE_NOT_MATCH_MASKEDPAN:
							case ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT:
							case EMAIL_FORMAT_NOT_VALID:
							case SEND_SMS_FAILED:
							case INPUT_VALUE_NOT_COMPLETED:
								Log.e("testing", "SettingsAlertModificationActivity, setMessagePreferenceTask fail to call setMessagePreferenceAPI");
								// The dialog gets the localized message plus the server's internal
								// message as a second text.
								showErrorDialog(msg, "Call SetMessagePreference API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
						}
					} else {
						Log.e("testing", "SettingsAlertModificationActivity, setMessagePreferenceTask callAPI result return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsAlertModificationActivity, setMessagePreferenceTask return null", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				} catch (NullPointerException e) {
					Log.e("testing", "SettingsAlertModificationActivity, setMessagePreferenceTask catch nullPointerException");
					showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsAlertModificationActivity, setMessagePreferenceTask catch nullPointerException", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				
				// Runs after every branch, so the loading dialog is dismissed whichever dialog was
				// shown.
				dismissProgressDialog();
			}
			
		}.execute();
	}
	
	/**
	 * Holds its own copies of the settings. doInBackground runs off the main thread, and its
	 * return value reaches onPostExecute in setMessagePreference.
	 */
	private class SetMessagePreferenceTask extends AsyncTask<Void, Void, SetMessagePreferenceResult> {
		private CardInfo cardInfo;
		private boolean isNotificationAlertChecked;
		private boolean isSmsAlertChecked;
		private int alertThreshold;
		private boolean isChineseAlert;
		private boolean isEnglishAlert;
		
		public SetMessagePreferenceTask(CardInfo cardInfo, boolean isNotificationAlertChecked, boolean isSmsAlertChecked, int alertThreshold, boolean isChineseAlert, boolean isEnglishAlert) {
			this.cardInfo = cardInfo;
			this.isNotificationAlertChecked = isNotificationAlertChecked;
			this.isSmsAlertChecked = isSmsAlertChecked;
			this.alertThreshold = alertThreshold;
			this.isChineseAlert = isChineseAlert;
			this.isEnglishAlert = isEnglishAlert;
		}
		
		@Override
		protected SetMessagePreferenceResult doInBackground(Void... params) {
			// The card is identified to the manager call by its encrypted ICCID info together with
			// its API user identity type.
			String encryptedIccidCardInfo = cardInfo.getEncryptedIccidCardInfo();
			
			return manager.setMessagePreference(cardInfo.getAPIUserIdentityType(), encryptedIccidCardInfo, isNotificationAlertChecked, isSmsAlertChecked, alertThreshold, isChineseAlert, isEnglishAlert);
		}
	}
}
