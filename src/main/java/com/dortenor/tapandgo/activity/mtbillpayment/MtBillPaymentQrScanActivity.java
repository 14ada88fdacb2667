/*
 * Camera screen that scans a QR code for bill payment and returns the parsed QrCodeValue to its
 * caller. It extends DecoderActivity, and handleDecode receives each decoded result. Text that
 * passes the length check is parsed by MtBillPaymentHelper and returned with RESULT_OK; otherwise
 * an error dialog is shown whose button restarts preview and decoding. onCreate asks for camera
 * permission, marks the window secure, sizes the preview to a 9:16 frame and installs a custom
 * action bar.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.jwetherell.quick_response_code.DecoderActivity;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomDialog;

public class MtBillPaymentQrScanActivity extends DecoderActivity {

    CustomDialog dialog;

    private View resultView = null;

    private boolean inScanMode = false;

    private Uri uri = null;

    private ActionBar actionBar;
    private CustomActionBar customActionBar;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The setup after this block runs whether or not the permission has been granted yet.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, the dialog's button opens the applications
            // settings screen and closes this activity instead of requesting again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        finish();
                    }
                };
                showErrorDialog(
                        getResources().getString(R.string.permission_camera_msg),
                        clickListener);
            } else {
                // Asks for the permission with request code 200.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        200);
            }
        }

        Window window = this.getWindow();
        // FLAG_SECURE keeps the camera screen out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_merchant_payment_qrcode_scan);

        // Must come after setContentView, because it looks up preview_view in the inflated layout.
        setOptimalCameraSize();

        if (getActionBar() != null) {
            actionBar = getActionBar();
            inflateActionBar();
            // Sets the title on the action bar itself as well as on the custom view's middle
            // title.
            this.getActionBar().setTitle(getString(R.string.title_activity_scan_qr_code));
        }

        Log.v("testing", "MtBillPaymentQrScanActivity, onCreate()");
        resultView = this.findViewById(R.id.result_view);

        inScanMode = false;
    }

    private void inflateActionBar() {
        actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_activity_scan_qr_code));
        }
    }

    /**
     * Requires initCustomActionBar to have run first, since customActionBar is null until then.
     */
    protected void setActionBarTitle(String title){
        customActionBar.setMiddleTitle(title);
    }

    private void initCustomActionBar() {
        // ORing in DISPLAY_SHOW_CUSTOM keeps the existing display options while enabling the
        // custom view.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(layoutParams);
        actionBar.setCustomView(customActionBar);
    }

    @Override
    protected void showScanner() {
        // Marks scan mode, which changes how onKeyDown handles the back key.
        inScanMode = true;
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("testing", "MtBillPaymentQrScanActivity, onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("testing", "MtBillPaymentQrScanActivity, onResume()");

        // Dismisses a still-visible error dialog on return, for example after coming back from the
        // settings screen.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("testing", "MtBillPaymentQrScanActivity, onPause()");
    }

    @Override
    public void onBackPressed() {
        // MtBillPaymentActivity finishes itself when it receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In scan mode it finishes without setting a result, so the caller gets the default
            // RESULT_CANCELED. Otherwise it calls onResume, which dismisses a visible error
            // dialog. Returning true consumes the key.
            if (inScanMode) {
                finish();
            } else {
                onResume();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String scanResult = rawResult.getText();
        Log.v("testing", "MtBillPaymentQrScanActivity, handleDecode, scanResult = " + scanResult);

        // Strings shorter than MtBillPaymentHelper.SUM_LENGHT (83 characters) never reach
        // buildQrCodeValue, which requires that length.
        if (validateQRCode(scanResult)) {
            QrCodeValue qrCodeValue = MtBillPaymentHelper.buildQrCodeValue(scanResult);

            if (MtBillPaymentHelper.isValidValue(qrCodeValue)) {
                Intent intent = new Intent();
                intent.putExtra(MtBillPaymentActivity.QR_CODE_RESULTE_VALUE, qrCodeValue);
                // The caller reads the value back from the result Intent under the same key.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showErrorDialog(getString(R.string.merchant_payment_unsuccessful), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inherited handler restarts preview and decoding, so scanning
                        // continues after the error is acknowledged.
                        handler.restartPreviewAndDecode();
                    }
                });
            }
        } else {
            showErrorDialog(getString(R.string.merchant_payment_unsuccessful), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.restartPreviewAndDecode();
                }
            });
        }
    }

    /**
     * verify the string is long enough for the bill payment format.
     */
    private boolean validateQRCode(String rawQrcode) {
        Log.d("testing", "MtBillPaymentQrScanActivity, validateQRCode,  rawQrcode = " + rawQrcode);

        if (MtBillPaymentHelper.isValidString(rawQrcode)) {
            return true;
        }
        return false;
    }

    protected void showErrorDialog(String message, View.OnClickListener clickListener) {
        Log.v("testing", "MtBillPaymentQrScanActivity, showErrorDialog");

        // Replaces the stored reference each time, so onResume only sees the most recent dialog.
        dialog = CustomDialog.newInstance(message, clickListener);
        dialog.show(getFragmentManager(), "error_dialog");
    }

    /**
     * Takes the width from the real display metrics, which include the system bars, and sets the
     * height to width / 9 * 16 truncated to an int. For example, a width of 1080 gives a height of
     * 1920. The preview SurfaceView's layout params are then changed in place to those sizes.
     */
    protected void setOptimalCameraSize() {
        //Set preview size (base on window size)
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int w = metrics.widthPixels;
        int h = (int) (w / 9.0f * 16);
        android.util.Log.d("testing", "width " + w);
        android.util.Log.d("testing", "height " + h);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.requestLayout();
        surfaceView.getLayoutParams().width = w;
        surfaceView.getLayoutParams().height = h;
        surfaceView.invalidate();
    }

}
