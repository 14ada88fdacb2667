/*
 * Shows a membership QR code for the card that is read once the secure-element service connects,
 * and keeps the screen awake and bright while the activity is visible. onCreate injects the
 * manager and controller, opens a progress dialog and calls connectToSE. serviceConnected then
 * either draws a QR code from a member ID the manager has cached, or runs two background tasks in
 * a chain: card info first, then membership number. Success draws the QR code and caches the ID.
 * Every failure path shows an error dialog whose button finishes the activity. onResume and
 * onPause pair up the wake lock and the brightness changes.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jwetherell.quick_response_code.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.Partners759ActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.Partners759ActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class Partners759Activity extends AbstractMPPActivity {
	/**
	 * Window brightness while in the foreground, on the 0 to 1 scale of screenBrightness. onPause
	 * compares against it to tell whether the value set in onResume is still in place.
	 */
	private static final float MAX_BRIGHTNESS_VALUE = 0.75f;
	@Inject
	Partners759ActivityManager manager;
	@InjectView(R.id.imageView_partner_759_qr)
	ImageView imageViewQr;
	@InjectView(R.id.imageView_partner_759_topup)
	ImageView imageViewTopUp;
	@InjectView(R.id.button_partner_759_tnc_info)
	Button buttonTncInfo;
	@InjectView(R.id.button_partner_759_cancel)
	CustomButton buttonCancel;
	@Inject
	MPPControllerImpl mppController;
	/**
	 * Requested width and height of the QR code, in dp as named. They are passed through
	 * CommonUtilities.getPixels before encoding.
	 */
	private final int QR_CODE_WIDTH_IN_DP = 300;
	private final int QR_CODE_HEIGHT_IN_DP = 300;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Placeholder until the first onResume overwrites it with the window's actual brightness.
	 */
	private float originalBrightness = 0.5f;
	/**
	 * Taken from the window in onCreate. Brightness edits to it take effect only when written back
	 * with setAttributes.
	 */
	WindowManager.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate runs. The listeners below dereference the view
		// fields, so they must be bound by then.
		setContentView(R.layout.activity_partners_759);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.activity_partners_759_store));
		// Fills manager and mppController through the inject adapter. This must come before
		// connectToSE, whose serviceConnected callback uses both.
		ObjectGraph objectGraph = ObjectGraph.create(new Partners759ActivityModule(this));
		objectGraph.inject(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		layoutParams = this.getWindow().getAttributes();
		// The dialog opened here stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttonTncInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTnCInfoDialog();
			}
		});
		imageViewTopUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after starting the top-up screen takes this activity off the back
				// stack, so back does not return to it.
				Intent intent = new Intent(thisContext, TopUpCash759Activity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		// Hands the controller the MPP application before the card-info task, which receives
		// mppController, runs.
		mppController.setMPPApplication(getMPPApplication());
		if (!manager.isMemberIDCached(thisContext)) {
			getCardInfo();
		} else {
			showMemNumQrCode(manager.getMemberIdFromPref(thisContext));
		}
		dismissProgressDialog();
	}

	private void getCardInfo() {
		// cardMode comes from the superclass. The success callback passes the card data to
		// getMemNum, so the membership request only follows a successful card read.
		GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				getMemNum(cardInfo);
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				// Dismissing the error finishes the activity, since nothing can be shown without
				// card data.
				showErrorDialog(errorMsg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				dismissProgressDialog();
			}
		};
		getCardInfoAsyncTask.execute();
	}

	private void getMemNum(CardInfo cardInfo) {
		// Runs the membership lookup in the background and handles its result on the UI thread in
		// onPostExecute.
		new GetMembershipNumberTask(cardInfo) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
				super.onPostExecute(cardInfoResult);
				try {
					if (cardInfoResult != null) {
						String errMsg;
						// Picks the message language from the default locale. A locale whose
						// string form is zh_TW or zh starts with zh and gets the Chinese text;
						// en_US gets the English text.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							errMsg = cardInfoResult.getChiMsg();
						} else {
							errMsg = cardInfoResult.getEngMsg();
						}
						cardInfoResult.getInternalMsg();
						switch (cardInfoResult.getResultCode()) {
						case SUCCESS:
							// Caching the ID lets later runs of serviceConnected skip both
							// background tasks, since it checks isMemberIDCached first.
							String memberId = cardInfoResult.getMemberId759();
							showMemNumQrCode(memberId);
							manager.saveMemberIdToPref(thisContext, memberId);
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
						default:
							// Codes not named in this switch get the server's message, or a
							// generic one when that message is null or empty. They then continue
							// into the shared dialog below.
							if (errMsg == null || errMsg.equals("")) {
								errMsg = getString(R.string.dialog_error_general_api_default_error);
							}
							// falls through to show the message
						case BAD_REQUEST:
						case NOT_FOUND:
						case PSG_NO_RESPONSE:
						case INVALID_CARD_TIER:
						case PROFILE_NOT_FOUND:
						case PROFILE_NOT_MATCH:
						case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
						case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
						case REJECTED_BY_FD:
						case INPUT_VALUE_NOT_COMPLETED:
							// For the codes listed here, the server's message is shown exactly as
							// it arrived.
							showErrorDialog(errMsg, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									finish();
								}
							});
							break;
						}
					} else {
						// A null result gets the generic error and, as in every other error path,
						// finishes the activity when dismissed.
						showErrorDialog(R.string.dialog_error_general_api_default_error, "GetMembershipNumberTask return null", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
						Log.e("testing", "GetMembershipNumberTask, getMemNum, pan is null");
					}
				} catch (Exception e) {
					// Any exception while handling the result ends up here with the generic error,
					// including one from drawing the QR code or caching the ID. Because it is not
					// rethrown, the progress dialog below is still dismissed.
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
		}.execute();
	}

	/**
	 * A non-static inner class, so doInBackground can reach the activity's manager. It holds the
	 * card data it was built with.
	 */
	private class GetMembershipNumberTask extends AsyncTask<Void, Void, CardInfoResultV2> {
		CardInfo cardInfo;

		GetMembershipNumberTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected CardInfoResultV2 doInBackground(Void... params) {
			// Runs off the UI thread. The API call receives only the RSA-encrypted form of the
			// card info, and its result, which may be null, goes to onPostExecute.
			return manager.callGet759MembershipNumAPI(this.cardInfo.getRsaEncryptedCardInfoV2());
		}
	}

	/**
	 * Show QR Code
	 */
	private void showMemNumQrCode(String memId) {
		// generateQRCode returns null when encoding fails. This is treated as an app error whose
		// dialog closes the activity.
		Bitmap qrCodeImage = generateQRCode(memId, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
		if (qrCodeImage != null) {
			imageViewQr.setImageBitmap(qrCodeImage);
		} else {
			showErrorDialog(R.string.dialog_error_general_app_error, "showMemNumQrCode return null", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}

	protected Bitmap generateQRCode(String content, int QRCodeWidth, int QRCodeHeight) {
		Bitmap qrBitmap = null;
		BarcodeEncoder encoder = new BarcodeEncoder(content, BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(thisContext, QRCodeWidth), CommonUtilities.getPixels(thisContext, QRCodeHeight));
		// Level H is the highest QR error-correction level. It lets a scanner recover about 30
		// percent of damaged codewords, at the cost of a denser code.
		encoder.setErrorCorrection(ErrorCorrectionLevel.H);
		try {
			// A WriterException is logged and leaves qrBitmap null, which showMemNumQrCode
			// handles.
			qrBitmap = encoder.encodeAsBitmap();
		} catch (WriterException e) {
			Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
		}
		return qrBitmap;
	}

	/**
	 * Show info dialog
	 */
	private void showTnCInfoDialog() {
		showInfoDialog(R.string.activity_partners_759_tnc, R.string.activity_partners_759_tnc_content, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is reference-counted by default. Pairing acquire here with release in
		// onPause keeps each acquire matched.
		acquireWakeLock();
		// Saving before overriding keeps the pre-resume value for onPause. For example, a window
		// at -1, the system default, is saved as -1, set to 0.75 and put back to -1 on pause.
		saveBrightness();
		setBrightness(MAX_BRIGHTNESS_VALUE);
		android.util.Log.d("testing", "MPPPersoActivity onResume");
		android.util.Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());
	}

	@Override
	protected void onPause() {
		releaseWakeLock();
		// Restores only if the value is still the one set in onResume, so a brightness changed
		// meanwhile is left alone.
		if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
			setBrightness(originalBrightness);
		}
		super.onPause();
		android.util.Log.d("testing", "MPPPersoActivity onPause");
		android.util.Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());
	}

	private void saveBrightness() {
		originalBrightness = layoutParams.screenBrightness;
	}

	private void setBrightness(float brightness) {
		layoutParams.screenBrightness = brightness;
		// Changing the field alone has no visible effect; the window applies it only when the
		// attributes are set again.
		getWindow().setAttributes(layoutParams);
	}

	private float getBrightness() {
		return layoutParams.screenBrightness;
	}

	/**
	 * Acquires a partial wake lock, created on first use. The lock is held
	 * while the activity is in foreground.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			// lazy loading:
			// first call, create wakeLock:
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running but not the screen. The screen is kept on by
			// FLAG_KEEP_SCREEN_ON, added in onCreate.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
		}
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	/**
	 * Release the wake lock.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			// lazy loading: call release
			// only when wakeLock is not null:
			wakeLock.release();
		}
	}
}
