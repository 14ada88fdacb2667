/*
 * Screen that shows one dining ticket as a QR code and lets the user share it by email; it extends
 * AbstractPINActivity and passes it a request code and a failure result code. onCreate reads the
 * ticket data from the launching intent and closes through an error dialog if any required value
 * is blank. Otherwise initUi sets the ticket label, draws the QR code from the ticket number and
 * picks one of two panels. With no earlier send recorded (sentTo or sentTime blank) the email form
 * is shown; with both present the sent-to and sent-time panel is shown. The send button validates
 * the address before calling sendEmail.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager;
import com.dortenor.tapandgo.module.WineAndDineTicketShareActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class WineAndDineTicketShareActivity extends AbstractPINActivity {

    /**
     * Request code handed to the superclass in onCreate through setRequestCode.
     */
    public static final int REQUEST_CODE_VALIDATE_PIN = 4001;
    /**
     * Intent extra keys this screen reads; the card info, account, ticket id and position extras
     * are read with inline literal keys in onCreate instead.
     */
    public static final String KEY_SENT_TIME = "KEY_SENT_TIME";
    public static final String KEY_SENT_TO = "KEY_SENT_TO";
    public static final String KEY_TICKET_NAME_EN = "KEY_TICKET_NAME_EN";
    public static final String KEY_TICKET_NAME_ZH = "KEY_TICKET_NAME_ZH";
    public static final String KEY_TICKET_NUM = "KEY_TICKET_NUM";

    /**
     * Size of the QR image in dp; generateQRCode converts each value to pixels with
     * CommonUtilities.getPixels before encoding.
     */
    private final int QR_CODE_WIDTH_IN_DP = 300;
    private final int QR_CODE_HEIGHT_IN_DP = 300;

    @InjectView(R.id.textview_ticket_type) TextView ticketTypeTextview;
    @InjectView(R.id.linearlayout_enter_email) LinearLayout enterEmailLinearLayout;
    @InjectView(R.id.linearlayout_sent_info) LinearLayout sentInfoLinearLayout;
    @InjectView(R.id.textview_sent_time) TextView sentTimeTextview;
    @InjectView(R.id.textview_sent_to) TextView sentToTextview;
    @InjectView(R.id.edittext_target_email) EditText emailEdittext;
    @InjectView(R.id.ui_btn_positive) CustomButton sendButton;
    @InjectView(R.id.ui_btn_negative) CustomButton cancelButton;
    @InjectView(R.id.button_tnc_info) Button tncButton;
    @InjectView(R.id.imageview_ticket_qr) ImageView qrImageview;

    private String encryptedCardInfo;
    private String accountId;
    private String ticketId;
    /**
     * Defaults to 0 when the intent has no position, and it is not part of the required-data
     * check, so a missing extra shows as 0 in the ticket label.
     */
    private int ticketPosition;
    private String ticketNum;
    /**
     * sentTo and sentTime together record an earlier send; both must be non-blank for the screen
     * to treat the ticket as already sent.
     */
    private String sentTime;
    private String sentTo;
    private String ticketNameEn;
    private String ticketNameZh;

    @Inject WineAndDineTicketShareActivityManager manager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setup the request code and error code
        setRequestCode(REQUEST_CODE_VALIDATE_PIN);
        setResultCodeForValidationFailure(33);

        setContentView(R.layout.activity_wine_and_dine_ticket_share);
        // The request code, failure code and layout are all set before the superclass's onCreate
        // runs; the view fields are first read after it.
        super.onCreate(savedInstanceState);

        // inject objects
        ObjectGraph.create(new WineAndDineTicketShareActivityModule(thisContext)).inject(this);

        setActionBarTitle(getString(R.string.offer_legacy_wine_and_dine_ticket_share_title));

        // Only blank checks are made on these values; sentTo and sentTime may be absent, since
        // their absence selects the email form in initUi.
        encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
        accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
        ticketId = getIntent().getStringExtra("KEY_TICKET_ID");
        ticketPosition = getIntent().getIntExtra("KEY_TICKET_POSITION", 0);
        ticketNum = getIntent().getStringExtra(KEY_TICKET_NUM);
        sentTime = getIntent().getStringExtra(KEY_SENT_TIME);
        sentTo = getIntent().getStringExtra(KEY_SENT_TO);
        ticketNameEn = getIntent().getStringExtra(KEY_TICKET_NAME_EN);
        ticketNameZh = getIntent().getStringExtra(KEY_TICKET_NAME_ZH);

        // Both panels start hidden so that on the error path neither is shown; initUi makes at
        // most one of them visible.
        enterEmailLinearLayout.setVisibility(View.GONE);
        sentInfoLinearLayout.setVisibility(View.GONE);

        // all ticket data from the intent is required
        if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo)
                || StringUtilities.isNullOrTrimmedEmpty(accountId)
                || StringUtilities.isNullOrTrimmedEmpty(ticketId)
                || StringUtilities.isNullOrTrimmedEmpty(ticketNameEn)
                || StringUtilities.isNullOrTrimmedEmpty(ticketNameZh)
                || StringUtilities.isNullOrTrimmedEmpty(ticketNum)) {
            // The listener closes the screen when the dialog's button is clicked, so no view is
            // set up from incomplete ticket data.
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            initUi();
        }
    }

    private void initUi() {
        String curLang = CommonUtilities.getCurrentLocale();
        // Locale "zh" picks the Chinese name and any other locale the English one, then the
        // position is appended: name "Dinner" with position 2 gives "Dinner 2".
        String ticketTypeString = (curLang.equals("zh") ? ticketNameZh : ticketNameEn) + " " + ticketPosition;
        ticketTypeTextview.setText(ticketTypeString);
        // The QR code encodes the ticket number, which arrives in the parameter named accountId.
        showAcctIdQrCode(ticketNum);

        if (StringUtilities.isNullOrTrimmedEmpty(sentTo) || StringUtilities.isNullOrTrimmedEmpty(sentTime)) {
            sentInfoLinearLayout.setVisibility(View.GONE);
            enterEmailLinearLayout.setVisibility(View.VISIBLE);
        } else {
            enterEmailLinearLayout.setVisibility(View.GONE);
            // When getDateFromTimestamp cannot turn sentTime into a date it yields null; the
            // screen then closes through an error dialog with neither panel visible.
            String sentTimeString = CommonUtilities.getDateFromTimestamp(sentTime);
            if (sentTimeString == null) {
                showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            } else {
                sentTimeTextview.setText(sentTimeString);
                sentToTextview.setText(sentTo);
                sentInfoLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailAddress;
                // When the email form is shown, the address comes from the form. Otherwise it resends
                // to the stored sentTo and ignores the form. The button label changes only once it
                // has been clicked.
                if (StringUtilities.isNullOrTrimmedEmpty(sentTo) || StringUtilities.isNullOrTrimmedEmpty(sentTime)) {
                    emailAddress = emailEdittext.getText().toString();
                    sendButton.setText(getString(R.string.offer_legacy_wine_and_dine_ticket_share_send));
                } else {
                    emailAddress = sentTo;
                    sendButton.setText(getString(R.string.offer_legacy_wine_and_dine_ticket_share_resend));
                }
                // Blank input, or text that Patterns.EMAIL_ADDRESS rejects such as "abc@", only
                // shows an error dialog with no listener; the screen stays open and sendEmail is
                // not called.
                if (StringUtilities.isNullOrTrimmedEmpty(emailAddress) || !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                    showErrorDialog(R.string.offer_legacy_wine_and_dine_ticket_detail_not_email_error, null);
                } else {
                    sendEmail();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything.
                finish();
            }
        });

        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(R.string.offer_legacy_wine_and_dine_ticket_tnc_two_title, R.string.offer_legacy_wine_and_dine_ticket_tnc_two_content, null);
            }
        });
    }

    private void sendEmail() {
    }

    private void showAcctIdQrCode(String accountId) {
        // A null bitmap means encoding failed; the error dialog then closes the screen, so the
        // ticket is never shown without its code.
        Bitmap qrBitmap = generateQRCode(accountId, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);
        if (qrBitmap != null) {
            qrImageview.setImageBitmap(qrBitmap);
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "id return null",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Builds a QR bitmap of data at the given dp size, or returns null when ZXing throws
     * WriterException.
     */
    protected Bitmap generateQRCode(String data, int qrImgWidthInDp, int qrImgHeightInDp) {
        BarcodeEncoder mencoder = new BarcodeEncoder(data, BarcodeFormat.QR_CODE.toString(),
                CommonUtilities.getPixels(thisContext, qrImgWidthInDp),
                CommonUtilities.getPixels(thisContext, qrImgHeightInDp));
        // Level H is ZXing's highest error correction, which lets the code still be read with
        // about 30% of it damaged, at the cost of denser modules.
        mencoder.setErrorCorrection(ErrorCorrectionLevel.H);

        Bitmap map = null;
        try {
            map = mencoder.encodeAsBitmap();
        } catch (WriterException e) {
            // The exception is logged and swallowed; map stays null, which showAcctIdQrCode treats
            // as failure.
            Log.e("testing", "WineAndDineTicketDetailActivity generateBarcode encouter exception, e: ", e);
        }
        return map;
    }
}
