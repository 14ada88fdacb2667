/*
 * Scans a QR code with the inherited camera decoder and hands a payment URI back to the caller.
 * The scanned text must be Base64. It is decoded, checked against an allowed character set and
 * parsed as a Uri, which is accepted only when its scheme and host equal fixed values. On success
 * the URI string is returned through setResult(RESULT_OK) and the activity finishes. When any
 * check fails, an error dialog appears, and its button restarts preview decoding through the
 * inherited handler; onCreate also checks camera permission, marks the window secure and sizes the
 * preview surface.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.zxing.Result;
import com.jwetherell.quick_response_code.DecoderActivity;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomDialog;

import java.util.regex.Pattern;

public class MerchantQrScanPaymentActivity extends DecoderActivity{
    private ActionBar actionBar;
    private CustomActionBar customActionBar;
    private View resultView = null;
    /**
     * Set to true once the base class calls showScanner; onKeyDown uses it to decide whether back
     * finishes the activity or re-runs onResume, which dismisses an open dialog.
     */
    private boolean inScanMode = false;
    private Uri uri = null;
    /**
     * Holds the most recently shown error dialog so onResume can dismiss it, for example after the
     * user returns from the settings screen.
     */
    CustomDialog dialog;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // When the permission is missing, either a dialog leading to app settings is shown or the
        // permission is requested with request code 200; the rest of onCreate runs in both cases.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        finish();
                    }
                };

                showErrorDialog(getResources().getString(R.string.permission_camera_msg), onClickListener);

            }else{
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
            }
        }

        // prevent screenshots of the scanner screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be set before setOptimalCameraSize and the result_view lookup, since
        // both find views inside it.
        setContentView(R.layout.activity_merchant_payment_qrcode_scan);
        setOptimalCameraSize();

        // The action bar can be absent depending on the theme; when present, the title is set both
        // on the custom view and as the standard title.
        if (getActionBar() != null){
            actionBar = getActionBar();
            inflateActionBar();
            getActionBar().setTitle(getString(R.string.title_activity_scan_qr_code));
        }

        Log.v("testing", "MerchantQrScanPaymentActivity, " + "onCreate()");
        resultView = findViewById(R.id.result_view);
        inScanMode = false;
    }

    private void inflateActionBar() {
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_activity_scan_qr_code));
        }
    }

    /**
     * customActionBar is only assigned in initCustomActionBar, so this must not be called before
     * that has run.
     */
    protected void setActionBarTitle(String title) {
        customActionBar.setMiddleTitle(title);
    }

    /**
     * Initializes the custom actionbar.
     */
    private void initCustomActionBar() {
        // OR-ing with the current options adds custom-view display without clearing options
        // already set.
        actionBar.setDisplayOptions( actionBar.getDisplayOptions()| ActionBar.DISPLAY_SHOW_CUSTOM );

        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(layout);
        actionBar.setCustomView(customActionBar);
    }


    @Override
    protected void showScanner() {
        // Called by the decoder base class when scanning starts; it hides the result view and
        // shows the viewfinder overlay.
        inScanMode = true;

        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("testing", "MerchantQrScanPaymentActivity, " + "onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v("testing", "MerchantQrScanPaymentActivity, " + "onResume()");
        if(dialog != null && dialog.isVisible()){
            dialog.dismiss();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.v("testing", "MerchantQrScanPaymentActivity, " + "onPause()");
    }

    @Override
    public void onBackPressed(){
        // The caller receives RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
    }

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


    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        String scanResult = result.getText();
        Log.v("testing", "MerchantQrScanPaymentActivity, " + "handleDecode, scanResult = " + scanResult);
        // On failure, validateQRCode has already shown a dialog, so nothing is returned and the
        // activity stays open for another scan.
        if(validateQRCode(scanResult)) {
            Intent intent = new Intent();
            // Reads the field that validateQRCode assigned just before returning true, so it is
            // non-null here.
            intent.putExtra("QR_PAYMENT_ACTIVITY_QRCODE_KEY", uri.toString());
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Runs three checks in order (Base64 shape, decoded character set, Uri scheme and host). The
     * first one that fails shows a dialog with the offending value, and its button restarts
     * decoding.
     */
    private boolean validateQRCode(String rawQrcode){
        Log.d("testing", "MerchantQrScanPaymentActivity, "+ "validateQRCode,  rawQrcode = " + rawQrcode);

        if(isQrStringValid(rawQrcode)) {
            String decodedQrcode = decodeQrString(rawQrcode);
            Log.d("testing", "MerchantQrScanPaymentActivity, "+ "validateQRCode,  decodedQrCode = " + decodedQrcode);

            if(isDecodedQrStringValid(decodedQrcode)){
                Uri uri = Uri.parse(decodedQrcode);
                if(isUriValid(uri)){
                    this.uri = uri;
                    return true;

                }else{
                    Log.e("testing", "MerchantQrScanPaymentActivity, validateQRCode, uri is invalid");
                    showErrorDialog(getString(R.string.merchant_payment_unsuccessful) + "(uri is invalid) :" + uri, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.restartPreviewAndDecode();
                        }
                    });

                    return false;
                }
            }else{
                Log.e("testing", "MerchantQrScanPaymentActivity, validateQRCode, decoded qr is invalid");
                showErrorDialog(getString(R.string.merchant_payment_unsuccessful) + "(decoded qr is invalid):" + decodedQrcode, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.restartPreviewAndDecode();
                    }
                });
                return false;
            }
        }else{
            Log.e("testing", "MerchantQrScanPaymentActivity, validateQRCode, qr is invalid");
            showErrorDialog(getString(R.string.merchant_payment_unsuccessful) + "(qr is invalid):" + rawQrcode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.restartPreviewAndDecode();
                }
            });

            return false;

        }
    }

    /**
     * Replaces the dialog field each time, so only the latest dialog can be dismissed by onResume.
     */
    protected void showErrorDialog(String errorMessage, View.OnClickListener onClickListener){
        Log.v("testing", "MerchantQrScanPaymentActivity, "+"showErrorDialog");
        dialog = CustomDialog.newInstance(errorMessage, onClickListener);
        dialog.show(getFragmentManager(), "error_dialog");
    }

    private boolean isQrStringValid(String qr){
        boolean result = false;
        if(!StringUtilities.isNullOrEmpty(qr)){
            // The text must be whole groups of four standard Base64 characters, and the last group
            // may end in one or two '=' padding characters. Its length must therefore be a
            // positive multiple of 4, so a 6-character string fails, as does any text containing
            // '-', '_' or whitespace.
            result = Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$", qr);
            android.util.Log.e("testing", "MerchantQrScanPaymentActivity, "+ "isQrStringValid, qr = " + qr + ", result = " + result);

        }

        return result;
    }

    //check to see if the string may only contain alphabet, number and special char that are allowed
    private boolean isDecodedQrStringValid(String decodedQr){
        boolean result = false;

        if(!StringUtilities.isNullOrEmpty(decodedQr)){
            // Allows letters, digits and the listed ASCII punctuation only, so whitespace and
            // non-ASCII characters fail. The trailing * would accept an empty string, but empty
            // input is already rejected by the check above.
            result = Pattern.matches("^[A-Za-z0-9~!@#$%^&*?;:'\",._+`=<>(){}\\[\\]\\|\\-\\/\\\\]*$", decodedQr);
            android.util.Log.e("testing", "MerchantQrScanPaymentActivity, "+ "isDecodedQrStringValid, decodedQr = " + decodedQr + ", result = " + result);

        }

        return result;
    }
    private String decodeQrString(String qr){
        // Decodes the bytes and builds a String with the platform default charset.
        return new String(Base64.decode(qr, Base64.NO_WRAP));
    }

    private boolean isUriValid(Uri uri){
        boolean result = false;
        if(null != uri){
            // Pattern.matches with a pattern that has no metacharacters acts as an exact,
            // case-sensitive equality test. A string without an authority part parses with a null
            // host and is rejected.
            if(uri.getScheme() != null && Pattern.matches("tapngomuwallet", uri.getScheme())
                    && uri.getHost() != null && Pattern.matches("tapngopay", uri.getHost())){
                result = true;
            }
            android.util.Log.e("testing", "MerchantQrScanPaymentActivity, "+ "isUriValid, scheme = " + uri.getScheme() + ", host = " + uri.getHost() + ", result = " + result);

        }
        return result;
    }


    /**
     * set the size of the surface view
     * This is for different screen resolution & ratio, to make full use of the display
     * we need to show camera preview with its natural aspect ratio
     */
    protected void setOptimalCameraSize(){
        // Real metrics include areas used by system decorations, so width is the full physical
        // display width.
        WindowManager windowManager = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        //camera stream aspect ratio
        int higherValue = 16;
        int lowerValue = 9;

        //width / height = camera stream aspect ratio
        int height = (int)((width / (float) lowerValue) * higherValue);
        android.util.Log.d("testing", "width " + width);
        android.util.Log.d("testing", "height " + height);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.requestLayout();
        surfaceView.getLayoutParams().width = width;
        surfaceView.getLayoutParams().height = height;
        surfaceView.invalidate();
    }
}
