/*
 * Shows one purchased Wine and Dine ticket behind a PIN check. onCreate records the PIN request
 * code, injects the manager through a Dagger graph and reads the card, account and ticket values
 * from the intent; nothing loads until the PIN result comes back in onActivityResult. On success
 * loadTicketDetail calls the manager on a background task, then either fills the screen through
 * initUi or shows an error dialog whose button finishes the activity. initUi draws the ticket
 * number as a QR code and opens the share page for a result; a PIN failure reported by that page
 * closes this screen and sets the flag that onResume clears.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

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
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;
import com.dortenor.tapandgo.module.WineAndDineTicketDetailActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

public class WineAndDineTicketDetailActivity extends AbstractPINActivity {

    /**
     * Sizes are in dp and go through CommonUtilities.getPixels before encoding, so the QR code
     * keeps the same physical size on every screen density.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;

    private String encryptedCardInfo;
    private String accountId;
    private String ticketId;
    /**
     * Printed after the item name in the ticket label and forwarded to the share page; 0 when the
     * intent carries no position.
     */
    private int ticketPosition = 0;

    @InjectView(R.id.textview_ticket_type)
    TextView ticketTypeTextview;
    @InjectView(R.id.ui_btn_positive)
    CustomButton shareButton;
    @InjectView(R.id.button_tnc_info)
    Button tncButton;
    @InjectView(R.id.imageview_ticket_qr)
    ImageView qrImageview;
    @Inject
    WineAndDineTicketDetailActivityManager manager;

    /**
     * Set only when the share page reports a failed PIN, and cleared by the next onResume.
     */
    private boolean isWentToSharePageAndCheckPinFailed = false;

    /**
     * The result code this screen expects back from the share page when its PIN check fails.
     */
    public static final int RESULT_CODE_CHECK_PIN_FAIL = 33;
    /**
     * Request codes that tell onActivityResult whether a result came from the PIN check or from
     * the share page.
     */
    public static final int REQUEST_CODE_VALIDATE_PIN = 4001;
    public static final int REQUEST_CODE_SHARE_TICKET = 4002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request code and the content view are both set before super.onCreate, so they are
        // already in place while the parent's onCreate runs.
        setRequestCode(REQUEST_CODE_VALIDATE_PIN);

        setContentView(R.layout.activity_wine_and_dine_ticket_detail);

        super.onCreate(savedInstanceState);

        // The graph is built from a module that takes this activity's context; inject fills the
        // manager, which the background task in loadTicketDetail needs.
        ObjectGraph activityGraph = ObjectGraph.create(new WineAndDineTicketDetailActivityModule(thisContext));
        activityGraph.inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_wine_and_dine_ticket_detail_title));

        // Extras are only read here; blank values are rejected later, after the PIN result. A
        // missing string stays null and a missing position reads as 0.
        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        ticketId = getIntent().getStringExtra("KEY_TICKET_ID");
        ticketPosition = getIntent().getIntExtra("KEY_TICKET_POSITION", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // The ticket loads only after the PIN screen returns RESULT_OK; any other result from it
        // closes this screen at once.
        if (requestCode == REQUEST_CODE_VALIDATE_PIN) {
            if (resultCode == RESULT_OK) {
                // A null or whitespace-only value in any of the three extras stops the load and
                // shows a general error whose button finishes the activity.
                if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(accountId) || StringUtilities.isNullOrTrimmedEmpty(ticketId)) {
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    loadTicketDetail();
                }
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_SHARE_TICKET) {
            // From the share page only the PIN-failure code does anything; any other result leaves
            // this screen as it is.
            if (resultCode == RESULT_CODE_CHECK_PIN_FAIL) {
                isWentToSharePageAndCheckPinFailed = true;
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        // After a failed PIN check on the share page, this screen is already finishing, so
        // the flag is reset exactly once and only the parent's resume runs, without the PIN check
        // (the framework requires a super.onResume call).
        if (isWentToSharePageAndCheckPinFailed) {
            isWentToSharePageAndCheckPinFailed = false;
            onSuperResume();
        } else {
            super.onResume();
        }
    }

    /**
     * Among the fields of a successful result, this method reads only the ticket id and number,
     * the two item names, the sent time and the recipient.
     */
    private void initUi(String id, PurchasableItem.ItemType type, final String ticketId, final String ticketNum, Boolean isSent, final String sentTimestamp, final String sendTo, String price, String currency, final String itemNameEn, final String itemNameZh, String itemDescEn, String itemDescZh, String imageUrlEn, String imageUrlZh) {
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sharing needs both item names and the ticket number to be non-blank; otherwise a
                // generic error dialog opens and the screen stays open.
                if (!StringUtilities.isNullOrTrimmedEmpty(itemNameEn) && !StringUtilities.isNullOrTrimmedEmpty(itemNameZh) && !StringUtilities.isNullOrTrimmedEmpty(ticketNum)) {
                    Intent intent = new Intent(thisContext, WineAndDineTicketShareActivity.class);
                    intent.putExtra("KEY_ENCRYPTED_CARD_INFO", encryptedCardInfo);
                    intent.putExtra("KEY_ACCOUNT_ID", accountId);
                    // ticketId here is the parameter taken from the server result, which shadows
                    // the field read from the intent.
                    intent.putExtra("KEY_TICKET_ID", ticketId);
                    intent.putExtra("KEY_TICKET_POSITION", ticketPosition);
                    intent.putExtra("KEY_TICKET_NUM", ticketNum);
                    intent.putExtra("KEY_TICKET_NAME_EN", itemNameEn);
                    intent.putExtra("KEY_TICKET_NAME_ZH", itemNameZh);
                    intent.putExtra("KEY_SENT_TIME", sentTimestamp);
                    intent.putExtra("KEY_SENT_TO", sendTo);
                    startActivityForResult(intent, REQUEST_CODE_SHARE_TICKET);
                } else {
                    WineAndDineTicketDetailActivity.this.showErrorDialog(R.string.dialog_error_general_api_default_error, null);
                }
            }
        });

        // The QR code holds the ticket number; if encoding gives no bitmap, the error dialog's
        // button finishes the activity.
        showAcctIdQrCode(ticketNum);

        // The Chinese name is used when the current locale is "zh", otherwise the English one,
        // then a space and the position, e.g. "Ticket 3".
        String ticketType = (CommonUtilities.getCurrentLocale().equals("zh") ? itemNameZh : itemNameEn) + " " + ticketPosition;
        ticketTypeTextview.setText(ticketType);

        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(R.string.offer_legacy_wine_and_dine_ticket_tnc_two_title, R.string.offer_legacy_wine_and_dine_ticket_tnc_two_content, null);
            }
        });
    }

    private void showAcctIdQrCode(String id) {
        Bitmap qrBitmap = generateQRCode(id, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
        if (qrBitmap != null) {
            qrImageview.setImageBitmap(qrBitmap);
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "id return null", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Converts both dp sizes to pixels, encodes at the highest error-correction level and returns
     * null after logging a WriterException, which showAcctIdQrCode treats as failure.
     */
    protected Bitmap generateQRCode(String encodedString, int widthInDp, int heightInDp) {
        Bitmap barcodeBitmap = null;
        BarcodeEncoder qrEncoder = new BarcodeEncoder(encodedString, BarcodeFormat.QR_CODE.toString(), CommonUtilities.getPixels(thisContext, widthInDp), CommonUtilities.getPixels(thisContext, heightInDp));
        // Level H lets a reader recover about 30% of the code's data, at the cost of a denser
        // pattern.
        qrEncoder.setErrorCorrection(ErrorCorrectionLevel.H);
        try {
            barcodeBitmap = qrEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e("testing", "WineAndDineTicketDetailActivity generateBarcode encouter exception, e: ", e);
        }
        return barcodeBitmap;
    }

    private void loadTicketDetail() {
        // The anonymous subclass adds the UI side of the task: a progress dialog opens before the
        // background call and is closed at the end of onPostExecute, which runs on the main
        // thread.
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
                        String message = "";
                        // Locale.CHINESE prints as "zh", so any default locale starting with it,
                        // such as zh_TW or zh_HK, gets the Chinese server message.
                        boolean isChinese = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString());
                        if (isChinese) {
                            message = result.getChiMsg();
                        } else {
                            message = result.getEngMsg();
                        }
                        String internalMsg = result.getInternalMsg();
                        // SUCCESS fills the screen; each of the three connection codes has its own
                        // fixed message; every other code shows the server message. All error
                        // dialogs finish the activity when their button is pressed.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                initUi(result.getItemId(), result.getItemType(), result.getTicketId(), result.getTicketNum(), result.getIsSent(), result.getSentTimestamp(), result.getSendTo(), result.getPrice(), result.getCurrency(), result.getItemNameEn(), result.getItemNameZh(), result.getItemDescEn(), result.getItemDescZh(), result.getImageUrlEn(), result.getImageUrlZh());
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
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
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            default:
                                if (message == null || message.equals("")) {
                                    message = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through: only unlisted codes get the default message
                            case BAD_REQUEST:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case NOT_FOUND:
                                // These codes show the server message as it came, with the
                                // internal server message added as the dialog's detail text.
                                com.dortenor.common.utilities.Log.e("testing", "Call GetPurchasedTicketDetails API fail");
                                showErrorDialog(message, "Call GetPurchasedTicketDetails API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result means nothing came back from the manager and is handled
                        // like a general API failure.
                        com.dortenor.common.utilities.Log.e("testing", "GetPurchasedTicketDetails return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetPurchasedTicketDetails API fail", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    com.dortenor.common.utilities.Log.e("testing", "GetPurchasedTicketDetails, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Placed after the try/catch so the progress dialog closes on every path,
                // including the caught exceptions.
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Keeps its own copy of the three values taken at construction and calls the activity's
     * manager on the background thread; loadTicketDetail supplies the pre- and post-execute steps.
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
        protected GetPurchasedTicketDetailsResultV2 doInBackground(Void... inputs) {
            return manager.callGetPurchasedTicketDetailsApi(encryptedCardInfo, accountId, ticketId);
        }
    }
}
