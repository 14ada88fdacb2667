/*
 * Home screen of a card payment app: it picks a layout by card mode, wires its buttons to
 * activities or to drawer fragments, shows the card face image and balance, and reflects whether
 * the payment applet is always on. onCreate injects the manager and controller through a Dagger
 * object graph, shows a progress dialog and connects to the secure element; the serviceConnected
 * callback hands the applet and engine to the controller, dismisses the dialog, checks the default
 * tap-and-pay service and caches card info. onResume resets the balance display and, for
 * non-plastic cards, fetches card info and then the applet status. The card face comes from a
 * cached file or from the CardImageDownloader singleton, which calls back this fragment only while
 * it is registered between onResume and onPause.
 */
package com.dortenor.tapandgo.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.nfc.cardemulation.CardEmulation;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.InitPaymentActivity;
import com.dortenor.tapandgo.activity.RewardsWebViewActivity;
import com.dortenor.tapandgo.activity.TopUpCash711Activity;
import com.dortenor.tapandgo.activity.UpdateCardFaceActivity;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloadCompletionListener;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloader;
import com.dortenor.tapandgo.activity.cardimageupdater.CardThumbnail;
import com.dortenor.tapandgo.activity.cashinout.CashInActivity;
import com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment;
import com.dortenor.tapandgo.activity.ptom.MerchantQrPaymentMethodActivity;
import com.dortenor.tapandgo.activity.topup.ServicesMethodActivity;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager;
import com.dortenor.tapandgo.module.MainPageFragmentModule;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.service.OffHostService;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.FileUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class MainPageFragment extends AbstractMPPFragment implements CardImageDownloadCompletionListener {

    @InjectView(R.id.enable_pin_status_loading_imageview)
    @Optional
    RelativeLayout enable_pin_status_loading_imageview;

    @InjectView(R.id.button_bill_payment)
    RelativeLayout button_bill_payment;

    @InjectView(R.id.button_pay_master)
    @Optional
    RelativeLayout button_pay_master;

    @InjectView(R.id.button_paynow)
    @Optional
    RelativeLayout button_paynow;

    @InjectView(R.id.button_always_on)
    @Optional
    RelativeLayout button_always_on;

    @InjectView(R.id.button_pay_for_pc)
    @Optional
    RelativeLayout button_pay_for_pc;

    @InjectView(R.id.button_p2p)
    RelativeLayout button_p2p;

    @InjectView(R.id.button_cash_in)
    RelativeLayout button_cash_in;

    @InjectView(R.id.button_offers)
    RelativeLayout button_offers;

    @InjectView(R.id.button_partners)
    RelativeLayout button_partners;

    @InjectView(R.id.button_setting)
    RelativeLayout button_setting;

    @InjectView(R.id.button_history)
    RelativeLayout button_history;

    @InjectView(R.id.imageview_custom_card_face)
    ImageView imageview_custom_card_face;

    @InjectView(R.id.imageview_card_face)
    ImageView button_refresh_balance;

    @InjectView(R.id.imageview_edit_card_face)
    ImageView imageview_edit_card_face;

    @InjectView(R.id.relativeLayout_card_container)
    RelativeLayout relativeLayout_card_container;

    @InjectView(R.id.textview_refresh_balance)
    TextView textview_refresh_balance;

    @InjectView(R.id.dollar_sign)
    TextView textview_dollar_sign;

    @InjectView(R.id.tv_balance)
    TextView textview_card_balance;

    @InjectView(R.id.balance_title)
    TextView textview_card_balance_title;

    @InjectView(R.id.ly_balance)
    LinearLayout ly_balance;

    @Inject
    MainPageFragmentManager manager;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Latest card info from whichever GetCardInfoAsyncTask succeeded last; setCardImage uses it
     * directly when set and otherwise fetches card info before downloading an image.
     */
    private CardInfo cardInfoObj;

    /**
     * Static, so it is shared by every instance of this fragment; it blocks a second pay-now
     * launch until onCreate or onResume clears it.
     */
    private static boolean payNowBtnClicked = false;

    CustomMPPEngine mppEngine;

    private Bitmap cardImage = null;

    /**
     * Both dimensions stay -1 until the first global layout pass computes them;
     * updateCardImageView does nothing while either is not positive.
     */
    private int cardWidth = -1;

    private int cardHeight = -1;

    /**
     * Request code for UpdateCardFaceActivity, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_CHANGE_CARD_IMAGE = 4528;

    /**
     * Set to the host activity in onAttach and cleared in onDetach; the applet status callback
     * checks it for null because it may finish after the fragment is detached.
     */
    public OnDrawerMenuChangeListener onDrawerMenuChangeListener;

    /**
     * Obtained lazily in checkTapAndPay and then reused on later calls.
     */
    private CardEmulation cardEmulation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("testing","MainPageFragment, onCreate");
        super.onCreate(savedInstanceState);
        payNowBtnClicked = false;

        // Injection must come before anything uses manager or mppController;
        // MainPageFragment$$InjectAdapter fills both fields and then injects the
        // AbstractMPPFragment members.
        ObjectGraph objectGraph =
                ObjectGraph.create(new MainPageFragmentModule(thisContext));
        objectGraph.inject(this);
        // This dialog stays up until serviceConnected dismisses it.
        showProgressDialog("",getString(R.string.dialog_progress_loading));

        Log.d("testing","MainPageFragment, connectToSE");
        getAccountRelation();

        connectToSE();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only PLASTIC_CARD gets the pc layout; every other mode, including a null cardMode, falls
        // to the vc layout.
        if(cardMode == CardMode.PLASTIC_CARD){
            return inflater.inflate(R.layout.activity_main_page_pc, container, false);
        }else{
            return inflater.inflate(R.layout.activity_main_page_vc, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public View setDialogViewContent(int layoutId) {
        return null;
    }

    /**
     * Runs from onViewCreated, after the views have been injected, so the fields used here are
     * already set.
     */
    private void initView(){
        button_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToFragment(R.string.activity_main_drawer_item_setting);
            }
        });

        button_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToFragment(R.string.activity_main_drawer_item_transaction_history);
            }
        });

        button_cash_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToCashInPage();
            }
        });

        button_p2p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToFragment(R.string.activity_main_drawer_item_paybuddy);
            }
        });

        // Only one set of payment buttons is wired per mode: plastic cards get the QR payment
        // button, other modes get pay-now and always-on.
        if(cardMode == CardMode.PLASTIC_CARD){
            button_pay_for_pc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPaymentMethod();
                }
            });
        }else{
            button_paynow. setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pay-now needs NFC switched on; the static flag lets only the first tap start
                    // InitPaymentActivity, and onResume clears it when the user returns.
                    if(CommonUtilities.isNfcOn(getNfcAdapter())) {
                        if (!payNowBtnClicked) {
                            payNowBtnClicked = true;
                            initPayment();
                        }
                    } else {
                        showNfcNotOn();
                    }
                }
            });

            button_always_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog(R.string.activity_main_button_always_on_dialog_title, R.string.activity_main_button_always_on_dialog_content, null);
                }
            });
        }

        button_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBillPaymentPage();
            }
        });

        button_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // use webview offers
                Intent intent = new Intent(getActivity(), RewardsWebViewActivity.class);
                startActivity(intent);
            }
        });

        button_partners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTopUpPage();
            }
        });

        // A null relationship is handled like NONE and MASTER and opens parental control; SLAVE
        // and FORBIDDEN only show their own error text.
        button_pay_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ParentalCtrlInfoRetriever.AccountRelationship res = getAccountRelation();

                if (res != null) {
                    switch (res) {
                        case SLAVE:
                            showErrorDialog(R.string.activity_main_button_pay_master_slave, null);
                            break;
                        case FORBIDDEN:
                            showErrorDialog(R.string.activity_main_button_pay_master_forbidden, null);
                            break;
                        case NONE:
                        case MASTER:
                            changeToFragment(R.string.activity_main_drawer_item_parental_control);
                            break;
                    }
                } else {
                    changeToFragment(R.string.activity_main_drawer_item_parental_control);
                }
            }
        });

        // Tapping the balance area fetches card info with needToLoadBalance true and
        // needToLoadCRSStatus false, so only the balance request follows.
        ly_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCardInfo(false, true);
            }
        });

        // onResume clears this listener and setPressToViewCardBalance then installs one that opens
        // the same package.
        button_refresh_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp("mu.mt.billpaymentapp");
            }
        });

        imageview_custom_card_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp("mu.mt.billpaymentapp");
            }
        });

        // Starts from the default face and a hidden card view; the branch below may switch to a
        // custom face.
        button_refresh_balance.setVisibility(View.INVISIBLE);
        imageview_custom_card_face.setImageResource(R.drawable.home_icon_cardface);

        Log.d("testing","MainPageFragment, Card mode "+cardMode);
        Log.d("testing","MainPageFragment, number of thumbnail "+ CardThumbnail.getInstance().getThumbnailIdSize());
        // A virtual card, or no known thumbnails, hides the edit icon and keeps the default face;
        // otherwise the edit icon is padded and wired and the stored face is loaded.
        if(cardMode==CardMode.VIRTUAL_CARD|| CardThumbnail.getInstance().getThumbnailIdSize()==0){
            imageview_edit_card_face.setVisibility(View.GONE);
            useDefaultCardFace();
        }else{
            // Calculate the optimal card aspect ratio (Palastic card's aspect ratio)
            final int imageViewWidth = imageview_custom_card_face.getWidth();
            final int imageViewHeight = imageview_custom_card_face.getHeight();
            // If the view has not been measured yet, 0/0 gives NaN, the comparison below is false
            // and no padding is set.
            final float imageViewAspectRatio = (float) imageViewWidth / (float) imageViewHeight;
            float cardWidthRatio = 1.5789474F;

            int paddingEnd = -1;

            if(imageViewAspectRatio > cardWidthRatio){
                // wider than a card: pad the edit icon at the bottom
                int remainingHeightEnd = (int)((float)imageViewWidth - (float)imageViewHeight * cardWidthRatio);
                paddingEnd = remainingHeightEnd/2;
                imageview_edit_card_face.setPadding(0, 3, 0, paddingEnd);
            }

            Log.d("testing", "MainPageFragment, imageview_edit_card_face, imageViewWidth " + imageViewWidth);
            Log.d("testing", "MainPageFragment, imageview_edit_card_face, imageViewHeight " + imageViewHeight);
            Log.d("testing", "MainPageFragment, imageview_edit_card_face, imageViewAspectRatio " + imageViewAspectRatio);
            Log.d("testing", "MainPageFragment, imageview_edit_card_face, paddingEnd " + paddingEnd);

            imageview_edit_card_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(thisContext, UpdateCardFaceActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_CARD_IMAGE);
                }
            });

            // true allows a download when the chosen face is not cached yet.
            setCardImage(true);

        }

        // Resize the card image according to its container.
        relativeLayout_card_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed and runs on every layout pass; the -1 check limits
                // the size calculation to the first pass that reaches it.
                if(cardWidth == -1 || cardHeight == -1) {
                    final PointF cardSizePointF = calculateOptimalCardSizeFromImageView(relativeLayout_card_container.getWidth(), relativeLayout_card_container.getHeight());
                    cardWidth = (int) cardSizePointF.x;
                    cardHeight = (int) cardSizePointF.y;
                    updateCardImageView();
                }
            }
        });
    }

    private void initPaymentMethod(){
        startActivity(new Intent(getActivity(), MerchantQrPaymentMethodActivity.class));
    }

    private void goTo711CashTopUpPage(){
        startActivity(new Intent(getActivity(), TopUpCash711Activity.class));
    }

    private void goToCashInPage(){
        startActivity(new Intent(getActivity(),CashInActivity.class));
    }

    private void goToBillPaymentPage(){
        startActivity(new Intent(getActivity(),MtBillPaymentActivity.class));
    }

    private void goToTopUpPage(){
        startActivity(new Intent(getActivity(),ServicesMethodActivity.class));
    }

    /**
     * Reads the chosen face id from preferences under CARD_IMAGE_ID_USING. A blank id or "default"
     * in any case uses the default face; otherwise card_full_image_<id>.png is loaded from
     * storage, and a failed load also falls back to default. On a cache miss it downloads only
     * when the flag is true, fetching card info first if none is cached, because the download
     * needs its encrypted card info.
     */
    private void setCardImage(boolean needToDownloadImageIfNotFound){
        String currentCardFaceId = PreferenceUtilities.getValueFromPref(thisContext,"CARD_IMAGE_ID_USING");

        // Get the file name of the image: card_full_image_<IMAGE_ID>.png
        // Set the image for the imageview, imageview_custom_card_face
        if(StringUtilities.isNullOrTrimmedEmpty(currentCardFaceId)
                || currentCardFaceId.equalsIgnoreCase("default")){
            Log.d("testing", "MainPageFragment, no card face id or it is default card face id, use default card face");
            useDefaultCardFace();
        }else {
            final String interestedImageName = "card_full_image_" + currentCardFaceId + ".png";
            if (FileUtilities.isFileExist(thisContext, interestedImageName)) {
                cardImage = FileUtilities.loadImage(thisContext, interestedImageName);
                if(cardImage != null) {
                    useCustomCardFace();
                }else{
                    useDefaultCardFace();
                }
            } else {
                Log.d("testing", "MainPageFragment, No cached Image, is required to download  " + needToDownloadImageIfNotFound);
                if(needToDownloadImageIfNotFound){
                    if (cardInfoObj == null) {
                        initCardInfoForGetCardImage(currentCardFaceId);
                    } else {
                        CardImageDownloader.getInstance().downloadImage(cardInfoObj.getRsaEncryptedCardInfoV2(), currentCardFaceId);
                    }

                }

            }

        }
    }

    /**
     * Hides the card view bound as button_refresh_balance, so only the default face drawable is
     * left visible.
     */
    private void useDefaultCardFace(){
        imageview_custom_card_face.setImageResource(R.drawable.home_icon_cardface);
        updateCardImageView();
        button_refresh_balance.setVisibility(View.INVISIBLE);
    }

    /**
     * The custom bitmap goes on imageview_custom_card_face while the card view is resized and made
     * visible.
     */
    private void useCustomCardFace(){
        imageview_custom_card_face.setImageBitmap(cardImage);
        updateCardImageView();
        button_refresh_balance.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until the global layout listener has stored positive sizes; it then forces the
     * view to the computed card size and stretches its image to fit with FIT_XY.
     */
    private void updateCardImageView(){
        Log.d("testing", "MainPageFragment, updateCardImageView");
        if(cardWidth >0 && cardHeight > 0)
        {
            Log.d("testing", "MainPageFragment, updateCardImageView, inners");
            button_refresh_balance.getLayoutParams().height = cardHeight;
            button_refresh_balance.getLayoutParams().width = cardWidth;
            button_refresh_balance.setScaleType(ImageView.ScaleType.FIT_XY);
            button_refresh_balance.requestLayout();

            Log.d("testing", "MainPageFragment, updateCardImageView, width " +  button_refresh_balance.getWidth());
            Log.d("testing", "MainPageFragment, updateCardImageView, height " +  button_refresh_balance.getHeight());
        }
    }

    /**
     * Calculate the largest card size with the plastic card's aspect ratio that fits the given area.
     * @param imageViewWidth the available width
     * @param imageViewHeight the available height
     * @return ( card_width, card_height ) in PointF
     *
     * */
    private PointF calculateOptimalCardSizeFromImageView(int imageViewWidth, int imageViewHeight){
        float cardWidth = imageViewWidth;
        float cardHeight = imageViewHeight;

        Log.d("testing", "MainPageFragment, calculateOptimalCardSizeFromImageView, width " +  imageViewWidth);
        Log.d("testing", "MainPageFragment, calculateOptimalCardSizeFromImageView, height " +  imageViewHeight);

        // Palastic card ratio
        float cardHeightRatio = 0.6333333F;
        float cardWidthRatio = 1.5789474F;

        final float imageViewAspectRatio = (float)imageViewWidth/ (float)imageViewHeight;
        if(imageViewAspectRatio > cardWidthRatio){
            // wider than a card: fit the width to the height
            cardWidth = cardWidthRatio * cardHeight;
        }else if(imageViewAspectRatio < cardWidthRatio){
            // taller than a card: fit the height to the width
            cardHeight = cardHeightRatio * cardWidth;
        }

        Log.d("testing", "MainPageFragment, calculateOptimalCardSizeFromImageView, optimalWidth " +  cardWidth);
        Log.d("testing", "MainPageFragment, calculateOptimalCardSizeFromImageView, optimalHeight " +  cardHeight);

        return new PointF(cardWidth, cardHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card face editor reloads the image, with downloading
        // allowed again.
        if(requestCode == REQUEST_CODE_CHANGE_CARD_IMAGE){
            if(resultCode == Activity.RESULT_OK){
                setCardImage(true);
            }
        }
    }


    /**
     * Fetches card info only to start the image download with its RSA-encrypted V2 card info. On
     * failure the error dialog's button force-kills the app for both virtual card modes and then
     * finishes the activity.
     */
    private void initCardInfoForGetCardImage(final String currentCardFaceId){
        Log.d("testing", "MainPageFragment, getCardInfo");
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo result) {
                MainPageFragment.this.cardInfoObj = result;
                CardImageDownloader.getInstance().downloadImage(MainPageFragment.this.cardInfoObj.getRsaEncryptedCardInfoV2(), currentCardFaceId);
            }

            @Override
            public void getCardInfoFail(String errMsg) {
                showErrorDialog(errMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MainPageFragment.this.cardMode != null){
                            switch(MainPageFragment.this.cardMode){
                                case VIRTUAL_CARD:
                                case VIRTUAL_PLASTIC_CARD:
                                    CommonUtilities.forceKillApp();
                                    break;
                            }
                        }

                        getActivity().finish();
                    }
                });
            }
        }.execute();

    }

    /**
     * Show the fragment of a drawer item
     * @param id The drawer item's string resource id
     */
    private void changeToFragment(int id) {
        AbstractFragment f = getFragment(id);
        if (f != null) {
            setTitle(getResources().getString(id));
            Bundle bundle = new Bundle();
            bundle.putInt("FRAGMENT_INDEX", id);
            f.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, f, Integer.toString(id))
                    .addToBackStack(Integer.toString(id))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
        }
    }

    /**
     * Maps a drawer item string resource id to a new fragment instance; any other id returns null.
     */
    private AbstractFragment getFragment(int id) {
        AbstractFragment f = null;
        switch (id) {
            case R.string.activity_main_drawer_item_setting:
                f = new SettingFragment();
                break;
            case R.string.activity_main_drawer_item_transaction_history:
                f = new HistoryFragment();
                break;
            case R.string.activity_main_drawer_item_tap_and_go:
                f = new MainPageFragment();
                break;
            case R.string.activity_main_drawer_item_offer_zone:
                f = new OffersFragment();
                break;
            case R.string.activity_main_drawer_item_partners:
                f = new PartnersWebViewFragment();
                break;
            case R.string.activity_main_drawer_item_help:
                f = new HelpFragment();
                break;
            case R.string.activity_main_drawer_item_term_and_policy:
                f = new TermsAndPoliciesFragment();
                break;
            case R.string.activity_main_drawer_item_card_information:
                f = new CardInfoFragment();
                break;
            case R.string.activity_main_drawer_item_cash_in:
                f = new CashInFragment();
                break;
            case R.string.activity_main_drawer_item_paybuddy:
                f = new TransferFragment();
                break;
            case R.string.activity_main_drawer_item_parental_control:
                f = new ParentalControlFragment();
                break;
        }

        return f;
    }

    /**
     * The flags choose the follow-ups after card info arrives: the balance request, the applet
     * status check, or both. Failure handling matches initCardInfoForGetCardImage.
     */
    private void getCardInfo(final boolean needToLoadCRSStatus, final boolean needToLoadBalance) {
        Log.d("testing", "MainPageFragment, getCardInfo");
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo result) {
                MainPageFragment.this.cardInfoObj = result;
                if(needToLoadBalance){
                    loadCardBalance(result);
                }
                if(needToLoadCRSStatus){
                    getMPPCRSStatus();
                }

            }

            @Override
            public void getCardInfoFail(String errMsg) {
                showErrorDialog(errMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MainPageFragment.this.cardMode != null){
                            switch(MainPageFragment.this.cardMode){
                                case VIRTUAL_CARD:
                                case VIRTUAL_PLASTIC_CARD:
                                    CommonUtilities.forceKillApp();
                                    break;
                            }
                        }

                        getActivity().finish();
                    }
                });
            }
        }.execute();
    }

    /**
     * true shows the always-on state and false the press-to-pay state, and either is passed on to
     * the drawer listener. null means the check failed: the dialog's button finishes the activity
     * and force-kills the app.
     */
    private void getMPPCRSStatus() {
        new GetCRSMPPStatusTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean res) {
                super.onPostExecute(res);
                Log.v("testing", "GetCRSMPPStatusTask res= " + res);
                if(res !=null) {
                    if (res) {
                        showMPPAlwaysOnUI();
                    } else {
                        showMPPPressToPayUI();
                    }

                    if(onDrawerMenuChangeListener != null) {
                        onDrawerMenuChangeListener.setPinEnabledDrawerMenuItem(res);
                    }
                }else{
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, "GetCRSMPPStatusTask return null",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            CommonUtilities.forceKillApp();
                        }
                    });
                    Log.e("testing", "GetCRSMPPStatusTask return null");
                }
            }
        }.execute();
    }

    /**
     * All three views are optional injections and may be null, so the state is only switched when
     * every one of them exists.
     */
    private void showMPPPressToPayUI(){
        if(button_paynow != null && button_always_on != null && enable_pin_status_loading_imageview != null) {
            button_always_on.setVisibility(View.GONE);
            button_paynow.setVisibility(View.VISIBLE);
            enable_pin_status_loading_imageview.setVisibility(View.GONE);
        }
    }

    private void showMPPAlwaysOnUI(){
        if(button_paynow != null && button_always_on != null && enable_pin_status_loading_imageview != null) {
            button_always_on.setVisibility(View.VISIBLE);
            button_paynow.setVisibility(View.GONE);
            enable_pin_status_loading_imageview.setVisibility(View.GONE);
        }
    }

    // show the refresh balance text and make the card face open the bill payment app
    private void setPressToViewCardBalance() {
        textview_refresh_balance.setVisibility(View.VISIBLE);
        button_refresh_balance.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openApp("mu.mt.billpaymentapp");
                    }
                });
    }

    /**
     * Looks the package up, then launches the first launcher activity it declares; if none
     * resolves, nothing happens. When the package is not installed, NameNotFoundException leads to
     * a store details intent for the same package id instead.
     */
    private void openApp(final String packageId) {

        try {


            // Launch the package's launcher activity
            PackageInfo info = getActivity().getPackageManager().
                    getPackageInfo(packageId, 0);

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(info.packageName);
            List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);

            if(resolveInfo != null) {
                String packageNameShouldStartWith = resolveInfo.activityInfo.packageName;
                String runningActivity = resolveInfo.activityInfo.name;
                Intent runApp = new Intent(Intent.ACTION_MAIN);
                runApp.addCategory(Intent.CATEGORY_LAUNCHER);
                runApp.setComponent(new ComponentName(packageNameShouldStartWith, runningActivity));
                startActivity(runApp);
            }

        } catch (PackageManager.NameNotFoundException exception) {

            exception.printStackTrace();

            // Package not installed: open its store page
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageId));
            startActivity(intent);
            exception.printStackTrace();
        }

    }

    /**
     * With DISPLAY_SHOW_CUSTOM set, the title goes to the CustomActionBar's middle title, which
     * assumes the custom view is that type; otherwise the standard title is used.
     */
    public void setTitle(CharSequence title) {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                ((CustomActionBar) actionBar.getCustomView()).setMiddleTitle(title);
            } else {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * An exception from the superclass is logged and swallowed so that the controller still
     * receives the applet and engine before card info tasks are given mppController.
     */
    @Override
    public void serviceConnected(SEService service) {
        Log.d("testing", "MainPageFragment, serviceConnected");
        try {
            super.serviceConnected(service);
        } catch (Exception e) {
            Log.e("testing", "MainPageFragment, serviceConnected encounters exception", e);
        }
        mppController.setMPPApplication(getMPPApplication());
        mppEngine = getMPPEngine();
        mppController.setMPPEngine(mppEngine);

        dismissProgressDialog();
        checkTapAndPay();

        initCardInfoForCheckDeviceKey();
    }


    /**
     * Only caches card info for later use; a failure is ignored here and shows nothing.
     */
    private void initCardInfoForCheckDeviceKey() {
        Log.d("testing", "MainPageFragment, getCardInfo");
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo result) {
                MainPageFragment.this.cardInfoObj = result;
            }

            @Override
            public void getCardInfoFail(String errMsg) {
            }
        }.execute();

    }

    /**
     * The sequence clears the card view's listener, hides the balance and then re-shows the
     * refresh text, so the page always returns to its tap-to-view state. The downloader listener
     * is registered here and removed in onPause, so download callbacks arrive only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("testing","MainPageFragment, onResume");
        button_refresh_balance.setOnClickListener(null);
        hideCardBalance();
        textview_refresh_balance.setVisibility(View.INVISIBLE);
        if(cardMode != CardMode.PLASTIC_CARD) {
            getCardInfo(true, false);
        }
        setPressToViewCardBalance();

        Log.d("testing", "MainPageFragment, PayNowActivity, payNowBtnClicked " + payNowBtnClicked);
        payNowBtnClicked = false;

        CardImageDownloader.getInstance().registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CardImageDownloader.getInstance().unregisterListener();
    }

    /**
     * Formats with US symbols and exactly two decimals, e.g. 1234.5 becomes "1,234.50". Any
     * exception shows a general error whose button goes back.
     */
    private void showCardBalance(float balance) {
        try {
            if (textview_card_balance != null && textview_dollar_sign != null && textview_refresh_balance != null) {
                DecimalFormat f = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                f.setMaximumFractionDigits(2);
                f.setMinimumFractionDigits(2);
                textview_card_balance.setText(f.format(balance));
                textview_card_balance.setVisibility(View.VISIBLE);
                textview_card_balance_title.setVisibility(View.VISIBLE);
                textview_dollar_sign.setVisibility(View.VISIBLE);
                textview_refresh_balance.setVisibility(View.GONE);
            }
        }catch(Exception e){
            Log.d("testing","showCardBalance, catch");
            showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        }
    }

    private void hideCardBalance() {
        textview_card_balance.setVisibility(View.GONE);
        textview_card_balance_title.setVisibility(View.GONE);
        textview_dollar_sign.setVisibility(View.GONE);
        textview_refresh_balance.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing over the network without a connection; it shows the not-connected error and
     * makes the card view clickable again instead.
     */
    private void loadCardBalance(CardInfo cardInfoObj) {
        if(CommonUtilities.isConnectedToNetwork(thisContext)) {
            new CardBalanceTask(cardInfoObj) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(CardBalanceResult res) {
                    super.onPostExecute(res);

                    try {
                        if (res == null) {
                            Log.e("testing", "cardBalanceEnquiry return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardBalance API fail", null);
                            return;
                        }

                        // pick the message matching the current locale
                        String returnMsg;

                        // Locale.CHINESE prints as "zh", so any default locale such as zh_TW or
                        // zh_CN picks the Chinese message and all others pick the English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            returnMsg = res.getChiMsg();
                        } else {
                            returnMsg = res.getEngMsg();
                        }

                        String serverMsg = res.getInternalMsg();

                        switch (res.getResultCode()) {
                            case SUCCESS:
                                // Only the first account balance entry is shown; a null list is
                                // treated as an invalid result.
                                if (res.getAccountBalances() != null) {   // return value format check
                                    float balance = res.getAccountBalances().get(0).getAccountBalanceAmount();
                                    String currency = res.getAccountBalances().get(0).getAccountBalanceCurrency();
                                    showCardBalance(balance);
                                } else {
                                    Log.e("testing", "Call CardBalance API fail");
                                    showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call CardBalance API fail, value format error", null);
                                }
                                button_refresh_balance.setClickable(true);
                                return;
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND_IMSI:
                            case PROFILE_NOT_MATCH_MASKEDPAN:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                // These codes fall through to the shared failure dialog below,
                                // using the server's message or the default text when it is empty.
                                if (returnMsg == null || returnMsg.equals("")) {
                                    returnMsg = getString(R.string.dialog_error_general_api_default_error); // no message from the server
                                }
                                break;

                            // Timeout and no-internet codes use fixed texts and return, skipping
                            // the shared failure dialog.
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                return;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                return;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                return;

                            default:
                                if (returnMsg == null || returnMsg.equals("")) {
                                    // Codes that reach default also get this fallback text.
                                    returnMsg = getString(R.string.dialog_error_general_api_default_error); // no message from the server
                                }
                        }

                        // failed
                        Log.e("testing", "Call CardBalance API fail");
                        showErrorDialog(returnMsg, "Call CardBalance API fail" + "\n" + "server msg= " + serverMsg, null);
                    }catch(Exception e){
                        Log.d("testing","loadCardBalance, onPostExecute, catch");
                        if(isAdded() && getActivity()!= null) {
                            showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    }finally {
                        // A finally block also runs after the returns inside the try, so the card
                        // view is made clickable again on every path.
                        button_refresh_balance.setClickable(true);
                    }
                }
            }.execute();
        }else{
            Log.e("testing", "loadCardBalance, no internet");
            showErrorDialog(R.string.dialog_error_not_connected, "loadCardBalance, no internet", null);
            button_refresh_balance.setClickable(true);
        }
    }

    /**
     * Runs the balance request off the main thread with the card's identity type and its
     * RSA-encrypted V3 card info; the anonymous subclass in loadCardBalance handles the result on
     * the main thread.
     */
    private class CardBalanceTask extends AsyncTask<Void, Void, CardBalanceResult> {

        private CardInfo cardInfo;

        CardBalanceTask(CardInfo cardInfo){
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardBalanceResult doInBackground(Void... params) {
            return manager.cardBalance(cardInfo.getAPIUserIdentityType(),cardInfo.getRsaEncryptedCardInfoV3());
        }
    }




    /**
     * Asks the manager off the main thread whether the applet is the default card; the Boolean can
     * be null, which getMPPCRSStatus treats as an error.
     */
    private class GetCRSMPPStatusTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return manager.isMPPCardDefault(mppController);
        }
    }

    private void initPayment() {
        Log.i("testing", "MainFragmentActivity, initPayment");
        startActivity(new Intent(getActivity(), InitPaymentActivity.class));
    }

    /**
     * Applies only on API 19 or later and for non-plastic cards. CardEmulation.getInstance throws
     * UnsupportedOperationException on devices without card emulation support, which is logged and
     * otherwise ignored.
     */
    private void checkTapAndPay(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && cardMode != CardMode.PLASTIC_CARD) {
            try {
                if ( cardEmulation == null ) {
                    cardEmulation = CardEmulation.getInstance(getNfcAdapter());
                }

                Log.d("testing","checkTapAndPay, cardEmulation= "+cardEmulation);


                if ( !isDefaultPaymentService(thisContext, cardEmulation) ) {

                    setTapAndPayDefault();

                }
                Log.d("testing", "StartPageActivity, getSelectionModeForCategory , selMode = " + cardEmulation.getSelectionModeForCategory(cardEmulation.CATEGORY_PAYMENT));
            } catch(UnsupportedOperationException e){
                Log.e("testing", "StartPageActivity, checkTapAndPay not support CardEmulation",e);
            }
        } else {
            Log.d("testing", "StartPageActivity, checkTapAndGo, API level below 19");

        }
    }

    /**
     * Returns null when no CardEmulation is given, otherwise whether OffHostService is the default
     * payment service.
     */
    public Boolean isDefaultPaymentService(Context context, CardEmulation cardEmu){

        if (cardEmu != null) {
            return cardEmu.isDefaultServiceForCategory(new ComponentName(context,OffHostService.class), cardEmu.CATEGORY_PAYMENT);
        }
        return null;
    }

    /**
     * Sends the system request that asks the user to make OffHostService the default payment
     * service.
     */
    public void setTapAndPayDefault() {
        Intent intent = new Intent();

        intent.setAction(CardEmulation.ACTION_CHANGE_DEFAULT);

        intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, new ComponentName(thisContext, OffHostService.class));

        intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);

        thisContext.startActivity(intent);
    }

    private ParentalCtrlInfoRetriever.AccountRelationship getAccountRelation() {
        // Get which relationship from Parental Ctrl Info Retriever
        return ParentalCtrlInfoRetriever.getInstance().getAccountRelation();
    }

    /**
     * The host activity must implement OnDrawerMenuChangeListener; any other activity makes
     * attaching throw IllegalArgumentException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof OnDrawerMenuChangeListener)) {
            throw new IllegalArgumentException(activity + " must implement interface " + OnDrawerMenuChangeListener.class.getSimpleName());
        }
        onDrawerMenuChangeListener = (OnDrawerMenuChangeListener) activity;
    }

    @Override
    public void onDetach() {
        onDrawerMenuChangeListener = null;
        super.onDetach();
    }

    private void showNfcNotOn(){
        showErrorDialog(R.string.transfer_nfc_not_on, null);
    }

    @Override
    public void onDownloadCompletion() {
        // false stops a second cache miss from starting yet another download.
        setCardImage(false);
    }

    @Override
    public void onDownloadFailure(String errMsgInterested) {
        showErrorDialog(errMsgInterested, null);
        Log.e("testing", "MainPageFragment, " + errMsgInterested);
    }
}
