/*
 * Shows the user's account ID as a QR code on a bright screen that stays on, or shows an error
 * dialog that closes the screen. onCreate asks for a secure-element connection, and
 * serviceConnected then gives the MPP application to the controller and starts
 * GetCardInfoAsyncTask. When that task succeeds, Get759AcctIdTask sends the card info through the
 * manager off the main thread. Its onPostExecute turns the result code into either a QR code or a
 * dialog. onResume and onPause pair the wake-lock and brightness changes through the shared
 * wakeLock, layoutParams and originalBrightness.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpCash759ActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpCash759Activity extends AbstractMPPActivity {

    // Screen brightness used while the QR code is shown
    private static final float MAX_BRIGHTNESS_VALUE = 0.75f;

    /**
     * These views are bound from activity_top_up_cash_759. The cancel button and the partner image
     * get click handlers in onCreate, and the QR image receives the bitmap.
     */
    @InjectView(R.id.imageView_top_up_cash_759_qr)
    ImageView imageViewQr;

    @InjectView(R.id.button_top_up_cash_759_cancel)
    CustomButton buttonCancel;

    @InjectView(R.id.imageView_partner_759_offerzone)
    ImageView imageViewTopUp;

    /**
     * Filled by the ObjectGraph injection in onCreate. mppController receives the MPP application
     * in serviceConnected, and manager makes the account-ID call.
     */
    @Inject
    MPPControllerImpl mppController;

    @Inject
    TopUpCash759ActivityManager manager;

    /**
     * QR size in dp; generateQRCode converts each value to pixels for the screen density.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;

    /**
     * Created once, on the first onResume, and then reused; it is acquired in every onResume and
     * released in every onPause.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * saveBrightness overwrites this in each onResume, so onPause never restores this initial
     * value.
     */
    private float originalBrightness = 0.5f;

    /**
     * The window's attribute object, kept so the brightness helpers can change screenBrightness
     * and apply it with setAttributes.
     */
    WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout already exists for whatever
        // the superclass does there.
        setContentView(R.layout.activity_top_up_cash_759);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.activity_top_up_cash_top_up_759));

        // Runs before connectToSE below, so manager and mppController are set by the time
        // serviceConnected uses them.
        ObjectGraph.create(new TopUpCash759ActivityModule(thisContext)).inject(this);

        // Keeps the display on while this window is visible so the QR code stays readable; the
        // wake lock taken in onResume is a separate partial lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Retrieve the layout parameters that we want to control.
        layoutParams = getWindow().getAttributes();

        showProgressDialog("", getString(R.string.dialog_progress_connect_se));

        //Connect to SE
        connectToSE();

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopUpCash759Activity.this.finish();
            }
        });
        // Opens Partners759Activity and finishes this screen, so pressing Back from there does not
        // return here.
        imageViewTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Partners759Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void serviceConnected(SEService service) {
        // super runs first, then the controller gets the MPP application before getMPPPAN starts
        // the card-info task, which is given mppController.
        super.serviceConnected(service);

        mppController.setMPPApplication(getMPPApplication());

        getMPPPAN();

        dismissProgressDialog();
    }

    private void getMPPPAN() {
        // Call getCardInfo API
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                TopUpCash759Activity.this.showProgressDialog("", TopUpCash759Activity.this.getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo info) {
                //Call 759 Acct ID API
                TopUpCash759Activity.this.getAcctId(info);

                TopUpCash759Activity.this.dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                TopUpCash759Activity.this.showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopUpCash759Activity.this.finish();
                    }
                });

                TopUpCash759Activity.this.dismissProgressDialog();
            }
        }.execute();

    }

    private void getAcctId(CardInfo info) {
        // The request runs in the background, and onPostExecute runs on the main thread, so
        // dialogs and the QR image can be set there.
        new Get759AcctIdTask(info) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                super.onPostExecute(result);

                dismissProgressDialog();

                // A null result stops here with no dialog and no QR code, and the screen stays
                // open.
                if (result != null) {
                    try {
                        String errMsg;

                        // Locale.CHINESE is "zh", so defaults such as zh_TW take the Chinese
                        // message and every other locale takes the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsg = result.getChiMsg();
                        } else {
                            errMsg = result.getEngMsg();
                        }

                        String serverErr = result.getInternalMsg();

                        // A null result code makes this switch throw NullPointerException, and the
                        // catch below turns that into a general error dialog.
                        switch (result.getResultCode()) {
                            case SUCCESS: {
                                // A null or empty account ID counts as failure even with SUCCESS,
                                // because there would be nothing to encode.
                                if (result.getAccountId() != null && !result.getAccountId().equals("")) {
                                    showAcctIdQrCode(result.getAccountId());

                                } else {
                                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Get759AcctIdTask return null", new FinishOnClickListener(TopUpCash759Activity.this));
                                    Log.e("testing", "Get759AcctIdTask, getAccountId is null");
                                }

                                break;
                            }
                            // Codes not listed fall through into the shared error case below. Only
                            // this path replaces a null or empty message with the default error
                            // text.
                            default: {
                                if (errMsg == null || errMsg.equals("")) {
                                    errMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // Falls through to show the error
                            }
                            // Shows errMsg as returned, together with the internal server message;
                            // clicking the dialog finishes the screen.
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
                            case REJECTED_BY_FD: {
                                //Show pop up msg
                                Log.e("testing", "Call CardInfoResultV2 API fail");
                                showErrorDialog(errMsg, "Call CardInfoResultV2 API fail\nserver msg= " + serverErr, new FinishOnClickListener(TopUpCash759Activity.this));
                                break;
                            }
                            case SOCKET_TIMEOUT: {
                                showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new FinishOnClickListener(TopUpCash759Activity.this));
                                break;
                            }
                            case CONNECTION_TIMEOUT: {
                                //Show connection timeout pop up msg
                                showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new FinishOnClickListener(TopUpCash759Activity.this));
                                break;
                            }
                            case NO_INTERNET: {
                                Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
                                showErrorDialog(R.string.dialog_error_not_connected, new FinishOnClickListener(TopUpCash759Activity.this));
                                //Show no internet pop up msg
                                break;
                            }

                        }
                    } catch (NullPointerException ne) {
                        Log.e("testing", "Get759AcctIdTask, getAcctId, catch NullPointerException");
                        showErrorDialog(R.string.dialog_error_general_app_error, "Get759AcctIdTask, getCouponNum, nullPointerException", new FinishOnClickListener(TopUpCash759Activity.this));
                    }
                }
            }
        }.execute();
    }

    private class Get759AcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        CardInfo cardInfo;

        Get759AcctIdTask(CardInfo info) {
            cardInfo = info;

        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... voids) {
            // Runs off the main thread: the manager sends the RSA-encrypted card info, and its
            // result goes to onPostExecute.
            return manager.callGet759AcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
        }
    }

    private void showAcctIdQrCode(String acctId) {
        // %19s pads on the left with spaces to width 19, and every space, including any inside the
        // ID, becomes '0'. For example, "12345" gives fourteen zeros followed by 12345.
        String paddedAcctId = String.format("%19s", acctId).replace(' ', '0');
        // The content is the fixed 13-digit prefix followed by the padded ID, which makes 32
        // characters when the ID fits.
        String targetString = "5450537003350" + paddedAcctId;
        Log.d("testing","TOP_UP_CASH_MERCHANT_ID: 5450537003350");
        Log.d("testing","acctId: " + paddedAcctId);

        // Padding never shortens the string, so this check only catches IDs longer than 19
        // characters, such as a 20-digit one.
        if (paddedAcctId.length() != 19) {
            showErrorDialog(R.string.activity_top_up_cash_top_up_759_account_id_length_incorrect, "account id is incorrect", new FinishOnClickListener(TopUpCash759Activity.this));
        } else {
            Bitmap bitmap = generateQRCode(targetString, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);

            if (bitmap != null) {
                imageViewQr.setImageBitmap(bitmap);
            } else {
                showErrorDialog(R.string.dialog_error_general_app_error, "showAcctIdQrCode return null", new FinishOnClickListener(TopUpCash759Activity.this));
            }

        }
    }

    /**
     * Builds a QR bitmap of the content at the given dp size, converted to pixels with
     * CommonUtilities.getPixels.
     */
    protected Bitmap generateQRCode(String content, int barcodeWidthInDp, int barcodeHeightInDp) {
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder(
                content,
                BarcodeFormat.QR_CODE.toString(),
                CommonUtilities.getPixels(thisContext, barcodeWidthInDp),
                CommonUtilities.getPixels(thisContext, barcodeHeightInDp)
        );

        // Level H is ZXing's highest error correction, so the code still scans when part of it is
        // damaged, at the cost of a denser pattern.
        barcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);

        Bitmap bitmap;

        try {
            // A WriterException gives null instead of being thrown, so callers must check for
            // null.
            bitmap = barcodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            bitmap = null;
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
        }

        return bitmap;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Each onResume acquires the lock and each onPause releases it, which keeps the
        // reference-counted wake lock balanced.
        acquireWakeLock();
        // The current brightness is saved before it is raised so onPause can restore it. A window
        // that never overrode brightness reports -1, which means the system setting is used.
        saveBrightness();
        setBrightness(MAX_BRIGHTNESS_VALUE);

        Log.d("testing", "MPPPersoActivity onResume");
        Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    @Override
    protected void onPause() {

        releaseWakeLock();

        // Restores the saved value only if the brightness is still the one set in onResume; any
        // value changed in between is kept.
        if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
            setBrightness(originalBrightness);
        }

        super.onPause();

        Log.d("testing", "MPPPersoActivity onPause");
        Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity)thisContext).isFinishing());
    }

    /**
     * layoutParams is the object from getWindow().getAttributes() in onCreate. These helpers read
     * and write its screenBrightness field; setBrightness applies it to the window.
     */
    private void saveBrightness() {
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
        if (wakeLock == null) {
            // PARTIAL_WAKE_LOCK keeps the CPU running but not the screen, which
            // FLAG_KEEP_SCREEN_ON holds on instead.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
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

}
