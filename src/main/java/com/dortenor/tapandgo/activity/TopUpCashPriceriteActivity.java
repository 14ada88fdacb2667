/*
 * Shows a QR code built from the card holder's account id, for a cash top-up at a merchant.
 * onCreate injects dependencies and opens the secure element connection. serviceConnected then
 * gives the MPP application to the controller and starts a card-info task; on success, a second
 * task sends the RSA-encrypted card info to the server. A usable account id is zero-padded,
 * prefixed and drawn as a QR bitmap, and every failure path shows an error dialog whose button
 * finishes the activity. While in the foreground the activity holds a wake lock and raises screen
 * brightness, and it undoes both in onPause.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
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
import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpCashPriceriteActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpCashPriceriteActivity extends AbstractMPPActivity {

    /**
     * Sizes are in dp; generateQRCode passes them through CommonUtilities.getPixels before
     * encoding.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;
    /**
     * This is a brightness of 0.75 while the code is displayed. onPause compares against this
     * exact value to decide whether to restore the earlier level.
     */
    private static final float MAX_BRIGHTNESS_VALUE = 75.0f / 100.0f;

    @InjectView(R.id.imageView_top_up_cash_other_merchant_qr)
    ImageView imageViewQr;

    @InjectView(R.id.button_top_up_cash_other_merchant_cancel)
    CustomButton buttonCancel;

    @Inject
    TopUpCashPriceriteActivityManager manager;
    @Inject
    MPPControllerImpl mppController;

    /**
     * The lock is created on the first onResume and reused after that; it is acquired in onResume
     * and released in onPause.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * This is the window's attributes object, captured in onCreate; the brightness helpers edit it
     * and push it back with setAttributes.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * This is the level restored in onPause; 0.5 holds only until the first onResume overwrites it
     * with the window's current value.
     */
    private float originalBrightness = 0.5f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_up_cash_pricerite);
        super.onCreate(savedInstanceState);
        this.setActionBarTitle(getResources().getString(R.string.activity_top_up_cash_top_up_pricerite));
        // Injection must come before connectToSE, because serviceConnected and the card-info task
        // use mppController and manager.
        initializeDependencyInjector();

        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutParams = getWindow().getAttributes();

        // The dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initializeDependencyInjector() {
        ObjectGraph objectGraph = ObjectGraph.create(new TopUpCashPriceriteActivityModule(thisContext));
        objectGraph.inject(this);
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        // The controller gets the connected MPP application before the card-info task below uses
        // it.
        this.mppController.setMPPApplication(getMPPApplication());
        getMPPPAN();
        dismissProgressDialog();
    }

    private void getMPPPAN() {
        // 1. get Card Info
        GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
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
            public void getCardInfoFail(String errorMessage) {
                // Without card info there is nothing to show, so the dialog's button finishes the
                // activity.
                showErrorDialog(errorMessage, new View.OnClickListener() {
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

    private void getAcctId(CardInfo cardInfo) {
        // The card info read in step 1 is handed to the lookup task, which sends it to the server
        // off the UI thread.
        GetPriceRiteAcctIdTask getAcctIdTask = new GetPriceRiteAcctIdTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
                super.onPostExecute(cardInfoResult);

                dismissProgressDialog();

                // A null result only dismisses the progress dialog, so no error appears and the QR
                // view stays empty.
                if (cardInfoResult != null) {
                    try {
                        String msg;
                        // Locale.CHINESE renders as zh, so any Chinese default locale, such as
                        // zh_TW or zh_HK, picks the Chinese message; every other locale gets
                        // English.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = cardInfoResult.getChiMsg();
                        } else {
                            msg = cardInfoResult.getEngMsg();
                        }
                        String serverMsg = cardInfoResult.getInternalMsg();

                        // A null result code makes this enum switch throw NullPointerException,
                        // which the catch below turns into the general app error dialog.
                        switch (cardInfoResult.getResultCode()) {
                            case SUCCESS:
                                // A success carrying a null or empty account id is treated as an
                                // error instead of being encoded.
                                if (cardInfoResult.getAccountId() != null && !cardInfoResult.getAccountId().equals("")) {
                                    showAcctIdQrCode(cardInfoResult.getAccountId());
                                } else {
                                    showErrorDialog(R.string.dialog_error_general_api_default_error, "GetPriceRiteAcctIdTask return null", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    Log.e("testing", "GetPriceRiteAcctIdTask, getAccountId is null");
                                }
                                break;
                            default:
                                // Only unlisted codes get this substitution, so an unknown code
                                // with no server text still shows readable default text.
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // falls through: the codes below show the server message unchanged
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case NOT_FOUND:
                            case REJECTED_BY_FD:
                            case INVALID_CARD_TIER:
                            case BAD_REQUEST:
                            case PSG_NO_RESPONSE:
                                Log.e("testing", "Call CardInfoResultV2 API fail");
                                // The second argument adds the internal server message to the
                                // user-facing one.
                                showErrorDialog(msg, "Call CardInfoResultV2 API fail\n" + "server msg= " + serverMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            // Both timeout cases and the no-internet case use fixed local strings
                            // and ignore the server message.
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            case NO_INTERNET:
                                Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } catch (NullPointerException e) {
                        Log.e("testing", "GetPriceRiteAcctIdTask, getAcctId, catch NullPointerException");
                        showErrorDialog(R.string.dialog_error_general_app_error, "GetPriceRiteAcctIdTask, getCouponNum, nullPointerException", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }
        };

        getAcctIdTask.execute();
    }

    /**
     * The task is non-static so that doInBackground can reach the activity's manager; its card
     * info is fixed at construction.
     */
    private class GetPriceRiteAcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2> {
        CardInfo cardInfo;

        GetPriceRiteAcctIdTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            cardInfo.getEncryptedCardInfo();
            // Only the RSA-encrypted V2 form of the card info is sent to the API.
            return manager.callGetPriceriteAcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    private void showAcctIdQrCode(String acctId) {
        // The id is left-padded with spaces to width 19, and then every space becomes 0, so 12345
        // turns into fourteen zeros followed by 12345. Longer ids are not truncated.
        acctId = String.format("%19s", acctId).replace(' ', '0');

        // A fixed 13-digit prefix plus the 19-digit id gives 32 characters of QR content.
        String qrCodeContent = "5450537003350" + acctId;
        Log.d("testing", "TOP_UP_CASH_MERCHANT_ID: 5450537003350");
        Log.d("testing", "acctId: " + acctId);

        //check account id length
        if (acctId.length() != 19) {
            // Only ids longer than 19 characters reach this branch, since shorter ones were
            // already padded to exactly 19.
            showErrorDialog(R.string.activity_top_up_cash_top_up_711_account_id_length_incorrect, "account id is incorrect", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            //generate QR code
            Bitmap barcodeBitmap = generateQRCode(qrCodeContent, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
            // generateQRCode returns null when encoding failed.
            if (barcodeBitmap != null) {
                imageViewQr.setImageBitmap(barcodeBitmap);
            } else {
                showErrorDialog(R.string.dialog_error_general_app_error, "showAcctIdQrCode return null", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Encoding uses error-correction level H, the highest ZXing offers. It returns null instead of
     * throwing on WriterException, so callers must check the result.
     */
    protected Bitmap generateQRCode(String barcodeContent, int width, int height) {
        Bitmap barcodeBitmap = null;
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder(barcodeContent,
                BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(thisContext, width), CommonUtilities.getPixels(thisContext, height));
        barcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);
        try {
            barcodeBitmap = barcodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
        }

        return barcodeBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();

        // Saving before raising keeps the level from before the boost for onPause to restore.
        saveBrightness();
        setBrightness(MAX_BRIGHTNESS_VALUE);
        Log.d("testing", "MPPPersoActivity onResume");
        Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());
    }

    @Override
    protected void onPause() {
        releaseWakeLock();
        // The earlier level is restored only if brightness is still exactly the boost value; a
        // level set by anything else is left in place. Exact float comparison works because the
        // same constant was stored.
        if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
            setBrightness(originalBrightness);
        }
        super.onPause();
        Log.d("testing", "MPPPersoActivity onPause");
        Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());
    }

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

    private void acquireWakeLock() {
        // The lock is created lazily, once. PARTIAL_WAKE_LOCK keeps the CPU running, while the
        // screen itself stays on through FLAG_KEEP_SCREEN_ON from onCreate.
        if (this.wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
        }

        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Wake locks are reference-counted by default, so this single release balances the single
        // acquire made in each onResume.
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
    }
}
