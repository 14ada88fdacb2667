/*
 * Shows a money transfer confirmation and, once the user confirms, reads the card details from the
 * secure element and calls the transfer API. onCreate reads a SendOnlineConfirmationInfo from the
 * intent and branches on its transfer type. ONLINE and MASTER_P2P get the confirmation layout, a
 * next button, a cancel button and a slide-to-send control, while NFC skips the layout and
 * connects to the secure element at once. Each confirming path calls connectToSE, and
 * serviceConnected then runs getPAN, then saveSendOnlineInfo, then TransferMoneyTask on a
 * background thread. The result code picks the dialog, and success returns RESULT_OK through
 * customDialogInterface.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.api.model.TransferMoneyReqParams;
import com.dortenor.tapandgo.api.model.TransferMoneyResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;
import com.dortenor.tapandgo.module.SendOnlineConfirmationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SendOnlineConfirmationActivity extends AbstractPINActivity {

    public static final int CONFIRMATION_REQ_CODE = 1000;

    /**
     * Sent as the mode value in every TransferMoneyReqParams built by saveSendOnlineInfo.
     */
    public static final String TRANSFER_MONEY_MODE = "p2p";

    /**
     * Passed to setRequestCode in onCreate before the parent's onCreate is called.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7401;

    /**
     * Filled by the ObjectGraph injection in onCreate, and used by getPAN, TransferMoneyTask and
     * saveSendOnlineInfoToDb.
     */
    @Inject
    SendOnlineConfirmationActivityManager manager;

    /**
     * Also injected in onCreate; serviceConnected hands it the MPP application before getPAN reads
     * the card through it.
     */
    @Inject
    MPPControllerImpl mppController;

    /**
     * Every view field is optional, so it stays null when the set layout lacks the id, as on the
     * NFC path, where no layout is set.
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


    /**
     * Read once at the start of onCreate; a null value sends onCreate into the error branch, and
     * no transfer can start.
     */
    private SendOnlineConfirmationInfo confirmInfo;

    /**
     * Built in initView for ONLINE, MASTER_P2P and NFC, and supplies the success dialog's content
     * when the dialog type is -1.
     */
    private CustomDialog.CustomDialogInterface customDialogInterface;

    /**
     * Half of the sliding button's measured width, set after the first layout pass.
     */
    private int slidingButtonWith;

    /**
     * Drawing target of comboImage, sized to the arrow bitmap, and set as slidingBackground's
     * background by changeSlidingButtonBackground.
     */
    private Bitmap slidingButtonBackground;

    private Bitmap slidingButtonLayer1;

    private Bitmap slidingButtonLayer2;

    private Canvas comboImage;

    /**
     * Set when a slide to the right end starts a transfer, and cleared by initSlidingButton, so
     * repeated move events at the end start only one connection.
     */
    private boolean transferAmountFlag;

    /**
     * Default margin X
     */
    private int slidingButtonViewDefaultMarginX;

    /**
     * Last left margin applied while dragging; it starts at the rest margin and lets
     * moveSlidingButton skip moves that would not change the position.
     */
    private int slidingButtonInterval;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        confirmInfo = getConfirmationInfoFromIntent(getIntent());

        if (confirmInfo != null) {

            SendOnlineConfirmationInfo.TransferType transferType = confirmInfo.getTransferType();

            Log.d("testing", "SendOnlineConfirmationActivity, onCreate, transferType = " + transferType);

            // The layout and request code are set before super.onCreate is called, and the
            // injection and initView follow it.
            initContentView(transferType);

            setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);

            super.onCreate(savedInstanceState);

            // Fills manager and mppController, which getPAN needs later.
            ObjectGraph.create(new SendOnlineConfirmationActivityModule(this)).inject(this);

            // initView reads the bound view fields, so it must run after super.onCreate and the
            // injection.
            initView(transferType);

            // For example, the amount string "1000.00" parses to 1000.0 and forces the PIN, while
            // "999.99" does not.
            float amount = Float.parseFloat(confirmInfo.getAmount());

            // Amounts of 1000 or more always require the PIN
            if (amount >= 1000.0F) {
                forcePinCheck();
            }

            showConfirmationInfo(confirmInfo.getTransferType());

            // Only NFC connects right away; the other types wait for the next button or for the
            // slide gesture.
            if (SendOnlineConfirmationInfo.TransferType.NFC.equals(transferType)) {
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
                connectToSE();
            }

        } else {

            // Without confirmation info, the base layout is still set before the error dialog,
            // whose button finishes the activity.
            setContentView(R.layout.activity_send_online_confirmation);

            super.onCreate(savedInstanceState);

            Log.e("testing", "SendOnlineConfirmationActivity, onCreate, getConfirmationInfoFromIntent fail");

            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Runs on both branches, after super.onCreate.
        initActionBarTitle();
    }

    private void initActionBarTitle() {
        setActionBarTitle(getString(R.string.title_activity_send_online));
    }

    /**
     * Hides NFC progress dialog by calling dismissProgressDialog(),
     * then get SE service object by calling getMPPApplication(),
     * and finally get the PAN by calling getPAN()
     */
    @Override
    public void serviceConnected(SEService service) {

        super.serviceConnected(service);

        dismissProgressDialog();

        // The MPP application must reach the controller before getPAN reads the card through it.
        mppController.setMPPApplication(getMPPApplication());

        getPAN();
    }

    private void initContentView(SendOnlineConfirmationInfo.TransferType transferType) {

        if (transferType != null) {

            // NFC falls to default and gets neither a theme nor a layout.
            switch (transferType) {
                case ONLINE:
                case MASTER_P2P:
                    setTheme(R.style.AppTheme);
                    setContentView(R.layout.activity_send_online_confirmation);
                    break;
                default:
                    break;
            }
        } else {
            // A null type gets the base layout and an error dialog; initView and
            // showConfirmationInfo then return without touching any views.
            setContentView(R.layout.activity_send_online_confirmation);

            Log.e("testing", "SendOnlineConfirmationActivity, initContentView, Transfer type null");

            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns null when the intent is null or has no extra under the SendOnlineConfirmationInfo
     * class name; a value of any other type under that key fails the cast.
     */
    private SendOnlineConfirmationInfo getConfirmationInfoFromIntent(Intent intent) {
        if (intent != null) {
            return (SendOnlineConfirmationInfo) intent.getSerializableExtra(SendOnlineConfirmationInfo.class.getName());
        } else {
            return null;
        }
    }

    private void initView(SendOnlineConfirmationInfo.TransferType transferType) {

        if (transferType != null) {

            switch (transferType) {
                case ONLINE:
                case MASTER_P2P:

                    // Only MASTER_P2P shows an account icon, looked up by the name prefix plus the
                    // icon value from the confirmation info.
                    if (SendOnlineConfirmationInfo.TransferType.MASTER_P2P.equals(transferType)) {
                        setActionBarRightIcon(CommonUtilities.getImageByName(
                                "top_icon_account_"
                                        + confirmInfo.getIcon()));
                    }

                    /*******************Sliding Button******************/

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slidingButton.getLayoutParams();
                    // The layout's initial left margin becomes both the rest position and the
                    // starting drag position.
                    slidingButtonViewDefaultMarginX = layoutParams.leftMargin;
                    slidingButtonInterval = layoutParams.leftMargin;

                    // The arrow and grey layers that changeSlidingButtonBackground combines into
                    // one image.
                    slidingButtonLayer1 = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_bar_arrow);
                    slidingButtonLayer2 = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_bar_grey);


                /*
                 * 设置画布
				 */
                    slidingButtonBackground = Bitmap.createBitmap(slidingButtonLayer1.getWidth(), slidingButtonLayer1.getHeight(), Bitmap.Config.ARGB_8888);
                    // comboImage draws into slidingButtonBackground, so each drawing on the canvas
                    // changes that bitmap.
                    comboImage = new Canvas(slidingButtonBackground);

                /*
                 * 获取slidingButton在屏幕的宽度
				 */
                    slidingButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // The listener removes itself first so it runs only once; otherwise
                            // each later layout pass, including those caused by dragging, would
                            // reset the button to its rest position.
                            slidingButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            slidingButtonWith = slidingButton.getWidth() / 2;

                            // Places the button at its rest margin and clears transferAmountFlag.
                            initSlidingButton();
                        }
                    });

                /*
                 * 设置的点击事件
				 */
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The next button starts the same secure element connection as a
                            // finished slide, but without the transferAmountFlag guard.
                            showProgressDialog("", getString(R.string.dialog_progress_loading));
                            connectToSE();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel reports RESULT_CANCELED to the caller.
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });

                /*
                 * 点击滑动按钮
				 */
                    slidingButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            switch (event.getAction()) {

                                case MotionEvent.ACTION_DOWN:
                                    break;

                                case MotionEvent.ACTION_UP:
                                    // Releasing before the right end snaps the button back to
                                    // rest; releasing at the end leaves it there.
                                    if (slidingButton.getRight() != slidingBackground.getWidth()) {
                                        initSlidingButton();
                                    }
                                    break;

                                case MotionEvent.ACTION_MOVE:

                                    // Each move either repositions the button or, once it sits at
                                    // the end, starts the transfer.
                                    moveSlidingButton(event);
                                    break;

                                default:
                                    break;
                            }

                            // Returning true consumes the gesture from ACTION_DOWN onward, so the
                            // move and up events keep arriving.
                            return true;
                        }
                    });

                    /**************************************************/

                    if ((confirmInfo.getEmoji() == 0) || (confirmInfo.getEmoji() == R.drawable.emoji_9999)) {
                        // Hidden when there is no emoji (0) or it is emoji_9999; any other
                        // resource id is shown.
                        confirmationEmoji.setVisibility(View.GONE);
                    } else {
                        confirmationEmoji.setImageResource(confirmInfo.getEmoji());
                        confirmationEmoji.setVisibility(View.VISIBLE);
                    }

                    break;
                case NFC:
                    break;
                default:
                    // Unknown types return before customDialogInterface is built.
                    return;
            }

            customDialogInterface = new CustomDialog.CustomDialogInterface() {

                @Override
                public View setDialogViewContent(int dialogType) {

                    View view;
                    // Only dialog type -1, the value passed on transfer success, builds a view;
                    // every other type returns null.
                    if (dialogType == -1) {
                        view = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.send_online_dialog, null);

                        TextView amountView = (TextView) view.findViewById(R.id.amount_info);
                        CustomButton positiveBtn = (CustomButton) view.findViewById(R.id.ui_btn_positive);

                        String desp = getResources().getString(R.string.transfer_success_amount_description);
                        // The localized description is a format string that receives the amount
                        // text as given, for example "50".
                        amountView.setText(String.format(desp, confirmInfo.getAmount()));

                        Log.v("onlineconfirm", "remote send confirm : " + String.format(desp, confirmInfo.getAmount()));

                        positiveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming the success dialog hands RESULT_OK back to the caller
                                // and closes the screen.
                                setResult(RESULT_OK);

                                finish();

                            }
                        });

                        return view;
                    }

                    return null;
                }
            };
        }
    }

    /**
     * To move and handle the event to move slidingButton
     */
    private void moveSlidingButton(MotionEvent event) {

        // Converts the finger's screen x to the left margin that centres the button under it. For
        // example, raw x 300 on a button 100 wide gives 250. Positions at or left of the rest
        // margin are ignored.
        int centerX = (int) event.getRawX() - (slidingButton.getWidth() / 2);

        /* 判断滑动快滑的位置 */

        /* 如果滑到最右端，就执行的动作 */
        if (slidingButtonViewDefaultMarginX < centerX) {

            // The slide counts as complete only when the button's right edge equals the
            // background's width; any further move past the rest margin then starts the transfer.
            if (slidingButton.getRight() == slidingBackground.getWidth()) {

                // transferAmountFlag is checked and set under this lock, so more move events at
                // the end do not connect again until initSlidingButton clears the flag.
                synchronized (this) {

                    if (!transferAmountFlag) {
                        Log.d("testing", "moveSlidingButton, do transfer amount");

                        transferAmountFlag = true;
                        showProgressDialog("", getString(R.string.dialog_progress_loading));
                        connectToSE();
                    }
                }

            } else {

                // Example: a last margin of 250 and a new one of 250 give 0, so no layout change
                // is made; a new margin of 260 moves the button by 10.
                int res = centerX - slidingButtonInterval;

                if (res != 0) {
                    Log.d("testing", "moveSlidingButton, handle the moveSlidingButton event");

                    slidingButtonInterval = centerX;
                    moveSlidingButton(centerX);
                }
            }
        }
    }

    /**
     * To initiate the position of slidingButton and Flag
     */
    private void initSlidingButton() {
        // Used after the first layout and when the button is released before the end.
        moveSlidingButton(slidingButtonViewDefaultMarginX);

		 /* 推送 Flag , SlidingButton 回初始位置，重置flag */
        transferAmountFlag = false;
    }

    /**
     * To move slidingButton with LEFT margin
     *
     * @param leftMargin
     */
    private void moveSlidingButton(int leftMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slidingButton.getLayoutParams();
        // Setting the changed params again requests a new layout, which moves the button.
        layoutParams.leftMargin = leftMargin;
        slidingButton.setLayoutParams(layoutParams);
    }

    /**
     * Redraws slidingBackground as the arrow layer overlaid by the leftmost slidingButtonWidth
     * pixels of the grey layer, drawn at alpha 150 of 255. The width is clamped to one less than
     * the grey layer's width, so 250 on a 200-wide layer becomes 199. The height also uses one
     * less than the layer's height, so the crop never exceeds the source bitmap.
     */
    private void changeSlidingButtonBackground(int slidingButtonWidth) {

		/* 调整知图片的范围 */
        if (slidingButtonWidth >= slidingButtonLayer2.getWidth()) {
            slidingButtonWidth = slidingButtonLayer2.getWidth() - 1;
        }

        int slidingButtonHeight = slidingButtonLayer2.getHeight() - 1;

		/* 调整图片_TOP */
        Bitmap bitmap_layer2 = Bitmap.createBitmap(slidingButtonLayer2, 0, 0, slidingButtonWidth, slidingButtonHeight);

		/* 透明度 */
        Paint paint = new Paint();
        paint.setAlpha(150);

		/* 重画画布 */
        comboImage.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		/* 调整背景 */
        comboImage.drawBitmap(slidingButtonLayer1, 0, 0, null);
		/* 调整图片_TOP_透明度 */
        comboImage.drawBitmap(bitmap_layer2, 0, 0, paint);
		/* 调整SlidingBackground背景 */
        slidingBackground.setBackground(new BitmapDrawable(slidingButtonBackground));
    }

    private void showConfirmationInfo(SendOnlineConfirmationInfo.TransferType transferType) {

        // A null type shows nothing, as the error dialog is already shown. NFC shows nothing here,
        // since no layout with these views was set.
        if (transferType == null) {
            return;
        }

        // MASTER_P2P shows a photo resource when one is set and hides the phone number; ONLINE
        // decodes the photo through CommonUtilities.getBitmap and shows the number.
        switch (transferType) {
            case MASTER_P2P:

                cardNumber.setText(confirmInfo.getCardNum());

                Integer photoResId = (confirmInfo.getPhotoResId());

                if (photoResId != null) {
                    confirmationPhoto.setImageResource(photoResId.intValue());
                }

                confirmationName.setText(confirmInfo.getName());

                confirmationNumber.setVisibility(View.GONE);
                // The amount text is the localized prefix followed by the amount string as
                // received.
                confirmationAmount.setText(getResources().getString(R.string.top_up_active_amount_prefix) + confirmInfo.getAmount());
                break;

            case ONLINE:
                cardNumber.setText(confirmInfo.getCardNum());

                confirmationPhoto.setImageBitmap(CommonUtilities.getBitmap(confirmInfo.getPhoto()));
                confirmationName.setText(confirmInfo.getName());
                confirmationNumber.setText(confirmInfo.getNumber());
                confirmationAmount.setText(getResources().getString(R.string.top_up_active_amount_prefix) + confirmInfo.getAmount());
                break;

            default:
                break;
        }
    }

    /**
     * Reads the card details through GetCardInfoAsyncTask, using the injected manager and
     * controller and the cardMode field. Success continues to saveSendOnlineInfo; failure shows
     * errorMsg and goes back when the dialog is closed. The progress dialog shown in onPreExecute
     * is dismissed in both callbacks.
     */
    private void getPAN() {

        GetCardInfoAsyncTask getCardInfoAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode,
                mppController) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                saveSendOnlineInfo(cardInfo);
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {

                Log.e("testing", "SendOnlineConfirmationActivity, getPAN, GetCardInfoAsyncTask,  " +
                        "getCardInfoFail, errorMsg = " + errorMsg);

                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });

                dismissProgressDialog();
            }
        };
        getCardInfoAsyncTask.execute();
    }

    /**
     * Builds TransferMoneyReqParams from the confirmation info and the RSA-encrypted card data,
     * stamped with the current time, then runs TransferMoneyTask. The result is handled in
     * onPostExecute on the UI thread.
     */
    private void saveSendOnlineInfo(CardInfo cardInfo) {

        String imsi = confirmInfo.getImsi();
        String msisdn = confirmInfo.getNumber();
        String accountId = confirmInfo.getRcvAccountId();
        String amount = confirmInfo.getAmount();
        String emojiId;
        // Emoji 0 is sent as the empty emoji id from resources; otherwise the id is the second
        // underscore part of the resource entry name, so emoji_12 gives 12.
        if (confirmInfo.getEmoji() == 0) {
            emojiId = String.format("%d", getResources().getInteger(R.integer.emoji_empty_emoji_id));
        } else {
            String emojiFullName = getResources().getResourceEntryName(confirmInfo.getEmoji());
            emojiId = emojiFullName.split("_")[1];
        }

        // The same date goes into the request and, when an ONLINE transfer succeeds, into the
        // saved history record.
        Date sendDate = new Date();

        final TransferMoneyReqParams params = new TransferMoneyReqParams(cardInfo.getRsaEncryptedCardInfoV3(),
                TRANSFER_MONEY_MODE, imsi, msisdn, accountId, amount, emojiId, sendDate);

        new TransferMoneyTask(cardInfo.getAPIUserIdentityType(), confirmInfo.getTransferType(), params) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(TransferMoneyResult result) {
                super.onPostExecute(result);

                try {

                    if (result != null) {

                        String chiMsg;

                        // A default locale of zh_TW starts with zh and picks the Chinese text,
                        // while en_US picks the English one; chiMsg holds whichever is picked.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            chiMsg = result.getChiMsg();
                        } else {
                            chiMsg = result.getEngMsg();
                        }
                        // Only written to the log, in the shared failure branch.
                        String internalMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                Log.i("testing", "TransferMoneyTask Success");

                                // Only ONLINE transfers are saved locally, with the receiver
                                // number and the send date.
                                if (SendOnlineConfirmationInfo.TransferType.ONLINE.equals(confirmInfo.getTransferType())) {
                                    saveSendOnlineInfoToDb(new SendOnlineInfo(null, params.getRcvMsisdn(),
                                            params.getSendDate()));
                                }

                                // Type -1 makes customDialogInterface build the success view,
                                // whose button returns RESULT_OK.
                                showErrorDialog(customDialogInterface, R.layout.send_online_dialog, -1);

                                break;

                            case NO_INTERNET:
                                Log.d("testing", "Call transferMoney API, no internet");

                                showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        onBackPressed();
                                    }
                                });

                                break;

                            default:
                                // Unknown codes fall back to the generic message when the server sent none
                                if ((chiMsg == null) || (chiMsg.equals(""))) {
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                            // default has no break, so after filling in the fallback message it
                            // continues into this shared branch and shows chiMsg; the listed codes
                            // show the server message as sent, even when it is empty.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case SENDER_PROFILE_NOT_FOUND_IMSI:
                            case SENDER_PROFILE_NOT_MATCH_MASKEDPAN:
                            case RECEIVER_PROFILE_NOT_FOUND_IMSI:
                            case RECEIVER_PROFILE_NOT_FOUND_MSISDN:
                            case RECEIVER_CARD_INACTIVE:
                            case RECEIVER_P2P_DISABLED:
                            case SENDER_CARD_IS_SAME_WITH_RECEIVER:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case GET_EXCEPTION_FORM_FD:
                            case PSG_NO_RESPONSE:

                                Log.e("testing", "Call transferMoney API fail\nserver msg= " + internalMsg);

                                showErrorDialog(chiMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        onBackPressed();
                                    }
                                });

                                break;

                            // Both timeouts show local strings and ignore the server message.
                            case CONNECTION_TIMEOUT:

                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                onBackPressed();
                                            }
                                        });

                                break;

                            case SOCKET_TIMEOUT:

                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        onBackPressed();
                                    }
                                });

                                break;
                        }

                    } else {
                        // A null result shows the default API error and goes back when the dialog
                        // is closed.
                        Log.e("testing", "SendOnlineConfirmationActivity, callTransferMoneyApi, result is null");

                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "SendOnlineConfirmationActivity, callTransferMoneyApi,  result is null",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        onBackPressed();
                                    }
                                });
                    }

                } catch (NullPointerException nullPointerException) {

                    // Any NullPointerException thrown while handling the result lands here; unlike
                    // the other errors, this dialog finishes the activity instead of going back.
                    Log.e("testing", "SendOnlineConfirmationActivity, callTransferMoneyApi,  " +
                            "catch nullPointerException");

                    showErrorDialog(R.string.dialog_error_general_api_default_error,
                            "SendOnlineConfirmationActivity, callTransferMoneyApi,  catch nullPointerException",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                }

                // Runs after every branch, including the catch.
                dismissProgressDialog();
            }
        }.execute();
    }


    private void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo) {

        // The number is normalized by CommonUtilities before the manager stores the record.
        sendOnlineInfo.setContactNum(CommonUtilities.normalizeContactNumber(sendOnlineInfo.getContactNum()));

        manager.saveSendOnlineInfoToDb(sendOnlineInfo);
    }


    /**
     * Carries the identity type, the transfer type and the request params to
     * manager.callTransferMoneyApi on a background thread. The caller's anonymous subclass handles
     * the result on the UI thread, and each instance can execute only once.
     */
    private class TransferMoneyTask extends AsyncTask<Void, Void, TransferMoneyResult> {

        private SendOnlineConfirmationInfo.TransferType transferType;

        private String apiUserIdentityType;

        private TransferMoneyReqParams params;

        public TransferMoneyTask(String apiUserIdentityType, SendOnlineConfirmationInfo.TransferType transferType,
                                 TransferMoneyReqParams params) {

            this.apiUserIdentityType = apiUserIdentityType;
            this.params = params;
            this.transferType = transferType;
        }

        @Override
        protected TransferMoneyResult doInBackground(Void... arg0) {

            // A null return is handled in onPostExecute with the default API error.
            TransferMoneyResult transferMoneyResult = manager.callTransferMoneyApi(apiUserIdentityType,
                    transferType, params);

            return transferMoneyResult;
        }
    }
}
