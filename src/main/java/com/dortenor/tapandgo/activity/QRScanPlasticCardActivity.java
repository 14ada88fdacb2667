/*
 * Runs a camera QR scanner for a plastic card and returns the card's masked PAN and serial number
 * to the calling activity. onCreate checks camera permission, sets the layout, sizes the preview
 * to 9:16 and installs a custom action bar title. When the inherited decoder hands a result to
 * handleDecode, the text is checked as 70 hex digits with a fixed marker, turned pair by pair into
 * 35 characters, split into serial and masked PAN, and sent back with RESULT_OK. An invalid code
 * shows a dialog whose button restarts decoding. The dialog field is shared with onResume, which
 * dismisses it, and inScanMode decides what Back does.
 */
package com.dortenor.tapandgo.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.jwetherell.quick_response_code.DecoderActivity;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.Constants;

public class QRScanPlasticCardActivity extends DecoderActivity {

	private ActionBar actionBar;
	private CustomActionBar customActionBar;
	/**
	 * Result panel from the layout; showScanner hides it.
	 */
	private View resultView = null;
	/**
	 * False until showScanner runs; while false, Back calls onResume instead of closing the
	 * screen.
	 */
	private boolean inScanMode = false;
	/**
	 * Holds the last dialog from showErrorDialog so onResume can dismiss it; it is null until a
	 * dialog is shown.
	 */
	CustomDialog dialog;

	public static final String QR_RESLUT_KEY = "QR_RESLUT_KEY";
	/**
	 * Length of the raw scanned text in hex digits; two digits make one character, so it decodes
	 * to 35 characters.
	 */
	private static final int QRCODE_LENGTH = 70;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runtime camera permission
		if (ContextCompat.checkSelfPermission(QRScanPlasticCardActivity.this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {

				OnClickListener onClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {

						startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
					}
				};


				showErrorDialog(getResources().getString(R.string.permission_camera_msg), onClickListener);
			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						200);


			}
		}

		// Prevent user take screen shot and video
		if (Constants.SET_FLAG_SECURE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		// setOptimalCameraSize looks views up by id, so it must come after this call.
		setContentView(R.layout.activity_qrcode_scan);

		// Camera preview size
		setOptimalCameraSize();

		actionBar = getActionBar();
		inflateActionBar();

		Log.v("testing", "QRScanPlasticCardActivity, onCreate()");
		resultView = findViewById(R.id.result_view);
		inScanMode = false;
	}

	private void inflateActionBar() {

		actionBar = getActionBar();
		// Without an action bar no custom view is made, and customActionBar stays null.
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(false);
			// Must come before the title call, because setActionBarTitle writes into
			// customActionBar.
			initCustomActionBar();
			setActionBarTitle(getString(R.string.activity_qr_scan_plastic_card_title));
		}
	}

	protected void setActionBarTitle(String text) {
		customActionBar.setMiddleTitle(text);
	}

	private void initCustomActionBar() {

		// ORs in DISPLAY_SHOW_CUSTOM so the existing display options are kept while the custom
		// view is enabled.
		actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

		// Created with the action bar's themed context and sized to fill the bar, centred.
		customActionBar = new CustomActionBar(actionBar.getThemedContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		customActionBar.setLayoutParams(params);

		actionBar.setCustomView(customActionBar);
	}

	@Override
	protected void showScanner() {
		inScanMode = true;
		resultView.setVisibility(View.GONE);
		viewfinderView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("testing", "QRScanPlasticCardActivity, onDestroy()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("testing", "QRScanPlasticCardActivity, onResume()");

		// Closes an error or permission dialog left open, for example after returning from the
		// settings screen opened by the rationale dialog.
		if (dialog != null && dialog.isVisible())
			dialog.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.v("testing", "QRScanPlasticCardActivity, onPause()");
	}

	/**
	 * Consumes Back. In scan mode it closes the screen without setting a result. Otherwise it only
	 * calls onResume, which dismisses a visible dialog. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (inScanMode)
				finish();
			else
				onResume();

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a valid 70-digit string becomes 35 characters. Characters 0–18 are returned as the
	 * serial and 19–34 as the masked PAN, then the activity finishes with RESULT_OK.
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap thumbnail) {
		String result = rawResult.getText().toString();

		if (validateQRCode(result)) {

			String convertedQRCode = convertAsciiToString(result);

			// Send values back to parent Activity
			Intent i = new Intent();
			i.putExtra("SCAN_CARD_INFO_MASKED_PAN_KEY", getMaskPan(convertedQRCode));
			i.putExtra("SCAN_CARD_INFO_SN_KEY", getSerialNumber(convertedQRCode));
			setResult(RESULT_OK, i);
			finish();
		} else {
			showErrorDialog(
					getString(R.string.activity_qr_scan_plastic_card_incorrect_format),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Restarts the camera preview and decoding through the inherited
							// handler so the user can scan again after an invalid code.
							handler.restartPreviewAndDecode();
						}
					});
		}
	}

	/**
	 * The required format of plastic card QR code: - with length = 70 and - index [50] to [61]
	 * inclusive must be "585858585858" (ascii of "XXXXXX")
	 *
	 * @param code
	 * @return true if the format of QR code is correct, otherwise false
	 */
	private boolean validateQRCode(String code) {

		// Length is tested before substring, so indices 50–62 are in range. The regex rejects any
		// non-hex character, so the later parseInt calls get only hex pairs.
		return (code != null && (code.length() == QRCODE_LENGTH) && code.substring(50, 62).equals("585858585858")
				&& code.matches("[0-9A-Fa-f]+"));
	}

	/**
	 * Convert string of Ascii to string of value
	 *
	 * @param strAscii
	 * @return string of value
	 */
	private String convertAsciiToString(String strAscii) {

		StringBuilder strBuilder = new StringBuilder(QRCODE_LENGTH / 2);

		// Reads two hex digits at a time: positions 0–1 become character 0 and 68–69 become
		// character 34. It relies on validateQRCode having checked length and digits.
		for (int i = 0; i < QRCODE_LENGTH; i = i + 2) {
			String hexPair = strAscii.substring(i, i + 2);
			strBuilder.append((char) Integer.parseInt(hexPair, 16));
		}

		return strBuilder.toString();
	}

	/**
	 * The serial number of QR code of plastic card is index [0] to [18] inclusive
	 *
	 * @param code
	 * @return The serial number of QR code
	 */
	private String getSerialNumber(String code) {

		// Takes decoded characters 0–18, 19 characters in all.
		return code.substring(0, 19);
	}

	/**
	 * The masked PAN of QR code of plastic card is index [19] to [34] inclusive
	 *
	 * @param code
	 * @return The masked PAN of QR code
	 */
	private String getMaskPan(String code) {

		// Takes decoded characters 19–34, ending at the decoded length of 35. Raw positions 50–61
		// checked by validateQRCode become characters 25–30, inside this range. Each X is replaced
		// with Constants.MASK_CHARACTER.
		return code.substring(19, 35).replace("X", String.valueOf(Constants.MASK_CHARACTER));
	}

	protected void showErrorDialog(String message, OnClickListener onClickListener) {
		Log.v("testing", "QRScanPlasticCardActivity, showErrorDialog");

		// Overwrites the dialog field, so onResume only dismisses the most recent dialog.
		dialog = CustomDialog.newInstance(message, onClickListener);

		dialog.show(getFragmentManager(), "error_dialog");
	}

	protected void setOptimalCameraSize() {

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getRealMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		// Keeps a 9:16 portrait ratio from the real screen width, which includes system bars. For
		// width 1080 this gives 1080 / 9 * 16 = 1920.
		int height = (int) (((float) width / 9) * 16);

		Log.d("testing", "width " + width);
		Log.d("testing", "height " + height);
		// The container, the camera SurfaceView and the image cover get the same size so the
		// overlay lines up with the preview.
		RelativeLayout viewContainer = (RelativeLayout) findViewById(R.id.view_container);
		viewContainer.requestLayout();
		viewContainer.getLayoutParams().width = width;
		viewContainer.getLayoutParams().height = height;
		viewContainer.invalidate();

		SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
		previewView.requestLayout();
		previewView.getLayoutParams().width = width;
		previewView.getLayoutParams().height = height;
		previewView.invalidate();

		RelativeLayout imageCoverContainer = (RelativeLayout) findViewById(R.id.image_cover_container);
		imageCoverContainer.requestLayout();
		imageCoverContainer.getLayoutParams().width = width;
		imageCoverContainer.getLayoutParams().height = height;
		imageCoverContainer.invalidate();

	}
}
