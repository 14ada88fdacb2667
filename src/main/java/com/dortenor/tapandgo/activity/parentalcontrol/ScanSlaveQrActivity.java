/*
 * Scans a QR code with the camera, decrypts its text and, when the second ";"-separated field is a
 * millisecond timestamp no more than 60 seconds old, opens SlaveAccountSetupActivity with the
 * first field as the user id. onCreate checks camera permission, then sets up the layout, preview
 * size and custom action bar; the inherited decoder delivers each result to handleDecode. A bad or
 * stale code shows an error dialog whose button restarts decoding. When the setup screen returns
 * RESULT_OK, this activity passes RESULT_OK back to its caller and closes.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.Manifest;
import android.app.ActionBar;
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
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.jwetherell.quick_response_code.DecoderActivity;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.util.Date;

/**
 * Scan Qr activity for parental control scenario
 *
 */
public class ScanSlaveQrActivity extends DecoderActivity {

    /**
     * Request code for the setup screen; onActivityResult acts only on a result carrying this code
     * together with RESULT_OK.
     */
    private final static int REQUEST_CODE_SETUP_SLAVE = 1001;

    private ActionBar actionBar;

    private CustomActionBar customActionBar;

    // time limit for 60 seconds
    private static final int TIME_LIMIT = 60 * 1000;

    // scan result view
    private View resultView = null;

    /**
     * False until showScanner runs; onKeyDown uses it to decide whether back closes the activity
     * or only goes through onResume.
     */
    private boolean inScanMode = false;

    /**
     * Last error dialog shown, kept so onResume can dismiss it if it is still visible.
     */
    CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without camera permission, either explain and send the user to the app settings screen,
        // or ask the system for the permission; the setup below runs in either case.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // redirect to setting page
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        // Closing here means the scanner is created again, and the permission
                        // checked again, when the user comes back.
                        finish();
                    }
                };

                showErrorDialog(getResources().getString(R.string.permission_camera_msg), listener);
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        200);

            }
        }

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the camera
        // view is shown.
        if (Constants.SET_FLAG_SECURE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Must come before setOptimalCameraSize and the result_view lookup, which both find views
        // in this layout.
        setContentView(R.layout.activity_scan_slave_qr);

        this.setOptimalCameraSize();

        actionBar = getActionBar();
        inflateActionBar();

        Log.d("testing", "ScanSlaveQrActivity, onCreate()");
        resultView = findViewById(R.id.result_view);
        inScanMode = false;
    }



    private void inflateActionBar() {

        actionBar = getActionBar();

        // The custom bar is created only when an action bar exists; setActionBarTitle relies on
        // customActionBar having been set here.
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            initCustomActionBar();
            setActionBarTitle(getString(R.string.title_activity_master_scan_qr_code));
        }
    }

    protected void setActionBarTitle(final String title){
        customActionBar.setMiddleTitle(title);
    }

    private void initCustomActionBar() {
        // ORing keeps the existing display options and adds custom view display.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        customActionBar.setLayoutParams(params);
        actionBar.setCustomView(customActionBar);
    }

    @Override
    protected void showScanner() {
        // Once scanning, a back press finishes the activity instead of going through onResume.
        inScanMode = true;

        resultView.setVisibility(View.GONE);

        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("testing", "ScanSlaveQrActivity, onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("testing", "ScanSlaveQrActivity, onResume()");

        // Dismisses an error dialog left open, for example after returning from the settings
        // screen or when back is pressed outside scan mode.
        if(dialog != null && dialog.isVisible()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("testing", "ScanSlaveQrActivity, onPause()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: in scan mode it closes the activity, otherwise it calls
        // onResume, which only dismisses a visible dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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

        String QR = rawResult.getText().toString();
        // The scanned text is AES-CBC encrypted with PKCS7 padding; the key and IV come from
        // CommonUtilities.
        String decryptedQR = CryptoServices.aesDecryptionCbcPkcs7padding(QR,
                CommonUtilities.retrievePaymentCodeDecryptKey(),
                CommonUtilities.retrievePaymentCodeIv());

        // validate qr if it is in correct format
        if(validateQRCode(decryptedQR)) {
            // Field 0 is passed on as the slave user id; field 1 is the timestamp already checked
            // by validateQRCode.
            String[] parts = decryptedQR.split(";");

            Intent parentalControlIntent = new Intent(ScanSlaveQrActivity.this,
                    SlaveAccountSetupActivity.class);
            parentalControlIntent.putExtra("SLAVE_USER_ID_KEY", parts[0]);

            startActivityForResult(parentalControlIntent, REQUEST_CODE_SETUP_SLAVE);
        } else {
            showErrorDialog(getString(R.string.activity_qr_scan_incorrect_format),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // handler is the inherited decode handler; restarting it lets the user
                            // scan again after closing the error.
                            handler.restartPreviewAndDecode();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check if it is from SlaveAccountSetupActivity
        if(requestCode == REQUEST_CODE_SETUP_SLAVE && resultCode == RESULT_OK) {
            // Passes success up to whoever started this scan, such as the fragment's add request,
            // then closes so the scanner is not left on the stack.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Check that the decrypted qr code has a timestamp within the time limit
     *
     * @param qrCode decrypted qr code, fields separated by ";"
     * @return true if valid
     */
    private boolean validateQRCode(String qrCode) {
        try {
            // Any failure here (null input, fewer than two fields, or a non-numeric timestamp)
            // throws inside this block and yields false.
            String[] dataset = qrCode.split(";");
            // get timestamp
            long qrTimestamp = Long.parseLong(dataset[1]);

            // get current timestamp
            // must in utc epoch
            Date date = new Date();

            // Both values are milliseconds since the epoch. Example: timestamp 1000000 and now
            // 1050000 give 50000, within 60000, so the code is accepted; now 1070000 gives 70000
            // and it is rejected. A timestamp ahead of the device clock gives a negative
            // difference and also passes.
            long timeDiff = date.getTime() - qrTimestamp;

            if (timeDiff <= TIME_LIMIT) {
                return true;
            }
        } catch(Exception e) {
            Log.e("testing", "ScanSlaveQrActivity, validateQRCode fail", e);
            return false;
        }

        return false;
    }

    /**
     * Display error dialog
     * @param errorMessage     To display error message
     * @param onClickListener  listener for the dialog button
     */
    protected void showErrorDialog(String errorMessage, View.OnClickListener onClickListener) {

        Log.v("testing", "QRScanPlasticCardActivity, showErrorDialog");
        // Reassigning dialog keeps only the newest instance for onResume to dismiss.
        dialog = CustomDialog.newInstance(errorMessage, onClickListener);
        dialog.show(getFragmentManager(), "error_dialog");
    }

    protected void setOptimalCameraSize() {

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // 16:9 preview based on screen width
        int width = metrics.widthPixels;
        // Height is 16/9 of the width; for example 1080 px wide gives 1080 / 9 * 16 = 1920 px.
        int height = (int) ((float)width / (float)9 * (float)16);

        Log.d("testing", "width "+width);
        Log.d("testing", "height "+height);

        SurfaceView sv = (SurfaceView) findViewById(R.id.preview_view);
        sv.requestLayout();
        // The new size takes effect on the layout pass requested above.
        sv.getLayoutParams().width = width;
        sv.getLayoutParams().height = height;
        sv.invalidate();
    }

}
