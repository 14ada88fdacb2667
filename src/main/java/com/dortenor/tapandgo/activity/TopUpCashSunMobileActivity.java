/*
 * Shows a QR code built from the account id tied to the card in a secure element. onCreate loads
 * the layout, injects the manager and controller, and connects to the secure element service.
 * serviceConnected then runs a card-info task, whose result feeds a second task that asks the
 * manager for the account id; a valid id is drawn into the image view. Most failures show an error
 * dialog whose button finishes the activity. While resumed, the activity holds a wake lock and
 * raises window brightness; onPause releases the lock and restores the brightness.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpCashSunMobileActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpCashSunMobileActivity extends AbstractMPPActivity {

	@InjectView(R.id.imageView_top_up_cash_sun_mobile_qr)
	ImageView imageViewQr;
	@InjectView(R.id.button_top_up_cash_sun_mobile_cancel)
	CustomButton buttonCancel;

	/**
	 * QR size in dp; generateQRCode passes it through CommonUtilities.getPixels before encoding,
	 * so the bitmap's pixel size depends on the device.
	 */
	private final int QR_CODE_WIDTH_IN_DP = 300;
	private final int QR_CODE_HEIGHT_IN_DP = 300;

	@Inject
	TopUpCashSunMobileActivityManager manager;
	@Inject
	MPPControllerImpl mppController;

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Brightness on the window's 0 to 1 scale while resumed; onPause compares against this exact
	 * value to decide whether to restore.
	 */
	private static final float MAX_BRIGHTNESS_VALUE = 0.75f; 
	/**
	 * Replaced by saveBrightness on each resume. The window default is -1, meaning follow the
	 * system setting, so restoring -1 hands control back to the system.
	 */
	private float originalBrightness = 0.5f; 
	/**
	 * Window attributes cached once here; brightness changes edit this object and push it back
	 * with setAttributes.
	 */
	WindowManager.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//init view, before super's onCreate
		setContentView(R.layout.activity_top_up_cash_sun_mobile);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(
				R.string.activity_top_up_cash_top_up_sun_mobile));

		// manager and mppController are only set from this line on, so anything that runs earlier,
		// including super.onCreate, sees them as null.
		ObjectGraph.create(
				new TopUpCashSunMobileActivityModule(thisContext))
		.inject(this);

		// Keeps the display on while this window is visible; the wake lock acquired in onResume is
		// only a partial one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		layoutParams = getWindow().getAttributes();
		
		//show progress dialog
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		//connect to SEService and proceed the card info api,
		//if success, call serviceConnected
		connectToSE();

		buttonCancel.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void serviceConnected(SEService seService) {
		// The controller gets the MPP application before getMPPPAN runs, because the card-info
		// task is handed the same controller.
		super.serviceConnected(seService);

		//set up mppController
		mppController.setMPPApplication(getMPPApplication());
		//start the first task
		getMPPPAN();

		//dismiss dialog when SE is connected, as the connection takes time
		dismissProgressDialog();

	}

	/**
	 * Runs the card-info task on the current cardMode. On success it chains into getAcctId with
	 * the returned CardInfo; on failure it shows the message, and dismissing it finishes the
	 * activity.
	 */
	private void getMPPPAN() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode,
				mppController) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				getAcctId(cardInfo);
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				showErrorDialog(
						errorMsg, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
				dismissProgressDialog();
			}

		}.execute();
	}

	/**
	 * Fetches the account id off the UI thread and maps the result code to either a QR code or an
	 * error dialog. A null result shows nothing and leaves the screen as it is.
	 */
	private void getAcctId(CardInfo cardInfo) {
		new GetSunMobileAcctIdTask(cardInfo) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(CardInfoResultV2 result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				if(result != null) {
					try {
						String chiMsg = null;
						//set chiMsg base on the language
						if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							//if device language is Chinese
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						final String internalMsg = result.getInternalMsg();
						//interpret the resultCode
						switch(result.getResultCode()) {
						// Only a non-null, non-empty id draws the QR; an empty id gets the general
						// error dialog.
						case SUCCESS: 
							if(result.getAccountId() != null && !result.getAccountId().equals("")) {
								showAcctIdQrCode(result.getAccountId());
								return;
							} else {
								//show default error
								showErrorDialog(
										R.string.dialog_error_general_api_default_error, 
										"GetSunMobileAcctIdTask return null", 
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
								Log.e("testing", "GetSunMobileAcctIdTask, getAccountId is null");
								return;
							}
						case CONNECTION_TIMEOUT:
							showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							return;
						case SOCKET_TIMEOUT:
							showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							return;
						// These codes skip the empty-message fallback of the default branch and
						// reach the shared dialog with the server's message unchanged.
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
							//show chiMsg, the server side result message
							break;
						case NO_INTERNET:
							//show no internet error, and nothing can do in this page
							Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
							showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							return;
						// Unlisted codes get the default error text when the server message is
						// null or empty.
						default:
							if(chiMsg == null || chiMsg.equals("")) {
								//remap the error message to default error
								chiMsg = getString(R.string.dialog_error_general_api_default_error);
							}
							//show chiMsg, aka the catch error
							break;
						}
						// Reached only by a break; every other case returns first. The dialog
						// shows chiMsg, with internalMsg in the second argument.
						Log.e("testing", "Call CardInfoResultV2 API fail");
						showErrorDialog(chiMsg, "Call CardInfoResultV2 API fail\n" + "server msg= " + internalMsg, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} catch(NullPointerException e) {
						//something in the result is missing, such as a null result code
						Log.e("testing", "GetSunMobileAcctIdTask, getAcctId, catch NullPointerException");
						showErrorDialog(R.string.dialog_error_general_app_error,
								"GetSunMobileAcctIdTask, getCouponNum, nullPointerException",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
					}
				}
			}
		}.execute();
	}

	/**
	 * Left-pads the id with spaces to 19 characters and then turns every space into '0', so
	 * "12345" becomes fourteen zeros followed by 12345. The fixed merchant id is then put in front
	 * before encoding.
	 */
	private void showAcctIdQrCode(String aAcctId) {
		//need to pass length of 19 acctId
		String acctId = String.format("%19s", aAcctId).replace(' ', '0');
		String TOP_UP_CASH_MERCHANT_ID = "5450537003350";
		String dataToGenerateQRCode = TOP_UP_CASH_MERCHANT_ID + acctId;
		Log.d("testing", "TOP_UP_CASH_MERCHANT_ID: " + TOP_UP_CASH_MERCHANT_ID);
		Log.d("testing", "acctId: " + acctId);
		// Padding lifts shorter ids to exactly 19, so only an id longer than 19 characters fails
		// this check.
		if(acctId.length() != 19) {
			showErrorDialog(
					R.string.activity_top_up_cash_top_up_sun_mobile_account_id_length_incorrect,
					"account id is incorrect",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} else {
			Bitmap bitmap = generateQRCode(dataToGenerateQRCode, 
					QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
			if(bitmap != null) {
				imageViewQr.setImageBitmap(bitmap);
			} else {
				showErrorDialog(
						R.string.dialog_error_general_app_error,
						"showAcctIdQrCode return null",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}
		}
	}

	/**
	 * Converts the dp size to pixels and encodes the contents as a QR bitmap at ZXing's highest
	 * error-correction level, H. Returns null if encoding throws WriterException, which
	 * showAcctIdQrCode turns into an error dialog.
	 */
	protected Bitmap generateQRCode(String contents, int width, int height) {
		Bitmap bitmap = null;
		
		int qrCodeWidthInPx = CommonUtilities.getPixels(thisContext, width);
		int qrCodeHeightInPx = CommonUtilities.getPixels(thisContext, height);
		BarcodeEncoder enc = new BarcodeEncoder(contents, BarcodeFormat.QR_CODE.toString(),
				qrCodeWidthInPx, qrCodeHeightInPx);
		enc.setErrorCorrection(ErrorCorrectionLevel.H);
		try {
			bitmap = enc.encodeAsBitmap();
		} catch (WriterException e) {
			Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
		}
		
		return bitmap;
	}

	/**
	 * Passes cardInfo.getRsaEncryptedCardInfoV2() to the manager's account-id call on a background
	 * thread. Result handling lives in the anonymous subclass in getAcctId.
	 */
	private class GetSunMobileAcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2> {

		CardInfo cardInfo;

		GetSunMobileAcctIdTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected CardInfoResultV2 doInBackground(Void... params) {
			return manager.callGetSunMobileAcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The brightness is saved before it is raised, so originalBrightness holds the value from
		// before this resume.
		acquireWakeLock();
		saveBrightness();
		setBrightness(MAX_BRIGHTNESS_VALUE);
		Log.d("testing", "MPPPersoActivity onResume");
		Log.d("testing", "MPPPersoActivity onResume" + ", isFinishing(): "
				+ ((Activity) thisContext).isFinishing());

	}

	@Override
	protected void onPause() {
		releaseWakeLock();
		// Restores the brightness only while it is still at the constant written in onResume;
		// exact float equality holds because the value read back is the one stored.
		if(getBrightness() == MAX_BRIGHTNESS_VALUE) {
			setBrightness(originalBrightness);
		}
		super.onPause();
		Log.d("testing", "MPPPersoActivity onPause");
		Log.d("testing", "MPPPersoActivity onPause" + ", isFinishing(): "
				+ ((Activity) thisContext).isFinishing());
	}

	/**
	 * Reads the cached attributes, not a fresh copy from the window.
	 */
	private void saveBrightness() {
		originalBrightness = layoutParams.screenBrightness;
	}

	private void setBrightness(float brightness) {
		layoutParams.screenBrightness = brightness;
		getWindow().setAttributes(layoutParams);
	}

	private float getBrightness() {
		return layoutParams.screenBrightness;
	}

	/**
	 * The lock is created on the first resume and reused afterwards; each acquire here is paired
	 * with the release in onPause.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"wakelock");
		}
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	/**
	 * Does nothing if no lock was ever created.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

}
