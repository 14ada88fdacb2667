/*
 * Shows a QR code holding an encrypted sub-account id once the user has passed a PIN check.
 * onCreate registers REQUEST_CODE_VALIDATE_PIN, sets the layout and fills mppController and
 * manager from a Dagger graph. An OK result for that request code connects to the secure element.
 * The inherited serviceConnected callback then gives the MPP application to mppController and
 * starts GetCardInfoAsyncTask to read the card. On success, getSlaveAccountId sends the card's
 * RSA-encrypted info to the card-info API. A SUCCESS reply's account id, joined with a timestamp,
 * is AES-encrypted and drawn as a QR image. Each failure path shows a dialog whose button finishes
 * the activity. While the screen is in front, it stays on, a wake lock is held and the brightness
 * is raised, and onPause undoes the lock and the brightness.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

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
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SlaveShowQrActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SlaveShowQrActivity extends AbstractPINActivity {

    /**
     * Registered with the base class in onCreate and matched in onActivityResult to tell the PIN
     * result apart from other results.
     */
    private final int REQUEST_CODE_VALIDATE_PIN = 4001;

    /**
     * Sizes are in dp; generateQRCode converts them to pixels, so the code covers the same
     * physical area on any screen density.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;

    @InjectView(R.id.imageView_qr)
    ImageView imageViewQr;
    @InjectView(R.id.ui_btn_positive)
    CustomButton buttonOk;

    @Inject
    MPPControllerImpl mppController;
    @Inject
    SlaveShowQrActivityManager manager;

    /**
     * Kept so that every brightness change edits the same attributes object and writes it back to
     * the window.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Created on first use in acquireWakeLock and reused on later resumes.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Placeholder until saveBrightness overwrites it in the first onResume.
     */
    private float originalBrightness = 0.5f;

    /**
     * Set by the card-read success callback and read by GetCardInfoTask on a background thread, so
     * getSlaveAccountId is only started after it is filled.
     */
    private CardInfo cardInfoObj;

    /**
     * screenBrightness takes values from 0 to 1. This value also serves as a marker in onPause,
     * where the saved brightness is restored only if the window still holds exactly this value.
     */
    private static final float MAX_BRIGHTNESS_VALUE = 0.75f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code the base class runs there already sees the request
        // code.
        setRequestCode(REQUEST_CODE_VALIDATE_PIN);

        setContentView(R.layout.parental_control_show_qr);

        super.onCreate(savedInstanceState);

        // The module's graph fills the @Inject fields through SlaveShowQrActivity$$InjectAdapter;
        // both must exist before serviceConnected and the card tasks use them.
        ObjectGraph.create(new SlaveShowQrActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.title_activity_slave_show_qr_code));

        // Keeps the display from timing out while this window is visible, so the code stays
        // readable for scanning.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // toggle brightness
        layoutParams = this.getWindow().getAttributes();

        // OK simply closes the screen; nothing is returned to the caller.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlaveShowQrActivity.this.finish();
            }
        });
    }

    @Override
    public void serviceConnected(SEService service) {
        // The base class handles the service first; mppController then receives the MPP
        // application before GetCardInfoAsyncTask uses it.
        super.serviceConnected(service);

        mppController.setMPPApplication(getMPPApplication());

        getMPPPAN();

        dismissProgressDialog();
    }

    private void getMPPPAN() {
        // Reads the card with the current cardMode through manager and mppController; the
        // overrides below route the result into this screen.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("",
                        getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // Stored before getSlaveAccountId because GetCardInfoTask reads it in
                // doInBackground.
                cardInfoObj = cardInfo;
                getSlaveAccountId();
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String error) {
                // show error and finish
                showErrorDialog(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SlaveShowQrActivity.this.finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the PIN request is handled here; other request codes are left to the base class.
        if (requestCode == REQUEST_CODE_VALIDATE_PIN) {
            if (resultCode == Activity.RESULT_OK) {
                showProgressDialog("",
                        getString(R.string.dialog_progress_connect_se));
                // The secure-element connection continues in serviceConnected; the progress dialog
                // shown first stays up until then.
                connectToSE();
            } else {
                Log.e("testing", "SlaveShowQrActivity, onActivityResult, PIN validate fail");
                // Any result other than OK for the PIN request, such as the user backing out,
                // closes the screen without showing a code.
                this.finish();
            }
        }
    }

    private void showAcctIdQrCode(String qrContent) {
        Bitmap bitmap;

        // Asks for a 300 by 300 dp image.
        bitmap = generateQRCode(qrContent, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);

        // A null bitmap means encoding threw WriterException inside generateQRCode.
        if (bitmap != null) {
            imageViewQr.setImageBitmap(bitmap);
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "id return null", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlaveShowQrActivity.this.finish();
                }
            });
        }
    }

    /**
     * Builds a BarcodeEncoder for the QR format at the pixel size of the given dp values, sets the
     * highest error-correction level and renders the bitmap. Returns null instead of throwing when
     * encoding fails.
     */
    protected Bitmap generateQRCode(String text, int imageWidthInDp, int imageHeightInDp) {
        Bitmap bitmap = null;

        BarcodeEncoder mBarcodeEncoder = new BarcodeEncoder(text, BarcodeFormat.QR_CODE.toString(),
                CommonUtilities.getPixels(thisContext, imageWidthInDp),
                CommonUtilities.getPixels(thisContext, imageHeightInDp));

        // Level H lets a scanner recover roughly 30% of damaged or glared modules, at the cost of
        // a denser code. This matters because the screen is shown to a reader at high brightness.
        mBarcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);
        try {
            bitmap = mBarcodeEncoder.encodeAsBitmap();
        } catch (WriterException we) {
            Log.e("testing", "SlaveShowQrActivity generateBarcode encouter exception, e: ", we);
        }

        return bitmap;
    }

    private void getSlaveAccountId() {
        // Checks the network up front; when offline, no task is started and the error dialog
        // closes the screen.
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new GetCardInfoTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("",
                            getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {
                    // The loading dialog from onPreExecute is dismissed before any result dialog
                    // is shown.
                    super.onPostExecute(result);
                    dismissProgressDialog();
                    try {
                        // A null result means no reply was obtained at all, so a generic API error
                        // is shown.
                        if (result == null) {
                            com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SlaveShowQrActivity.this.finish();
                                }
                            });
                        } else {
                            String errorMsg = "";

                            // Locale.CHINESE prints as "zh", so any Chinese default locale, for
                            // example zh_TW or zh_HK, gets the Chinese server message and every
                            // other locale gets the English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                errorMsg = result.getChiMsg();
                            } else {
                                errorMsg = result.getEngMsg();
                            }

                            // The internal message is used only in the detail text of the error
                            // dialog below.
                            String engMsg = result.getInternalMsg();

                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // The plaintext is the account id, a semicolon and the current
                                    // time in milliseconds, for example "12345;<millis>". The time
                                    // makes each generated code different. It is encrypted with
                                    // AES in CBC mode with PKCS7 padding, using the key and IV
                                    // from CommonUtilities.
                                    String encryptedAcctId = CryptoServices.aesEncryptionCbcPkcs7padding(
                                            result.getAccountId() + ";" + (new Date()).getTime(),
                                            CommonUtilities.retrievePaymentCodeDecryptKey(),
                                            CommonUtilities.retrievePaymentCodeIv());
                                    showAcctIdQrCode(encryptedAcctId);
                                    break;
                                // Connection-type failures show fixed local strings instead of the
                                // server's message.
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SlaveShowQrActivity.this.finish();
                                        }
                                    });
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SlaveShowQrActivity.this.finish();
                                        }
                                    });
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SlaveShowQrActivity.this.finish();
                                        }
                                    });
                                    break;
                                // default has no break: after filling a blank message it falls
                                // through into the shared error dialog of the listed codes.
                                default:
                                    // only unlisted result codes fall back to the default message
                                    if (errorMsg == null || errorMsg.equals("")) {
                                        errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                // For these listed codes the server's localized message is shown
                                // as received, with the internal message added as detail.
                                case BAD_REQUEST:
                                case NOT_FOUND:
                                case PSG_NO_RESPONSE:
                                case PROFILE_NOT_FOUND:
                                case PROFILE_NOT_MATCH:
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                case INPUT_VALUE_NOT_COMPLETED:
                                case REJECTED_BY_FD:
                                    com.dortenor.common.utilities.Log.e("testing", "Call CardInfo API fail");
                                    showErrorDialog(errorMsg, "Call CardInfo API fail\nserver msg= " + engMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SlaveShowQrActivity.this.finish();
                                        }
                                    });
                                    break;
                            }
                        }
                    } catch (NullPointerException npe) {
                        com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, onPostExecute, catch", npe);
                        showErrorDialog(getResources()
                                .getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SlaveShowQrActivity.this.finish();
                            }
                        });
                    } catch (IllegalStateException ise) {
                        com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, onPostExecute, catch", ise);
                        showErrorDialog(getResources()
                                .getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SlaveShowQrActivity.this.finish();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "GetCardInfoTask, no internet", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlaveShowQrActivity.this.finish();
                }
            });
        }
    }

    /**
     * Only the background call is defined here; the result handling is supplied by the anonymous
     * subclass in getSlaveAccountId.
     */
    private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2> {

        @Override
        protected CardInfoResultV2 doInBackground(Void... params) {
            // Runs off the main thread and needs cardInfoObj, which getCardInfoSuccess sets before
            // this task is created.
            return manager.callCardInfoApi(cardInfoObj.getRsaEncryptedCardInfoV2());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each acquire here is paired with the release in onPause.
        acquireWakeLock();

        // Saving comes before raising. The other way round, 0.75 would be saved and the original
        // brightness lost.
        saveBrightness();

        setBrightness(MAX_BRIGHTNESS_VALUE);

        Log.d("testing", "SlaveShowQrActivity onResume");
        Log.d("testing", "SlaveShowQrActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());
    }

    @Override
    public void onPause() {
        releaseWakeLock();

        // Restores only if the window still holds the raised value. A saved value taken from a
        // window with no brightness override hands control back to the system setting.
        if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
            setBrightness(originalBrightness);
        }

        // The base class's pause runs after the brightness and wake lock are restored.
        super.onPause();

        Log.d("testing", "SlaveShowQrActivity onPause");
        Log.d("testing", "SlaveShowQrActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());
    }


    private void saveBrightness() {
        originalBrightness = layoutParams.screenBrightness;
    }

    private void setBrightness(float value) {
        layoutParams.screenBrightness = value;
        // Changing the field alone has no visible effect; the attributes must be written back to
        // the window to apply.
        getWindow().setAttributes(layoutParams);
    }

    private float getBrightness() {
        return layoutParams.screenBrightness;
    }

    /**
     * Creates the lock once and acquires it on each call. PARTIAL_WAKE_LOCK keeps the CPU running,
     * while keeping the display on is left to FLAG_KEEP_SCREEN_ON set in onCreate.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);

            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Skips the release when no lock was ever created.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
