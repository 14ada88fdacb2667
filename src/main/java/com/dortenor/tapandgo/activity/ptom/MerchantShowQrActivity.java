/*
 * Shows a payment QR code and fetches a new one about every 60 seconds. onCreate injects the
 * manager and controller, shows a loading dialog and connects to the secure element.
 * serviceConnected hands the MPP application and engine to the controller and starts a task that
 * loads the card info into cardInfoObj. timerTask runs every LATENCY ms while the activity is
 * resumed and calls getQrContent once card info exists and the timeout has passed. A successful
 * result records the time, re-arms the timer and draws the code, and most failures show a dialog
 * whose button finishes the activity.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager;
import com.dortenor.tapandgo.api.model.GetPaymentInfoDynamicQrResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.MerchantShowQrActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class MerchantShowQrActivity extends AbstractMPPActivity {
    private Handler handler = new Handler();
    /**
     * Sixty seconds, 60 * 1000 = 60000 ms, which timerTask compares against the difference of two
     * millisecond timestamps.
     */
    private float timeout = 60 * 1000;//1 mins
    /**
     * Holds the millisecond time of the last successful fetch. Starting at 0 makes the first
     * timeout check pass as soon as card info is loaded, because now minus 0 is far above 60000.
     */
    private long timer = 0;//reset by get qr code api
    /**
     * Sets the polling interval of timerTask and the delay before its first run after onResume or
     * a successful fetch.
     */
    private final int LATENCY = 500;//ms .
    /**
     * onActivityResult only acts on results that carry this request code.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7401;
    private boolean isValidated;

    @Inject
    MerchantShowQrActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    /**
     * Gives the QR size in density-independent pixels; generateQRCode converts both values to
     * pixels before encoding.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;//dp
    private final int QR_CODE_HEIGHT_IN_DP = 300;//dp
    @InjectView(R.id.textview_description)
    TextView descriptionTextview;
    @InjectView(R.id.imageview_show_qr)
    ImageView showQrImageview;
    @InjectView(R.id.button_refresh)
    CustomButton refreshButton;
    @InjectView(R.id.button_cancel)
    CustomButton cancelButton;

    /**
     * Set by the card-info task. timerTask waits for it to be non-null, and the QR request reads
     * its encrypted card data.
     */
    CardInfo cardInfoObj;
    /**
     * True from the moment a fetch is requested until one succeeds. While it is true, timerTask
     * returns without re-posting itself and onResume does not start it.
     */
    private boolean isRetrievingQr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_show_qr);
        isValidated = true;
        isRetrievingQr = false;
        super.onCreate(savedInstanceState);
        // Fills manager and mppController through the inject adapter; serviceConnected and both
        // tasks rely on these fields being set.
        ObjectGraph.create(new MerchantShowQrActivityModule(this)).inject(this);
        setActionBarTitle(getString(R.string.app_name));
        initUi();
        // This loading dialog stays up until serviceConnected or the card-info task dismisses it.
        showProgressDialog("",getString(R.string.dialog_progress_loading));
        connectToSE();
    }

    private void initUi(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantShowQrActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag first makes any pending timerTask run return early, so it
                // cannot start a second fetch alongside this one.
                isRetrievingQr = true;
                getQrContent();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful PIN check starts a fetch, and any other result code closes the screen.
        if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                isRetrievingQr = true;
                getQrContent();
            } else {
                MerchantShowQrActivity.this.finish();
            }
        }
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        dismissProgressDialog();
        // The controller receives the application and engine before the card-info task, which is
        // given mppController, is started.
        mppController.setMPPApplication(getMPPApplication());
        mppController.setMPPEngine(getMPPEngine());
        getCardInfoForApiCall();
    }

    private void showPaymentQrCode(String paycode){
        // A null or blank code is treated as an API failure instead of being encoded.
        if(StringUtilities.isNullOrTrimmedEmpty(paycode)){
            showErrorDialog(R.string.dialog_error_general_api_default_error, negativeOnClickListener );
        }else{
            Bitmap qrCodeBitmap = generateQRCode(paycode, QR_CODE_WIDTH_IN_DP,QR_CODE_HEIGHT_IN_DP);
            // generateQRCode returns null when encoding throws, so a missing bitmap shows an error
            // whose button finishes the activity.
            if(qrCodeBitmap != null){
                showQrImageview.setImageBitmap(qrCodeBitmap);
            }else{
                showErrorDialog(R.string.dialog_error_general_app_error, "showPaymentQrCode return null", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MerchantShowQrActivity.this.finish();
                    }
                });
            }
        }
    }


    private void getCardInfoForApiCall() {
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                MerchantShowQrActivity.this.dismissProgressDialog();
                MerchantShowQrActivity.this.cardInfoObj = cardInfo;
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                MerchantShowQrActivity.this.dismissProgressDialog();
                // The error dialog's button uses negativeOnClickListener, so a failure to read the
                // card closes the screen.
                MerchantShowQrActivity.this.showErrorDialog(errorMsg, negativeOnClickListener);
            }

        }.execute();
    }


    protected Bitmap generateQRCode(String content, int widthInDp, int heightInDp) {
        int widthInPix=0, heightInPix=0;
        Bitmap bitmap = null;
        widthInPix = CommonUtilities.getPixels(thisContext,widthInDp);
        heightInPix = CommonUtilities.getPixels(thisContext,heightInDp);

        BarcodeEncoder barcodeEncoder = new BarcodeEncoder(content, BarcodeFormat.QR_CODE.toString(), widthInPix, heightInPix);
        // Level H is ZXing's highest error-correction level, so a code with part of it obscured
        // can still be scanned, at the cost of a denser symbol.
        barcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);

        try {
            bitmap = barcodeEncoder.encodeAsBitmap();
        }catch (WriterException e) {
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
        }

        return bitmap;
    }


    @Override
    public void onResume() {
        super.onResume();
        // No timer is started while a fetch is pending, because that fetch's success posts
        // timerTask itself.
        if (!isValidated || isRetrievingQr) {
            //do nothing
        } else {
            if (timerTask != null) {
                // Removing the callback first keeps a single pending timerTask, so repeated
                // resumes do not stack callbacks.
                handler.removeCallbacks(timerTask);
            }
            handler.postDelayed(timerTask, LATENCY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback stops polling while the activity is paused, and onResume restarts
        // it.
        handler.removeCallbacks(timerTask);
    }
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            boolean allowTimer = true;
            if (!isValidated || isRetrievingQr) {
                return;
            }
            // Fetches once 60000 ms have passed since timer and card info is loaded. Otherwise the
            // task re-posts itself every LATENCY ms.
            if (new Date().getTime() - timer >= timeout && cardInfoObj != null) {
                // Example: a success at time T sets timer to T. Ticks every 500 ms keep allowTimer
                // true until the first tick at or after T + 60000 with card info loaded, so the
                // refresh comes about 60 to 60.5 seconds later.
                allowTimer = false;
            }

            if (allowTimer) {
                // Clearing the callback before re-posting leaves at most one queued run of
                // timerTask.
                handler.removeCallbacks(timerTask);
                handler.postDelayed(this, LATENCY);
            } else {
                Log.d("testing", "AbstractPinV2Activity, timeout, get New qr content");
                // Setting the flag stops further ticks until this fetch succeeds and re-arms the
                // timer.
                isRetrievingQr = true;
                getQrContent();
            }
        }
    };

    private void getQrContent(){
            new GetPaymentInfoDynamicQrTask(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("",getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(GetPaymentInfoDynamicQrResultV2 result) {
                    super.onPostExecute(result);
                    String errMsg = null;
                    if(result != null) {
                        try {
                            // Locale.CHINESE.toString() is "zh", so default locales such as zh_TW
                            // or zh_CN get the Chinese message and all other locales get the
                            // English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errMsg = result.getChiMsg();
                            } else {
                                errMsg = result.getEngMsg();
                            }
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // Recording the time restarts the 60-second wait, and clearing
                                    // the flag lets the newly posted timerTask run.
                                    timer = new Date().getTime();
                                    isRetrievingQr = false;
                                    if (timerTask != null) {
                                        handler.removeCallbacks(timerTask);
                                    }
                                    handler.postDelayed(timerTask, LATENCY);//timerTask start timer (60 seconds
                                    showPaymentQrCode(result.getQrContent());
                                    break;
                                // No dialog is shown for this code. The progress dialog is still
                                // dismissed below, and isRetrievingQr stays true.
                                case PIN_TOKEN_INVALID:
                                    break;
                                case PSG_NO_RESPONSE:
                                case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                                case BAD_REQUEST_INCORRECT_SIGNATURE:
                                case PROFILE_NOT_FOUND:
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                    showErrorDialog(errMsg, negativeOnClickListener);
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, negativeOnClickListener);
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, negativeOnClickListener);
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, negativeOnClickListener);
                                    break;
                                case SIGNATURE_NOT_MATCH:
                                    showErrorDialog(R.string.p2m_sdk_payment_api_error_getpaymentinfo_api_signature_invalid, negativeOnClickListener);
                                    break;
                                default:
                                    // A missing or empty server message falls back to the generic
                                    // API error text.
                                    if (errMsg == null || errMsg.equals("")) {
                                        errMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    showErrorDialog(errMsg, negativeOnClickListener);
                                    break;
                            }
                        } catch (Exception e) {
                            Log.e("testing", "GetPaymentInfoDynamicQrTask, onPostExecute, catch", e);
                            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), negativeOnClickListener);
                        }
                    }
                    // Runs after every result, including null, so the loading dialog shown in
                    // onPreExecute is closed.
                    dismissProgressDialog();
                }
            }.execute();
    }

    /**
     * Shared by the error dialogs, so pressing the dialog's button finishes the activity.
     */
    View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private class GetPaymentInfoDynamicQrTask extends AsyncTask<Void, Void, GetPaymentInfoDynamicQrResultV2> {
        @Override
        protected GetPaymentInfoDynamicQrResultV2 doInBackground(Void... uuid) {
            // Runs off the main thread and sends the RSA-encrypted card info from cardInfoObj to
            // the manager's dynamic QR API.
            return manager.callGetPaymentInfoDynamicQrApiV2(cardInfoObj.getRsaEncryptedCardInfoV2(), "123");
        }
    }
}
