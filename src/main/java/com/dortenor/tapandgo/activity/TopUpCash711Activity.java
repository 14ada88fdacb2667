/*
 * Shows a QR code built from an account id fetched for the card in the device. onCreate injects
 * dependencies and starts the secure element connection; serviceConnected then gives the MPP
 * application to the controller and starts GetCardInfoAsyncTask, whose success starts
 * Get711AcctIdTask. That task's result either draws the QR code through showAcctIdQrCode and
 * generateQRCode or shows an error dialog whose button finishes the activity. While resumed, the
 * activity holds a wake lock and raises the window brightness, undoing both in onPause through the
 * shared layoutParams.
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
import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpCash711ActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpCash711Activity extends AbstractMPPActivity{

    /**
     * Sizes are in dp and are turned into pixels in generateQRCode.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;
    /**
     * Window brightness is a fraction from 0 to 1, and onPause compares the current value with
     * this exact constant to decide whether to restore.
     */
    private static final float MAX_BRIGHTNESS_VALUE = 0.75f;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Captured from the window in onCreate; every brightness change edits this object and writes
     * it back with setAttributes, so onResume relies on onCreate having set it.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Overwritten by saveBrightness on each onResume, so this starting value is only used if
     * onPause were to run without a prior onResume.
     */
    private float originalBrightness = 0.5f;

    @Inject
    MPPControllerImpl mppController;

    @Inject
    TopUpCash711ActivityManager manager;

    @InjectView(R.id.imageView_top_up_cash_711_qr)
    ImageView imageViewQr;
    @InjectView(R.id.button_top_up_cash_711_cancel)
    CustomButton buttonCancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_up_cash_711);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_top_up_cash_selection_title));

        // Injection happens before connectToSE below, so manager and mppController are set before
        // any callback or async task reads them.
        ObjectGraph og = ObjectGraph.create(new TopUpCash711ActivityModule(thisContext));
        og.inject(this);



        // This flag keeps the screen on while the window is visible; the partial wake lock taken
        // in onResume only keeps the CPU running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutParams = getWindow().getAttributes();

        // This dialog is dismissed in serviceConnected once the connection is reported.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

        // Cancel finishes the activity at any point, even while a task is still running.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);

        // The controller receives the MPP application before getMPPPAN, because
        // GetCardInfoAsyncTask is handed this same controller.
        mppController.setMPPApplication(getMPPApplication());

        getMPPPAN();
        dismissProgressDialog();
    }

    private void getMPPPAN() {
        // Reads the card information using the card mode and controller; success chains into
        // getAcctId, and failure shows the message with a button that finishes the activity.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo){
                getAcctId(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errMsg) {
                showErrorDialog(errMsg, new View.OnClickListener() {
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
     * Fetches the account id for the card in the background, then sends each result code either to
     * the QR code or to an error dialog.
     */
    private void getAcctId(CardInfo cardInfo) {
        new Get711AcctIdTask(cardInfo) {

            @Override
            protected void onPreExecute(){
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);
                dismissProgressDialog();

                // A null result only dismisses the progress dialog; no QR code or error is shown.
                if (result != null) {
                    try {
                        String resultMsg;
                        // Locale.CHINESE prints as zh, so a default such as zh_TW or zh_CN picks
                        // the Chinese message and any other locale picks the English one.
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())){
                            resultMsg = result.getChiMsg();
                        } else {
                            resultMsg = result.getEngMsg();
                        }

                        String serverMsg = result.getInternalMsg();
                        // Switching on a null result code throws NullPointerException, which the
                        // catch below turns into the general app error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // An empty or null account id is treated as a failure even when
                                // the code is SUCCESS.
                                if(result.getAccountId() != null && !result.getAccountId().equals("")){
                                    showAcctIdQrCode(result.getAccountId());
                                } else {
                                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Get711AcctIdTask return null", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    Log.e("testing", "Get711AcctIdTask, getAccountId is null");
                                }
                                // Returning skips the shared error dialog after the switch; the
                                // connection timeout, no internet and socket timeout cases return
                                // for the same reason after showing their own dialogs.
                                return;

                            // Codes that break keep the localized server message, which may be
                            // null or empty, and go on to the shared error dialog after the
                            // switch.
                            case BAD_REQUEST:
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                return;
                            case NOT_FOUND:
                                break;
                            case NO_INTERNET:
                                Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                return;
                            case PSG_NO_RESPONSE:
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                return;
                            case INVALID_CARD_TIER:
                                break;
                            case PROFILE_NOT_FOUND:
                                break;
                            case PROFILE_NOT_MATCH:
                                break;
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                break;
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                break;
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                break;
                            case INPUT_VALUE_NOT_COMPLETED:
                                break;
                            case REJECTED_BY_FD:
                                break;
                            // Only codes not listed above get the default text substituted for a
                            // missing message.
                            default:
                                if(resultMsg == null || resultMsg.equals("")){
                                    resultMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                        }


                        String logMsg = "Call CardInfoResultV2 API fail\n" + "server msg= " + serverMsg;
                        Log.e("testing", "Call CardInfoResultV2 API fail");
                        showErrorDialog(resultMsg, logMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    }catch(NullPointerException nullPointerException){
                        Log.e("testing", "Get711AcctIdTask, getAcctId, catch NullPointerException");
                        showErrorDialog(R.string.dialog_error_general_app_error, "Get711AcctIdTask, getCouponNum, nullPointerException", new View.OnClickListener() {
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
    private void showAcctIdQrCode(String acctId){
        String detailCode = "5450537003350";

        // Left-pad the account id with zeros to 19 characters
        acctId = String.format("%19s", acctId).replace(' ', '0');

        // The QR payload is the fixed prefix followed by the padded id; for the id 12345 it is the
        // prefix, fourteen zeros, then 12345.
        String combStr = detailCode + acctId;

        Log.d("testing", "TOP_UP_CASH_MERCHANT_ID: " + detailCode);
        Log.d("testing", "acctId: " + acctId);
        // String.format pads but never truncates, so only an id longer than 19 characters reaches
        // this branch; any space inside the id has already become a zero.
        if(acctId.length() != 19){
            showErrorDialog(R.string.activity_top_up_cash_top_up_711_account_id_length_incorrect, "account id is incorrect", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }

        // A null bitmap means generateQRCode caught an encoding failure.
        Bitmap qrCodeBitmap = generateQRCode(combStr, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
        if(qrCodeBitmap != null) {
            imageViewQr.setImageBitmap(qrCodeBitmap);
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "showAcctIdQrCode return null", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Width and height arrive in dp and pass through CommonUtilities.getPixels before encoding;
     * level H is ZXing's highest error correction, which makes the code denser but more tolerant
     * of damage. Returns null instead of throwing when ZXing raises WriterException.
     */
    protected Bitmap generateQRCode(String qrCodeString, int width, int height) {
        BarcodeEncoder encoder = new BarcodeEncoder(qrCodeString, BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(thisContext, width), CommonUtilities.getPixels(thisContext, height));
        encoder.setErrorCorrection(ErrorCorrectionLevel.H);

        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = encoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
            qrCodeBitmap = null;
        }
        return qrCodeBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();

        String tag = "testing";
        // The brightness is saved before it is raised, so onPause can put back the value the
        // window had.
        acquireWakeLock();
        saveBrightness();
        setBrightness(MAX_BRIGHTNESS_VALUE);
        Log.d(tag, "MPPPersoActivity onResume");
        Log.d(tag, "MPPPersoActivity onResume, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    @Override
    protected void onPause() {
        String tag = "testing";
        releaseWakeLock();
        // Restores only while the brightness still equals the value set in onResume; if something
        // else changed it in the meantime, that value is kept.
        if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
            setBrightness(originalBrightness);
        }

        super.onPause();
        Log.d(tag, "MPPPersoActivity onPause");
        Log.d(tag, "MPPPersoActivity onPause, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    private void saveBrightness() {
        // screenBrightness may be -1 (BRIGHTNESS_OVERRIDE_NONE) when the window follows the system
        // setting, and that value is saved and restored as it is.
        originalBrightness = layoutParams.screenBrightness;
    }

    private void setBrightness(float value) {
        layoutParams.screenBrightness = value;
        getWindow().setAttributes(layoutParams);
    }

    private float getBrightness() {
        return layoutParams.screenBrightness;
    }

    private void acquireWakeLock() {
        // The lock is created once and reused; PowerManager locks are reference counted by
        // default, so each acquire here is balanced by the release in onPause.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * An inner class, so doInBackground can use the activity's injected manager; the subclass in
     * getAcctId overrides only the UI-thread callbacks.
     */
    private class Get711AcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        CardInfo cardInfo;
        Get711AcctIdTask(CardInfo cardInfo){
            this.cardInfo = cardInfo;
        }
        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Runs off the UI thread and passes the value of getRsaEncryptedCardInfoV2 to the
            // manager; the returned result, possibly null, is delivered to onPostExecute.
            return manager.callGet711AcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }
}
