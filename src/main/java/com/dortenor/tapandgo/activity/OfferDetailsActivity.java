/*
 * Shows one offer's details. Once the SE service connects, it reads the card info and asks the
 * manager for the offer, by card info, offer id and account flag, on a background task. A
 * successful result that passes the mandatory-field check becomes an OfferDetailsEntity, which is
 * stored when marked cacheable and then shown in the app's language. On no internet, or a
 * card-info failure in plastic-card mode, a stored copy of the offer is shown if one exists. Any
 * other outcome shows an error dialog whose button closes the activity. While a barcode is on
 * screen, brightness is raised and a wake lock held when resumed, and both are undone on pause.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.database.entity.OfferDetailsEntity;
import com.dortenor.tapandgo.database.entity.OfferDetailsEntity.BarcodeType;
import com.dortenor.tapandgo.database.entity.OfferDetailsEntity.Cacheable;
import com.dortenor.tapandgo.database.service.OfferService;
import com.dortenor.tapandgo.module.OfferDetailsActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Relies on inherited members for the SE connection callback, cardMode, thisContext, the MPP
 * application and the dialog helpers used throughout.
 */
public class OfferDetailsActivity extends AbstractMPPActivity {

    /**
     * These are the intent extra keys read in onCreate. Both merchant names go in as strings, the
     * offer id as an int and the account flag as a string.
     */
    public static final String PARAM_OFFER_DETAILS_MERCHANT_NAME_EN = "OFFER_DETAILS_MERCHANT_NAME_EN";
    public static final String PARAM_OFFER_DETAILS_MERCHANT_NAME_ZH = "OFFER_DETAILS_MERCHANT_NAME_ZH";
    public static final String PARAM_OFFER_DETAILS_OFFER_ID = "OFFER_DETAILS_OFFER_ID";

    /**
     * Passed unchanged to manager.callAPI as its third argument. It is null when the extra is
     * absent.
     */
    public static final String PARAM_OFFER_DETAILS_ACCOUNT_BASED = "OFFER_DETAILS_ACCOUNT_BASED";
    private String accountBased;

    /**
     * These fields are written by OfferDetailsActivity$$ViewInjector, which is why they are
     * package-private instead of private.
     */
    @InjectView(R.id.textView_offer_title) TextView textViewTitle;
    @InjectView(R.id.textView_offer_description) TextView textViewDescription;
    @InjectView(R.id.textView_offer_detail) TextView textViewDetail;
    @InjectView(R.id.linearlayout_merchant_icon) LinearLayout merchantIconLinearLayout;
    @InjectView(R.id.imageView_offer_image) ImageView imageViewMerchantImage;
    @InjectView(R.id.linearlayout_barcode) LinearLayout barcodeLinearLayout;
    @InjectView(R.id.imageView_offer_barcode) ImageView imageViewBarcode;
    @InjectView(R.id.textView_offer_extra_link) TextView textViewExtraLink;
    @InjectView(R.id.textView_offer_footer) TextView textViewFooter;
    @InjectView(R.id.textView_offer_tnc) TextView textViewTnc;
    @InjectView(R.id.button_offer_tnc_info) Button buttonTncInfo;
    @InjectView(R.id.button_cancel) CustomButton buttonCancel;

    /* image loader */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Set only after a barcode bitmap is displayed. adjustBrightness and resetBrightness do
     * nothing while it is false, so offers without a barcode never touch brightness or the wake
     * lock.
     */
    private boolean isQrCodePresent = false;
    /**
     * The barcode size in dp. It is turned into pixel sizes by CommonUtilities.getPixels before
     * encoding.
     */
    private final int QR_CODE_WIDTH_IN_DP = 600;
    private final int QR_CODE_HEIGHT_IN_DP = 600;
    /**
     * Brightness to restore on pause. saveBrightness overwrites it each time adjustBrightness
     * takes effect. A negative window brightness means the window follows the system setting, and
     * restoring it hands control back to the system.
     */
    private float originalBrightness = 0.5f;
    /**
     * Created on the first acquire and reused afterwards. It stays null until a barcode is shown.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Brightness on the 0 to 1 window scale used while a barcode is shown. resetBrightness
     * compares against this exact value to tell whether something else changed the brightness
     * meanwhile.
     */
    private static final float MAX_BRIGHTNESS_VALUE = 0.75f;

    /**
     * Read from the intent in onCreate, and 0 if the extra is missing. It is used both for the API
     * call and as the database key of the stored copy.
     */
    private int offerId;
    private OfferDetailsEntity offerDetails;
    /**
     * Set by the card-info task before getOfferDetails runs. GetOfferDetailsTask dereferences it,
     * so it must be non-null by then.
     */
    private CardInfo cardInfoObj;
    private OfferService offerService;
    /**
     * Text for the TnC info dialog. It stays null when the offer has no TnC.
     */
    private String tncContent;

    /* controller */
    @Inject
    MPPControllerImpl mppController;
    /**
     * Both controller fields are filled by the ObjectGraph in onCreate through
     * OfferDetailsActivity$$InjectAdapter, and are null before that.
     */
    @Inject
    OfferDetailsActivityManager manager;

    /**
     * The window's attributes, captured in onCreate. The brightness helpers change this object and
     * then apply it back to the window.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * One OfferService per activity instance, shared by the offline fallback load and the cache
     * save.
     */
    public OfferDetailsActivity() {
        offerService = new OfferService(thisContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offer_details);
        super.onCreate(savedInstanceState);
        // Injection has to precede connectToSE, because serviceConnected uses mppController and
        // the card-info task uses manager.
        ObjectGraph.create(new OfferDetailsActivityModule(this)).inject(this);

        // Each creation starts without a barcode, so brightness handling stays off until
        // showBarcode succeeds.
        isQrCodePresent = false;

        // Images keep their size with no scaling, the view is cleared before each load, and loaded
        // images are cached in memory and on disk.
        options =
            new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. It is given the default configuration only if
        // nothing has initialised it yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(thisContext));
        }

        Intent intent = getIntent();

        // Any locale other than zh, including an unrecognised one, falls back to the English
        // merchant name.
        switch (CommonUtilities.getCurrentLocale()) {
            case "zh":
                setActionBarTitle(intent.getExtras().getString(PARAM_OFFER_DETAILS_MERCHANT_NAME_ZH));
                break;
            case "en":
            default:
                setActionBarTitle(intent.getExtras().getString(PARAM_OFFER_DETAILS_MERCHANT_NAME_EN));
                break;
        }
        offerId = intent.getExtras().getInt(PARAM_OFFER_DETAILS_OFFER_ID);

        accountBased = intent.getExtras().getString(PARAM_OFFER_DETAILS_ACCOUNT_BASED);

        // Keeps the screen on for the window's whole lifetime, independent of the barcode wake
        // lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutParams = getWindow().getAttributes();
        // This dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));

        // The rest of the flow continues in serviceConnected once the connection reports back.
        connectToSE();

        buttonTncInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTnCInfoDialog();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs after the SE service connects. It gives the controller the MPP application, closes the
     * connect dialog and starts the card-info step.
     */
    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);
        mppController.setMPPApplication(getMPPApplication());

        dismissProgressDialog();

        getCardInfoForApiCall();
    }

    /**
     * Reads the card info on a background task. Success chains into getOfferDetails. Failure
     * either falls back to a stored offer or shows an error that closes the activity.
     */
    private void getCardInfoForApiCall() {
        GetCardInfoAsyncTask task = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfoObj) {
                // Stored before getOfferDetails, because the new task reads it in doInBackground.
                OfferDetailsActivity.this.cardInfoObj = cardInfoObj;
                getOfferDetails();
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String e) {
                // In plastic-card mode a card-info failure is handled like a lost connection, so a
                // stored copy of the offer can still be shown.
                if (OfferDetailsActivity.this.cardMode == CardMode.PLASTIC_CARD) {
                    connectionFailAction();
                } else {
                    showErrorDialog(e, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                dismissProgressDialog();
            }
        };
        task.execute();
    }

    /**
     * Fetches the offer off the UI thread, then handles the result code in onPostExecute on the UI
     * thread.
     */
    private void getOfferDetails() {
        new GetOfferDetailsTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            protected void onPostExecute(GetOfferDetailsResultV2 result) {
                super.onPostExecute(result);
                String chiMsg;
                String internalMsg;
                try {
                    if (result != null) {

                        // chiMsg holds the message for the JVM default locale. For example, zh_TW
                        // starts with zh and takes getChiMsg, while en_US takes getEngMsg. This
                        // check uses Locale.getDefault, not CommonUtilities.getCurrentLocale.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            chiMsg = result.getChiMsg();
                        } else {
                            chiMsg = result.getEngMsg();
                        }
                        internalMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case SUCCESS:
                                // The entity is saved before display, so a later visit without a
                                // connection can reuse it through connectionFailAction.
                                if (isAllMandatoryFieldExist(result)) {
                                    offerDetails = convertApiToEntity(result);
                                    saveEntityToDB(offerDetails);
                                    showOfferDetails(offerDetails);
                                } else {
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error,
                                        "ActivationActivity, callActivateAPI return invalid Encrypted PAN", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                }
                                break;

                            // Without a connection, a copy stored by an earlier successful and
                            // cacheable visit is shown instead.
                            case NO_INTERNET:
                                connectionFailAction();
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

                            // Server-reported failures show the localized message from the result
                            // as it is, even if it is empty.
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case SERVER_ENCOUNTERED_ERROR:
                            case MISSING_REQUIRED_PARAMETERS:
                            case INCORRECT_MSISDN_FORMAT:
                            case INVALID_CARD_INFO_FORMAT:
                            case SIGNATURE_DOES_NOT_MATCH:
                            case FAILED_TO_GENERATE_CHECK_DIGIT:
                            case THIS_BRAND_IS_NOT_SUPPORTED:
                            case NO_REMAINING_QUOTA_FOR_THIS_OFFER:
                            case ERROR_RECEIVED_FROM_UNIFY_API:
                            case OFFER_IS_NOT_AVAILABLE_FOR_THIS_OS:
                            case OFFER_HAS_NOT_START_YET:
                            case OFFER_HAS_BEEN_DISABLED:
                            case OFFER_IS_EXPIRED:
                            case OFFER_NOT_FOUND:
                            case PAS_NO_RESPONSE:
                                showErrorDialog(chiMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            default:
                                // Codes not listed above use the server message when present. When
                                // it is null or empty, they use the generic error string.
                                if (chiMsg == null || chiMsg.equals("")) {
                                    chiMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                showErrorDialog(chiMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result from the manager is treated as a general API error.
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "GetOfferDetailsTask return null", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        Log.e("testing", "GetOfferDetailsTask, getMemNum, pan is null");
                    }
                } catch (Exception e) {
                    Log.e("testing", "GetOfferDetailsTask, onPostExecute, catch", e);
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                // Runs after every branch, including the catch, so the progress dialog from
                // onPreExecute is closed once the result is handled.
                dismissProgressDialog();
            }
        }.execute();

    }

    /**
     * Only the network call happens here. Callers add the UI work by overriding onPreExecute and
     * onPostExecute.
     */
    private class GetOfferDetailsTask extends AsyncTask<Void, Void, GetOfferDetailsResultV2> {

        @Override
        protected GetOfferDetailsResultV2 doInBackground(Void... params) {
            return manager.callAPI(cardInfoObj.getRsaEncryptedCardInfoV2(), offerId, accountBased);
        }
    }

    /**
     * Offline fallback. It loads the offer by id from the database. A miss shows the not-connected
     * error and closes the activity, and a hit is displayed like fresh data.
     */
    private void connectionFailAction() {
        OfferDetailsEntity entity = offerService.loadOfferDetailsFromDatabase(offerId);
        if (entity == null) {
            showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            showOfferDetails(entity);
        }
    }

    /**
     * Picks the Chinese or English fields by the app locale, with English for anything but zh. The
     * barcode value and type are shared by both languages.
     */
    private void showOfferDetails(OfferDetailsEntity entity) {
        switch (CommonUtilities.getCurrentLocale()) {
            case "zh":
                showOfferDetailItems(entity.getTitleZh(), entity.getDescriptionZh(), entity.getDetailZh(), entity.getImageUrlZh(),
                    entity.getBarcodeValue(), entity.getBarcodeType(), entity.getExtraLinkTextZh(), entity.getExtraLinkZh(), entity.getFooterZh(),
                    entity.getTncZh());
                break;
            case "en":
            default:
                showOfferDetailItems(entity.getTitleEn(), entity.getDescriptionEn(), entity.getDetailEn(), entity.getImageUrlEn(),
                    entity.getBarcodeValue(), entity.getBarcodeType(), entity.getExtraLinkTextEn(), entity.getExtraLinkEn(), entity.getFooterEn(),
                    entity.getTncEn());
                break;
        }
    }

    /**
     * Each text item is shown when non-blank and hidden otherwise. Views are only hidden here,
     * never re-shown, apart from the TnC views, which this method makes visible when text exists.
     */
    private void showOfferDetailItems(String title, String description, String detail, String imageUrl, String barcodeValue, BarcodeType barcodeType,
        final String extraLinkText, final String extraLink, String footer, String tnc) {
        // title
        if (!isNullorEmpty(title)) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        // description
        if (!isNullorEmpty(description)) {
            textViewDescription.setText(description);
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        // detail
        if (!isNullorEmpty(detail)) {
            textViewDetail.setText(detail);
        } else {
            textViewDetail.setVisibility(View.GONE);
        }

        // imageUrl
        if (!isNullorEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, imageViewMerchantImage, options);
        } else {
            merchantIconLinearLayout.setVisibility(View.GONE);
        }

        // Value and type must come together. A value without a type, or a type without a value, is
        // an invalid result and closes the activity, while both absent just hides the barcode
        // area. A value of only spaces counts as absent.
        if ((isNullorEmpty(barcodeValue) && barcodeType != null) || (!isNullorEmpty(barcodeValue) && barcodeType == null)) {
            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_invalid_result_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            if (!isNullorEmpty(barcodeValue)) {
                showBarcode(barcodeValue, barcodeType);
            } else {
                barcodeLinearLayout.setVisibility(View.GONE);
            }
        }

        // With both link text and URL, the whole text becomes one clickable span that opens the
        // URL. With only a URL, the raw URL is shown and Linkify makes it tappable. Link text
        // without a URL hides the view.
        if (!isNullorEmpty(extraLinkText) && !isNullorEmpty(extraLink)) {
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            textViewExtraLink.setMovementMethod(LinkMovementMethod.getInstance());
            final ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    openBrowser(extraLink);
                }

            };
            SpannableString ss = new SpannableString(extraLinkText);
            ss.setSpan(clickSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewExtraLink.setText(ss);
        } else if (!isNullorEmpty(extraLink)) {
            textViewExtraLink.setText(extraLink);
            Linkify.addLinks(textViewExtraLink, Linkify.WEB_URLS);
        } else {
            textViewExtraLink.setVisibility(View.GONE);
        }

        // footer
        if (!isNullorEmpty(footer)) {
            textViewFooter.setText(footer);
        } else {
            textViewFooter.setVisibility(View.GONE);
        }

        // tnc
        if (!isNullorEmpty(tnc)) {
            // Turns each literal two-character backslash-n sequence into a real line break, so the
            // stored text a\nb shows as two lines.
            tncContent = tnc.replace("\\n", "\n");
            textViewTnc.setVisibility(View.VISIBLE);
            buttonTncInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * adjustBrightness is called here because the barcode can appear after onResume has already
     * run. A null bitmap means encoding failed, and the activity closes.
     */
    private void showBarcode(String barcodeValue, BarcodeType barcodeType) {
        Bitmap bitmap = generateBarcode(barcodeValue, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP, barcodeType);
        if (bitmap != null) {
            imageViewBarcode.setImageBitmap(bitmap);
            isQrCodePresent = true;
            adjustBrightness();
        } else {
            showErrorDialog(R.string.dialog_error_general_app_error, "showMemNumQrCode return null", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns null instead of throwing when the encoder raises WriterException. barcodeType must
     * be non-null because its name is read. Callers reach this only with a non-blank value and a
     * type.
     */
    protected Bitmap generateBarcode(String barcodeContent, int widthInDP, int heightInDP, BarcodeType barcodeType) {

        // the barcode format is taken from the name of the given type
        BarcodeEncoder barcodeEncoder =
            new BarcodeEncoder(barcodeContent, barcodeType.toString(), CommonUtilities.getPixels(thisContext, widthInDP),
                CommonUtilities.getPixels(thisContext, heightInDP));
        // use the highest error correction level
        barcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);
        Bitmap bitmap = null; 
        try {
            bitmap = barcodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e("testing", "AbstractCouponDetailManager generateBarcode encounter exception, e: ", e);
        }

        return bitmap;
    }

    private void showTnCInfoDialog() {
        // tncContent is null for offers without TnC. The info button is made visible only when it
        // was set.
        showInfoDialog(tncContent, null);
    }

    /**
     * Re-applies the boost on return to the screen. adjustBrightness skips this if the lock is
     * still held.
     */
    @Override
    protected void onResume() {
        super.onResume();

        adjustBrightness();
        Log.d("testing", "MPPPersoActivity onResume");
        Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());
    }

    /**
     * Brightness and the wake lock are undone before the superclass pause, so neither is kept
     * while the activity is in the background.
     */
    @Override
    protected void onPause() {
        resetBrightness();
        super.onPause();

        Log.d("testing", "MPPPersoActivity onPause");
        Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());

    }

    private void saveBrightness() {
        originalBrightness = layoutParams.screenBrightness;
    }

    /**
     * A change takes effect only once the attributes are applied back to the window.
     */
    private void setBrightness(float screenBrightness) {
        layoutParams.screenBrightness = screenBrightness;
        getWindow().setAttributes(layoutParams);
    }

    private float getBrightness() {
        return layoutParams.screenBrightness;
    }

    /**
     * A partial wake lock keeps the CPU running, not the screen. Wake locks count references by
     * default, so each acquire needs one release; adjustBrightness therefore acquires only while
     * the lock is not held.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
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

    private void adjustBrightness() {
        // Acts only when a barcode is shown and the lock is not held. A second call, such as
        // onResume after showBarcode, therefore does not record 0.75 as the original brightness.
        if (isQrCodePresent && (wakeLock == null || !wakeLock.isHeld())) {

            acquireWakeLock();

            saveBrightness();

            setBrightness(MAX_BRIGHTNESS_VALUE);
        }
    }

    private void resetBrightness() {
        // Suppose the original brightness is -1 and the boost set 0.75. On pause it goes back to
        // -1. If something set 0.5 meanwhile, 0.5 is kept.
        if (isQrCodePresent) {

            releaseWakeLock();

            // if brightness was not modified by others, set back to original value
            if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
                setBrightness(originalBrightness);
            }
        }
    }

    /**
     * Copies every field of the API result into a new entity. Barcode type and cacheable are
     * mapped by enum constant name, and a null value stays null.
     */
    private OfferDetailsEntity convertApiToEntity(GetOfferDetailsResultV2 result) {

        OfferDetailsEntity entity =
            new OfferDetailsEntity(result.getId(), result.getMerchantEn(), result.getMerchantZh(), result.getImageUrlEn(), result.getImageUrlZh(),
                result.getBarcodeType() != null ? BarcodeType.valueOf(result.getBarcodeType().toString()) : null, result.getBarcodeValue(),
                result.getCacheable() != null ? Cacheable.valueOf(result.getCacheable().toString()) : null, result.getTitleEn(), result.getTitleZh(),
                result.getDescriptionEn(), result.getDescriptionZh(), result.getDetailEn(), result.getDetailZh(), result.getExtraLinkEn(),
                result.getExtraLinkZh(), result.getExtraLinkTextEn(), result.getExtraLinkTextZh(), result.getFooterEn(), result.getFooterZh(),
                result.getTncEn(), result.getTncZh(), result.getStartTimestamp(), result.getEndTimestamp());

        return entity;

    }

    /**
     * Only results flagged Cacheable.YES are stored. Anything else is shown but not persisted, so
     * the offline fallback cannot find it later.
     */
    private void saveEntityToDB(OfferDetailsEntity entity) {
        if (entity.getCacheable() != null && entity.getCacheable().equals(Cacheable.YES)) {
            offerService.saveOfferDetailsToDatabase(entity);
        }
    }

    private void openBrowser(final String url) {
        Log.d("testing", "OfferDetailsActivity, openBrowser : " + url);
        // ACTION_VIEW with the parsed URL lets the system choose which app opens the link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private boolean isNullorEmpty(String text) {
        // Text that is blank after trimming counts as empty, so a string of spaces is treated like
        // null.
        return StringUtilities.isNullOrTrimmedEmpty(text);
    }

    private boolean isAllMandatoryFieldExist(GetOfferDetailsResultV2 result) {
        // Requires cacheable plus non-blank English and Chinese titles, both image URLs and both
        // timestamps. Descriptions, details, links, footers and TnC are optional and are hidden
        // when blank.
        if (result.getCacheable() == null || isNullorEmpty(result.getTitleEn()) || isNullorEmpty(result.getTitleZh()) || isNullorEmpty(result.getImageUrlEn())
            || isNullorEmpty(result.getImageUrlZh()) || isNullorEmpty(result.getStartTimestamp()) || isNullorEmpty(result.getEndTimestamp())) {
            return false;

        } else if ((result.getBarcodeType() == null && !isNullorEmpty(result.getBarcodeValue()))
            || (result.getBarcodeType() != null && isNullorEmpty(result.getBarcodeValue()))) {
            return false;
        }

        return true;
    }

}
