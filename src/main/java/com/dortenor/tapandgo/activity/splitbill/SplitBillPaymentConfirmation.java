/*
 * Shows a confirmation screen for paying a split bill: it reads payee, amount and card details
 * from the launching intent, fills the views, and asks the user to confirm by dragging a slider to
 * the end of its track. When the slider reaches the end, an AsyncTask calls the injected manager.
 * A success result ends the activity with RESULT_OK. Any other result shows an error dialog, and
 * dismissing it snaps the slider back. initView runs only after the contacts permission outcome is
 * known, either from onCreate or from the callback for request code 300. The touch handler and the
 * payment result handler both use the slider position fields and transferAmountFlag.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager;
import com.dortenor.tapandgo.api.model.SplitBillPayResultV2;
import com.dortenor.tapandgo.module.SplitBillPaymentConfirmationModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.ContactsHelper;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

/**
 * SpiltBillPaymentConfirmation Activity
 */
public class SplitBillPaymentConfirmation extends AbstractPINActivity {

    /**
     * Intent extra keys. All seven values must be present and not blank, or onCreate shows an
     * error and the screen cannot be used.
     */
    public static final String KEY_DISPLAY_OWNER_MSISDN = "KEY_DISPLAY_OWNER_MSISDN";
    public static final String KEY_OWNER_NAME = "KEY_OWNER_NAME";
    public static final String KEY_MSISDN = "KEY_MSISDN";
    public static final String KEY_AMOUNT = "KEY_AMOUNT";
    public static final String KEY_ENCRYPTED_CARD_INFO = "KEY_ENCRYPTED_CARD_INFO";
    public static final String KEY_MASKED_PAN = "KEY_MASKED_PAN";
    public static final String KEY_SPLIT_BILL_ID = "KEY_SPLIT_BILL_ID";

    /**
     * Written in onCreate and onRequestPermissionsResult, and read by initView to decide whether
     * to look up the contact photo.
     */
    public static boolean have_read_contact_permission = false;

    /**
     * View elements
     */
    @InjectView(R.id.send_online_confirmation_photo)
    @Optional
    ImageView confirmationPhoto;
    @InjectView(R.id.confirmation_name)
    @Optional
    TextView confirmationName;
    @InjectView(R.id.confirmation_number)
    @Optional
    TextView confirmationNumber;
    @InjectView(R.id.confirmation_amount)
    @Optional
    TextView confirmationAmount;
    @InjectView(R.id.master_card_number)
    @Optional
    TextView cardNumber;
    @InjectView(R.id.confirmation_emoji)
    @Optional
    ImageView confirmationEmoji;
    @InjectView(R.id.send_online_confirmation_next_button)
    @Optional
    CustomButton nextButton;
    @InjectView(R.id.send_online_confirmation_cancel_button)
    @Optional
    CustomButton cancelButton;
    @InjectView(R.id.send_online_confirmation_sliding_background)
    @Optional
    LinearLayout slidingBackground;
    @InjectView(R.id.send_online_confirmation_sliding_button)
    @Optional
    ImageView slidingButton;
    private CustomDialog.CustomDialogInterface customDialogInterface;
    @Inject
    SplitBillPaymentConfirmationManager manager;
    private String displayOwnerMsisdn;
    private String ownerName;
    private String msisdn;
    private String amount;
    private String encryptedCardInfo;
    private String maskedPan;
    private String splitBillId;
    /**
     * SlidingButtons
     */
    private boolean transferAmountFlag;
    /**
     * The slider's resting left margin, read from the layout. A drag that puts x at or left of it
     * is ignored, and initSlidingButton returns the slider here.
     */
    private int slidingButtonViewDefaultMarginX;
    /**
     * Half the slider's width, set once after the first layout. Until then it is 0. It is added to
     * the left margin so the filled bar reaches the slider's centre.
     */
    private int slidingButtonWith;
    /**
     * The last x applied by a drag. A MOVE event with the same x does no relayout or redraw.
     */
    private int slidingButtonInterval;
    /**
     * Layer1 is the arrow bar. Layer2 is the grey bar, cropped to show progress. The background
     * bitmap has the arrow's size and holds their composite.
     */
    private Bitmap slidingButtonLayer1, slidingButtonLayer2, slidingButtonBackground;
    /**
     * Reused for every redraw. It draws into slidingButtonBackground, so the same bitmap is
     * overwritten each time.
     */
    private Canvas comboImage;

    /**
     * Set the activity layout, read the payment details from the intent and check the contacts permission.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_online_confirmation);
        super.onCreate(savedInstanceState);
        // The module gets thisContext. Injection fills manager here, before any click or payment
        // can use it.
        ObjectGraph objectGraph = ObjectGraph.create(new SplitBillPaymentConfirmationModule(thisContext));
        objectGraph.inject(this);

        setActionBarTitle(getString(R.string.title_activity_send_online));

        // Extras that are absent come back as null, and the validation below catches them.
        displayOwnerMsisdn = this.getIntent().getStringExtra(KEY_DISPLAY_OWNER_MSISDN);
        ownerName = this.getIntent().getStringExtra(KEY_OWNER_NAME);
        msisdn = this.getIntent().getStringExtra(KEY_MSISDN);
        amount = this.getIntent().getStringExtra(KEY_AMOUNT);
        encryptedCardInfo = this.getIntent().getStringExtra(KEY_ENCRYPTED_CARD_INFO);
        maskedPan = this.getIntent().getStringExtra(KEY_MASKED_PAN);
        splitBillId = this.getIntent().getStringExtra(KEY_SPLIT_BILL_ID);

        // If any value is null or blank, only the error dialog is set up. initView never runs, so
        // the buttons and slider get no listeners, and the dialog's click cancels and finishes.
        if(StringUtilities.isNullOrTrimmedEmpty(displayOwnerMsisdn) || StringUtilities.isNullOrTrimmedEmpty(ownerName)
                || StringUtilities.isNullOrTrimmedEmpty(msisdn) || StringUtilities.isNullOrTrimmedEmpty(amount)
                || StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(maskedPan)
                || StringUtilities.isNullOrTrimmedEmpty(splitBillId)) {
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {

            // runtime permission control
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);
            // Three outcomes: already granted gives initView with photo lookup; rationale needed
            // gives initView without photo and no request; otherwise the system is asked and
            // initView waits for the callback.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    have_read_contact_permission = false;
                    initView();

                } else {
                    // Request code 300 must match the case in onRequestPermissionsResult, which is
                    // where initView runs on this path.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            300);
                }

            } else {
                have_read_contact_permission = true;
                initView();
            }
        }
    }

    /**
     * Init view element.
     */
    private void initView() {

        confirmationName.setText(ownerName);
        byte[] photo = null;

        if (have_read_contact_permission) {
            ContactsHelper ContactsHelper = new ContactsHelper(displayOwnerMsisdn, thisContext);
            photo = ContactsHelper.getPhoto();
        }

        // With no permission, or a null or empty photo, the layout's default image stays in place.
        if (photo != null && photo.length != 0) {
            Bitmap photoImg = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            confirmationPhoto.setImageBitmap(photoImg);
        }

        confirmationNumber.setText(CommonUtilities.normalizeContactNumber(displayOwnerMsisdn));

        // The currency prefix string is joined directly to the raw amount extra, e.g. the prefix
        // followed by "120.50".
        String pendingAmount = getString(R.string.default_currency_rs) + amount;
        confirmationAmount.setText(pendingAmount);

        cardNumber.setText(CommonUtilities.formatMppPan(maskedPan));

        // Hidden every time; nothing in this activity shows it again.
        confirmationEmoji.setVisibility(View.GONE);

        // Both the resting margin and the last-drag position start at the layout's left margin, so
        // a first MOVE event at that x does nothing.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slidingButton.getLayoutParams();
        slidingButtonViewDefaultMarginX = params.leftMargin;
        slidingButtonInterval = params.leftMargin;

        // prepare the image
        slidingButtonLayer1 = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_bar_arrow);
        slidingButtonLayer2 = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_bar_grey);
        slidingButtonBackground = Bitmap.createBitmap(
                slidingButtonLayer1.getWidth(),
                slidingButtonLayer1.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        comboImage = new Canvas(slidingButtonBackground);

        // The slider's width is only known after layout, so the width-dependent setup waits for
        // the first global layout pass.
        slidingButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the setup runs once, not on every later layout pass.
                        slidingButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Half the width is needed before initSlidingButton draws the bar. Before
                        // this point it is 0, and the fill would stop at the slider's left edge.
                        slidingButtonWith = slidingButton.getWidth() / 2;
                        initSlidingButton();
                    }
                }
        );

        // The next button starts the progress dialog and connectToSE. The slider path below goes
        // to paySplitBill.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display loading dialog
                showProgressDialog("", getString(R.string.dialog_progress_loading));
                // try to connect to Secure Element
                connectToSE();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        // The listener returns true for every event, so the slider keeps getting the whole gesture
        // and the parent views do not handle it.
        slidingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveSlidingButton(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release short of the track's end, the slider snaps back. If it ends
                        // at the very end, it stays there while the payment started by the MOVE
                        // handler runs.
                        if (slidingButton.getRight() != slidingBackground.getWidth()) {
                            initSlidingButton();
                        }
                        break;
                }

                return true;
            }
        });

    }

    /**
     * move animation when user slides the button on the screen
     *
     * @param event to get current slider button position
     */
    private void moveSlidingButton(MotionEvent event) {
        // Centres the slider under the finger. For example, rawX 300 with a width of 80 gives a
        // margin of 260.
        int x = (int) event.getRawX() - (slidingButton.getWidth() / 2);

        //the slider cannot move exceed the left margin of the screen
        if (slidingButtonViewDefaultMarginX < x) {
            //the right margin of the slider reaches the screen edge (the screen width)
            if (slidingButton.getRight() == slidingBackground.getWidth()) {
                synchronized (this) {
                    //do the transfer amount process
                    if (!transferAmountFlag) {
                        Log.d("testing", "moveSlidingButton, do transfer amount");
                        transferAmountFlag = true;
                        paySplitBill();
                    }
                }
            } else {
                // Continuing the example: if the last x was 20, it becomes 260, the margin moves
                // to 260 and the bar fills to 260 plus half the width, which is 300.
                if (x - slidingButtonInterval != 0) {
                    Log.d("testing", "moveSlidingButton, handle the moveSlidingButton event");
                    // handle the onTouch event
                    slidingButtonInterval = x;
                    moveSlidingButton(x);
                }
            }
        }
    }

    /**
     * initialize the slider button
     */
    private void initSlidingButton() {
        // Calling this moves the slider back to its resting margin, redraws the bar and allows a
        // new payment to be triggered. It is called after layout, on an early release, and after
        // each failure dialog.
        moveSlidingButton(slidingButtonViewDefaultMarginX);
        transferAmountFlag = false;
    }

    /**
     * move the slider button on the screen, also change the bar of slider's background
     *
     * @param newPosition the new slider's margin-start in pixel
     */
    private void moveSlidingButton(int newPosition) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slidingButton.getLayoutParams();
        params.leftMargin = newPosition;
        slidingButton.setLayoutParams(params);
        // Adding half the width ends the grey fill at the slider's centre, not at its left edge.
        changeSlidingButtonBackground(newPosition + slidingButtonWith);
    }

    /**
     * change the slider's background bar's len
     *
     * @param maxWidth new background's length
     */
    private void changeSlidingButtonBackground(int maxWidth) {
        // Clamps to one pixel less than the grey bitmap's width so the crop stays inside it. For
        // example, a width of 500 with a request of 600 gives 499.
        if (maxWidth >= slidingButtonLayer2.getWidth()) {
            maxWidth = slidingButtonLayer2.getWidth() - 1;
        }

        // One pixel less than the full height, so the crop also stays inside the bitmap
        // vertically.
        int hight = slidingButtonLayer2.getHeight() - 1;

        Bitmap partLayer2 = Bitmap.createBitmap(slidingButtonLayer2, 0, 0, maxWidth, hight);
        Paint paint = new Paint();
        // Alpha 150 of 255 lets the arrow layer show through the grey fill.
        paint.setAlpha(150);
        // note 0 means fully transparent and 255 means fully opaque.

        //reset the background
        comboImage.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        comboImage.drawBitmap(slidingButtonLayer1, 0f, 0f, null);
        comboImage.drawBitmap(partLayer2, 0f, 0f, paint);

        // A new drawable is set on every move so the background picks up the redrawn bitmap.
        BitmapDrawable bd = new BitmapDrawable(slidingButtonBackground);
        slidingBackground.setBackground(bd);
    }

    //show the alert dialog
    private void actionAfterPaymentCompleted() {
        // Only success ends the activity with RESULT_OK. The dialog must be dismissed first.
        showErrorDialog(R.string.transfer_success_alert_sent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    //when the payment failed, reset the slider button
    private void actionAfterDeletionFailed() {
        // Every failure path ends here through a dialog click. The payment slider is reset so the
        // user can try again.
        initSlidingButton();
    }

    //excute Task of paying splitbill by calling API
    private void paySplitBill() {
        // onPreExecute and onPostExecute run on the UI thread around the background call, so the
        // views can be touched here.
        SplitBillPayTask task = new SplitBillPayTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(SplitBillPayResultV2 result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        String errorMsg;
                        String internalMsg;

                        // set errorMsg as ChiMsg or EngMsg depends on current locale setting
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errorMsg = result.getChiMsg();
                        } else {
                            errorMsg = result.getEngMsg();
                        }

                        // set internalMsg
                        internalMsg = result.getInternalMsg();
                        // Timeouts and missing connectivity replace the server text with local
                        // strings. The listed server error codes show the server text together
                        // with internalMsg.
                        switch (result.getResultCode()) {
                            case SUCCESS:
                                actionAfterPaymentCompleted();
                                break;
                            case CONNECTION_TIMEOUT:
                                errorMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeletionFailed(); // reset the slider
                                    }
                                });
                                break;
                            case SOCKET_TIMEOUT:
                                errorMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeletionFailed(); // reset the slider
                                    }
                                });
                                break;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeletionFailed(); // reset the slider
                                    }
                                });
                                break;
                            default:
                                // set to default error message
                                if (errorMsg == null || ("").equals(errorMsg)) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                // fall through
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
                            case BAD_REQUEST_INCORRECT_SIGNATURE:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case SENDER_PROFILE_NOT_FOUND_IMSI:
                            case SENDER_PROFILE_NOT_MATCH_MASKEDPAN:
                            case RECEIVER_PROFILE_NOT_FOUND_IMSI:
                            case RECEIVER_CARD_INACTIVE:
                            case RECEIVER_P2P_DISABLED:
                            case RECEIVER_PROFILE_NOT_FOUND_MSISDN:
                            case SENDER_CARD_IS_SAME_WITH_RECEIVER:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                            case SIGNATURE_NOT_MATCH:
                                Log.e("testing", "Call SplitBillPayTask API fail");
                                showErrorDialog(errorMsg,
                                        "Call SplitBillPayTask API fail\nserver msg= " + internalMsg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                actionAfterDeletionFailed(); // reset the slider
                                            }
                                        });
                                break;
                        }
                    } else {
                        Log.e("testing", "SplitBillPayTask return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call SplitBillPayTask API fail",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionAfterDeletionFailed(); // reset the slider
                                    }
                                });
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // A null or illegal-state error while the result is handled still gives a
                    // dialog whose click resets the slider.
                    Log.e("testing", "SplitBillPayTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionAfterDeletionFailed(); // reset the slider
                        }
                    });
                }
                // Runs on every path, including the catch, so the progress dialog from
                // onPreExecute is always dismissed once the result or error dialog is up.
                dismissProgressDialog();
            }
        };
        task.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // runtime permission control
            case 300: {
                // An empty grantResults array is treated as a denial. On denial the activity
                // finishes without calling initView.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    have_read_contact_permission = true;
                    initView();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    //the task of paying splitbill to use
    private class SplitBillPayTask extends AsyncTask<Void, Void, SplitBillPayResultV2> {

        @Override
        protected SplitBillPayResultV2 doInBackground(Void... params) {
            // Runs off the UI thread and reads the fields that onCreate filled in. A null return
            // is handled in onPostExecute as a general error.
            return manager.callSplitBillPayApi(encryptedCardInfo, msisdn, displayOwnerMsisdn, splitBillId, amount);
        }
    }
}
