/*
 * Looks up the mobile number linked to a PC card, named by the serial number and masked PAN from
 * the launching intent, then moves on to the inherited OTP step. onCreate builds a CardInfoImplPC
 * and starts a background task that sends the card's RSA-encrypted info through manager.
 * onPostExecute either stores the returned MSISDN and calls getOtp, or shows an error dialog whose
 * button finishes the activity. When the OTP activity returns OK, the stored number and the
 * registration key from that result go back to the caller.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardInfoImplPC;
import com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule;

import dagger.ObjectGraph;

import java.util.Locale;

public class LiteVerifyPcPhoneNumActivity extends LiteInfoEntryTelephoneActivity {
	/**
	 * Masked PAN read from the intent; passed with serialNumber into CardInfoImplPC to identify
	 * the card.
	 */
	private String maskPan = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onSuperCreate(savedInstanceState);

		// Injection runs before getMsisdn starts the background task that calls manager.
		ObjectGraph.create(new LiteInfoEntryTelephoneActivityModule(this)).inject(this);
		userIdentityType = "PC";
		maskPan = this.getIntent().getStringExtra("VERIFY_PC_MRT_MASKED_PAN_KEY");
		serialNumber = this.getIntent().getStringExtra("VERIFY_PC_MRT_SN_KEY");
		getMsisdn(new CardInfoImplPC(serialNumber, maskPan));
	}

	/**
	 * Background half of the lookup: the card info is RSA-encrypted and sent on the worker thread,
	 * and only the API result is returned; the anonymous subclass in getMsisdn adds all UI
	 * handling.
	 */
	private class GetMsisdnTask extends AsyncTask<Void, Void, CardInfoResultV2> {
		CardInfo cardInfo;

		GetMsisdnTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected CardInfoResultV2 doInBackground(Void... params) {
			return manager.callGettMsisdnApi(this.cardInfo.getRsaEncryptedCardInfoV2());
		}
	}

	/**
	 * Shows a progress dialog before the call and dismisses it at the end of onPostExecute, after
	 * whichever dialog or next step the result led to.
	 */
	private void getMsisdn(CardInfo cardInfo) {
		(new GetMsisdnTask(cardInfo) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(final CardInfoResultV2 result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						String errorMsg = null;

						// Locale.CHINESE prints as "zh", so a default locale such as zh_TW or
						// zh_CN selects the Chinese message and every other locale the English
						// one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							errorMsg = result.getChiMsg();
						} else {
							errorMsg = result.getEngMsg();
						}

						result.getInternalMsg();

						switch (result.getResultCode()) {

						case SUCCESS:
							// The country code is left empty and the MSISDN is stored whole in
							// mobileNumber, which onActivityResult later hands back to the caller.
							countryCode = "";
							mobileNumber = result.getMsisdn();
							getOtp();
							break;

						case NO_INTERNET:
							Log.d("testing", "Call GetMembershipNumberTask API, no internet");
							showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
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

						// These codes all fall through to one dialog that shows the server's
						// localized message exactly as returned, with no fallback text.
						case BAD_REQUEST:

						case NOT_FOUND:

						case PSG_NO_RESPONSE:

						case INVALID_CARD_TIER:

						case PROFILE_NOT_FOUND:
						case PROFILE_NOT_MATCH:
						case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
						case INPUT_VALUE_NOT_COMPLETED:

						case REJECTED_BY_FD:
							showErrorDialog(errorMsg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							break;

						// Any other code also uses the server message, but replaces it with the
						// generic error text when it is null or empty.
						default:
							if (errorMsg == null || errorMsg.equals("")) {
								errorMsg = getString(R.string.dialog_error_general_api_default_error);
							}
							showErrorDialog(errorMsg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							break;
						}

					} else {
						// A null result means the call gave no answer at all; the dialog shows the
						// generic error, and its button closes the activity.
						showErrorDialog(R.string.dialog_error_general_api_default_error, "GetMembershipNumberTask return null", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						Log.e("testing", "GetMembershipNumberTask, getMemNum, pan is null");
					}
				} catch (Exception e) {
					// Any exception while handling the result ends in the generic error dialog;
					// the progress dialog below is still dismissed.
					Log.d("testing", "GetMembershipNumberTask, onPostExecute, catch");
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		// Other request codes, or an OTP step that did not return OK, are ignored and leave this
		// activity open.
		if (requestCode == REQUEST_CODE_GO_TO_OTP && resultCode == RESULT_OK) {
			intent = new Intent();
			intent.putExtra("VERIFY_PC_MRT_MRT_KEY", mobileNumber);
			intent.putExtra("VERIFY_PC_MRT_REG_KEY_KEY", data.getStringExtra("OTP_RETURN_REG_KEY"));
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
}
