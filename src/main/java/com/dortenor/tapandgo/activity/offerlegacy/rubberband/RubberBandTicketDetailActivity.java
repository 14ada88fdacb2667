/*
 * Shows one purchased ticket as a QR code, and only after a PIN check succeeds. onCreate registers
 * the PIN request code with the parent, injects the manager through a Dagger object graph and
 * reads the card info, account id, ticket id and position from the intent. When onActivityResult
 * gets an OK PIN result and all three ids are non-blank, loadTicketDetail runs an AsyncTask. The
 * task calls the manager off the main thread, and on success initUi draws the QR code from the
 * ticket number and sets the title. Each error path shows a dialog whose button finishes the
 * activity. A failed PIN check reported by the share request sets a flag that makes the next
 * onResume call onSuperResume instead of super.onResume.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;
import com.dortenor.tapandgo.module.RubberBandTicketDetailActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class RubberBandTicketDetailActivity extends AbstractPINActivity {
    /**
     * Request code for the PIN outcome. An OK result under it can trigger the ticket load, and any
     * other result finishes this screen.
     */
    public static final int REQUEST_CODE_VALIDATE_PIN = 4001;
    /**
     * Request code whose result onActivityResult checks for RESULT_CODE_CHECK_PIN_FAIL.
     */
    public static final int REQUEST_CODE_SHARE_TICKET = 4002;
    /**
     * Result value 33 means the PIN check failed on the share request. It finishes this screen and
     * sets the resume flag.
     */
    public static final int RESULT_CODE_CHECK_PIN_FAIL = 33;
    /**
     * Sizes are in dp and are converted to pixels in generateQRCode, so the bitmap's pixel size
     * follows the screen density.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;

    @InjectView(R.id.textview_ticket_type)
    TextView ticketTypeTextview;
    @InjectView(R.id.ui_btn_positive)
    CustomButton shareButton;
    @InjectView(R.id.button_tnc_info)
    Button tncButton;
    @InjectView(R.id.imageview_ticket_qr)
    ImageView qrImageview;

    /**
     * Filled by objectGraph.inject in onCreate and null before that. It is read on the task's
     * background thread.
     */
    @Inject
    RubberBandTicketDetailActivityManager manager;
    /**
     * These three come from intent extras and stay null if an extra is absent. The ticket load
     * only starts when none of them is null or blank after trimming.
     */
    private String encryptedCardInfo;
    private String accountId;
    private String ticketId;
    /**
     * Appended to the title. It stays 0 when the intent carries no position extra.
     */
    private int ticketPosition = 0;
    /**
     * Set only when the share request reports a PIN failure. It is consumed and cleared by the
     * next onResume.
     */
    private boolean isWentToSharePageAndCheckPinFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the request code under which onActivityResult expects the PIN outcome. This
        // code and the layout are both set before super.onCreate runs.
        setRequestCode(REQUEST_CODE_VALIDATE_PIN);

        setContentView(R.layout.activity_rubber_band_ticket_detail);
        super.onCreate(savedInstanceState);


        // The object graph is built from the module with thisContext, and inject then fills the
        // @Inject manager field.
        ObjectGraph objectGraph = ObjectGraph.create(
                new RubberBandTicketDetailActivityModule(thisContext));
        objectGraph.inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_rubber_band_ticket_detail_title));

        /*
         get the related information (encrypted card info, account id, ticket id and position) from the intent
         */
        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        ticketId = getIntent().getStringExtra("KEY_TICKET_ID");
        // Falls back to 0 when the extra is missing.
        ticketPosition = getIntent().getIntExtra("KEY_TICKET_POSITION", 0);

    }

    /**
     * Fills the screen from a successful result. The QR code encodes ticketNum, and the title is
     * the localized item name followed by the ticket position.
     */
    private void initUi(String itemId,
                        PurchasableItem.ItemType itemType,
                        String ticketId,
                        String ticketNum,
                        Boolean isSent,
                        String sentTimestamp,
                        String sendTo,
                        String price,
                        String currency,
                        String itemNameEn,
                        String itemNameZh,
                        String itemDescEn,
                        String itemDescZh,
                        String imageUrlEn,
                        String imageUrlZh) {

        //set qr code
        showAcctIdQrCode(ticketNum);

        //set title
        String itemName = CommonUtilities.getCurrentLocale().equals("zh") ? itemNameZh : itemNameEn;
        // The Chinese name is used only when getCurrentLocale returns exactly "zh", and any other
        // value gets the English name. For example, item name "Band" at position 2 gives "Band 2",
        // and with no position extra it gives "Band 0".
        String titleWithNumber = itemName + " " + ticketPosition;
        ticketTypeTextview.setText(titleWithNumber);

        //set listener
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(R.string.offer_legacy_rubber_band_ticket_tnc_title, R.string.offer_legacy_rubber_band_ticket_tnc_content, null);
            }
        });

    }

    /**
     * Receives the ticket number from initUi, whatever the parameter is called. A null bitmap from
     * generateQRCode shows an app error dialog that finishes the activity, so the screen never
     * stays up with an empty QR view.
     */
    private void showAcctIdQrCode(String acctId) {
        Bitmap qrBitmap = generateQRCode(acctId, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
        if (qrBitmap != null) {
            qrImageview.setImageBitmap(qrBitmap);
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "id return null", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Converts both dp sizes to pixels and encodes the string as a QR_CODE bitmap. It returns null
     * when encodeAsBitmap throws WriterException, which is only logged, so callers must handle
     * null.
     */
    protected Bitmap generateQRCode(String idInStr, int widthInDP, int heightInDP) {
        Bitmap qrBitmap = null;

        BarcodeEncoder encoder = new BarcodeEncoder(idInStr,
                BarcodeFormat.QR_CODE.toString(),
                CommonUtilities.getPixels(thisContext, widthInDP),
                CommonUtilities.getPixels(thisContext, heightInDP));
        // Level H is the highest QR error correction level and recovers roughly 30% of damaged
        // modules, at the cost of a denser code.
        encoder.setErrorCorrection(ErrorCorrectionLevel.H);


        try {
            qrBitmap = encoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e("testing", "RubberBandTicketDetailActivity generateBarcode encouter exception, e: ", e);
        }

        return qrBitmap;
    }

    /**
     * Builds an anonymous subclass of the task that adds the UI callbacks. The progress dialog is
     * shown before the background call, and the result is dispatched on the main thread. The task
     * takes the field values as they are at this moment.
     */
    private void loadTicketDetail() {
        GetPurchasedTicketDetailsTask getPurchasedTicketDetailsTask =
                new GetPurchasedTicketDetailsTask(encryptedCardInfo, accountId, ticketId) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog("", getString(R.string.dialog_progress_loading));
                    }

                    @Override
                    protected void onPostExecute(GetPurchasedTicketDetailsResultV2 result) {
                        super.onPostExecute(result);

                        try {
                            if (result != null) {
                                String errorMsg = null;

                                // The Chinese message is picked when the default locale string
                                // starts with Locale.CHINESE's string, "zh". For example, "zh_HK"
                                // gets getChiMsg, while "en_US" gets getEngMsg.
                                if ((Locale.getDefault().toString()).startsWith(Locale.CHINESE.toString())) {
                                    errorMsg = result.getChiMsg();
                                } else {
                                    errorMsg = result.getEngMsg();
                                }

                                // The internal server message only goes into the dialog's second
                                // argument, after "server msg= ".
                                String error_msg = result.getInternalMsg();
                                // Every handled case ends in a dialog that finishes the activity,
                                // except SUCCESS, which builds the UI.
                                switch (result.getResultCode()) {
                                    case SUCCESS:
                                        initUi(result.getItemId(),
                                                result.getItemType(),
                                                result.getTicketId(),
                                                result.getTicketNum(),
                                                result.getIsSent(),
                                                result.getSentTimestamp(),
                                                result.getSendTo(),
                                                result.getPrice(),
                                                result.getCurrency(),
                                                result.getItemNameEn(),
                                                result.getItemNameZh(),
                                                result.getItemDescEn(),
                                                result.getItemDescZh(),
                                                result.getImageUrlEn(),
                                                result.getImageUrlZh());
                                        break;
                                    case CONNECTION_TIMEOUT:
                                        showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        break;
                                    case SOCKET_TIMEOUT:
                                        showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        break;
                                    // Unlisted result codes replace a null or empty localized
                                    // message with the generic API error text. For example, an
                                    // unknown code with an empty message shows the default API
                                    // error string.
                                    default:
                                        if (errorMsg == null || errorMsg.equals("")) {
                                            errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                        }
                                        // falls through: the bad request cases show the server message as is
                                    case BAD_REQUEST:
                                    case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                                    case BAD_REQUEST_INCORRECT_SIGNATURE:
                                    case NOT_FOUND:
                                        // The bad request and not found codes use errorMsg exactly
                                        // as the server's localized text gave it.
                                        com.dortenor.common.utilities.Log.e("testing", "Call GetPurchasedTicketDetails API fail");
                                        showErrorDialog(errorMsg, "Call GetPurchasedTicketDetails API fail\n" + "server msg= " + error_msg, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        break;
                                    // This case has its own dialog text and does not take the
                                    // server message.
                                    case NO_INTERNET:
                                        showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        break;
                                }
                            } else {
                                com.dortenor.common.utilities.Log.e("testing", "GetPurchasedTicketDetails return null");
                                showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetPurchasedTicketDetails API fail", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        } catch (NullPointerException | IllegalStateException e) {
                            // A null or illegal state error raised anywhere in the handling above
                            // ends in a generic error dialog that finishes the activity, instead
                            // of crashing the screen.
                            com.dortenor.common.utilities.Log.e("testing", "GetPurchasedTicketDetails, onPostExecute, catch", e);
                            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }

                        // This line sits outside the try, so the progress dialog is dismissed
                        // after every branch, including the catch. The error dialogs shown above
                        // stay up.
                        dismissProgressDialog();
                    }
                };
        // execute starts the task on AsyncTask's default executor. doInBackground runs off the
        // main thread, and the callbacks run on it.
        getPurchasedTicketDetailsTask.execute();

    }

    /**
     * The ids are captured in the constructor. As a non-static inner class, the task can reach the
     * outer activity's manager from doInBackground.
     */
    private class GetPurchasedTicketDetailsTask extends AsyncTask<Void, Void, GetPurchasedTicketDetailsResultV2> {

        private String encryptedCardInfo;
        private String accountId;
        private String ticketId;

        GetPurchasedTicketDetailsTask(String encryptedCardInfo, String accountId, String ticketId) {
            this.encryptedCardInfo = encryptedCardInfo;
            this.accountId = accountId;
            this.ticketId = ticketId;
        }

        @Override
        protected GetPurchasedTicketDetailsResultV2 doInBackground(Void... params) {
            // This is a blocking call on the background thread. Whatever it returns, null
            // included, is passed to onPostExecute.
            return manager.callGetPurchasedTicketDetailsApi(encryptedCardInfo, accountId, ticketId);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent handles the result first, before this screen checks its own request codes.
        super.onActivityResult(requestCode, resultCode, data);

        // OK with all three ids present loads the ticket. OK with any of them null or blank shows
        // an app error, then finishes. Any other result finishes right away.
        if (requestCode == REQUEST_CODE_VALIDATE_PIN) {
            if (resultCode == RESULT_OK) {
                //if has encryptedCardInfo,  accountId and  ticketId, do GetPurchasedTicketDetailsTask
                if (!StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo)
                        && !StringUtilities.isNullOrTrimmedEmpty(accountId)
                        && !StringUtilities.isNullOrTrimmedEmpty(ticketId)) {
                    loadTicketDetail();
                } else {
                    //show error and finish
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_SHARE_TICKET) {
            // Under the share request, only result 33 does anything, and any other result leaves
            // this screen showing.
            if (resultCode == RESULT_CODE_CHECK_PIN_FAIL) {
                isWentToSharePageAndCheckPinFailed = true;
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        // The flag is set in onActivityResult, which Android delivers before onResume. It is
        // cleared here so only that one resume skips the PIN check while the screen is finishing;
        // the parent's resume still runs, as the framework requires.
        if (isWentToSharePageAndCheckPinFailed) {
            isWentToSharePageAndCheckPinFailed = false;
            onSuperResume();
        } else {
            super.onResume();
        }
    }
}
