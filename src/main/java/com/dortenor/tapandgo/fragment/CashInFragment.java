/*
 * Cash top-up screen. It inflates activity_cash_in and injects dependencies through a Dagger
 * ObjectGraph built from CashInFragmentModule. In plastic card mode it stretches the cash top-up
 * container to fill its parent. Tapping ivCashInOne opens TopUpCash711Activity; the other goTo
 * methods start their own activities or open TopUpCashWebViewActivity with a locale-dependent
 * shop-locator URL. A TopUpControllerActivity result under TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE
 * either offers to update the email in a yes/no dialog or maps the top-up status to the apply,
 * pending or active activity.
 */
package com.dortenor.tapandgo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.TopUpActiveActivity;
import com.dortenor.tapandgo.activity.TopUpApplyActivity;
import com.dortenor.tapandgo.activity.TopUpCash711Activity;
import com.dortenor.tapandgo.activity.TopUpCash759Activity;
import com.dortenor.tapandgo.activity.TopUpCashOtherMerchantActivity;
import com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity;
import com.dortenor.tapandgo.activity.TopUpCashSunMobileActivity;
import com.dortenor.tapandgo.activity.TopUpCashWebViewActivity;
import com.dortenor.tapandgo.activity.TopUpControllerActivity;
import com.dortenor.tapandgo.activity.TopUpPendingActivity;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.CashInFragmentModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

public class CashInFragment extends AbstractFragment {

    /**
     * Request code used to start TopUpControllerActivity and to recognise its result in
     * onActivityResult.
     */
    public static final int TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE = 1005;


    @InjectView(R.id.tv_cash_in_one)
    ImageView ivCashInOne;

    @InjectView(R.id.linearlayout_cash_top_up)
    RelativeLayout cashTopUpLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets thisContext, the value passed into the module.
        ObjectGraph objectGraph = ObjectGraph.create(new CashInFragmentModule(thisContext));
        objectGraph.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so ButterKnife has bound ivCashInOne and cashTopUpLinearLayout before
        // they are used below.
        super.onViewCreated(view, savedInstanceState);
        if (cardMode == CardMode.PLASTIC_CARD) {
            // Gives the container weight 1 with MATCH_PARENT in both directions, so in plastic
            // card mode it fills the space available to it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            cashTopUpLinearLayout.setLayoutParams(params);
        }

        Integer[] iconDrawables = new Integer[1];
        if (cardMode != CardMode.PLASTIC_CARD) {
            iconDrawables[0] = R.drawable.merchant_icon_dahsingbank;
        }

        //Cash top up merchants (7eleven, 759, pricerite, sun mobile, other merchant, hkt, 1010, csl)
        Integer[] cashTopUpIconDrawables = new Integer[8];
        cashTopUpIconDrawables[0]= R.drawable.cash_top_up_merchant_icon_7eleven;
        cashTopUpIconDrawables[1]= R.drawable.cash_top_up_merchant_icon_759;
        cashTopUpIconDrawables[2]= R.drawable.cash_top_up_merchant_icon_pricerite;
        cashTopUpIconDrawables[3]= R.drawable.cash_top_up_merchant_icon_sun_mobile;
        cashTopUpIconDrawables[4] = R.drawable.cash_top_up_merchant_icon_others;
        cashTopUpIconDrawables[5] = R.drawable.cash_top_up_merchant_icon_hkt;
        cashTopUpIconDrawables[6] = R.drawable.cash_top_up_merchant_icon_1010;
        cashTopUpIconDrawables[7] = R.drawable.cash_top_up_merchant_icon_csl;

    	//set the ivCashInOne = 7 Eleven
        ivCashInOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo711CashTopUpPage();
            }
        });

    }

    private void goToOtherMerchantCashTopUpPage() {
        startActivity(new Intent(thisContext, TopUpCashOtherMerchantActivity.class));
    }

    private void goToPriceRiteCashTopUpPage() {
        startActivity(new Intent(thisContext, TopUpCashPriceriteActivity.class));
    }

    private void goTo711CashTopUpPage() {
        startActivity(new Intent(thisContext, TopUpCash711Activity.class));
    }

    private void goTo759CashTopUpPage() {
        startActivity(new Intent(thisContext, TopUpCash759Activity.class));
    }
    private void goToSunMobileCashTopUpPage() {
        startActivity(new Intent(thisContext, TopUpCashSunMobileActivity.class));
    }
    private void goToHktCashTopUpPage() {
        // A current locale of "zh" selects the zh_HK page; any other locale gets the en_US page.
        // The next two methods follow the same rule.
        String url = CommonUtilities.getCurrentLocale().
                equals("zh") ? "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=hkt_shop_location"
                : "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=hkt_shop_location";

        openURL(getString(R.string.activity_top_up_cash_top_up_hkt), Uri.parse(url));

    }
    private void goTo1010CashTopUpPage() {
        String url = CommonUtilities.getCurrentLocale().equals("zh") ?
                "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=1010_shop_location" :
                "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=1010_shop_location";
        openURL(getString(R.string.activity_top_up_cash_top_up_1010), Uri.parse(url));

    }
    private void goToCslCashTopUpPage() {
        String url = CommonUtilities.getCurrentLocale().equals("zh") ?
                "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=csl_shop_location" :
                "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=csl_shop_location";
        openURL(getString(R.string.activity_top_up_cash_top_up_csl), Uri.parse(url));

    }

    /**
     * Passes the display name and the URL string to TopUpCashWebViewActivity as the "name" and
     * "url" extras.
     */
    private void openURL(String name, Uri url) {
        Log.i("testing", "showBrowser, url = " + url.toString());
        Intent intent = new Intent(getActivity(), TopUpCashWebViewActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url.toString());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides the base class, which returns the container; attachToRoot is false because the
        // fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.activity_cash_in, container, false);
    }

    private void topUpFragmentValidation() {

        startActivityForResult(new Intent(getActivity(), TopUpControllerActivity.class), TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE) {
            // A null title hides the dialog's title row, and with no negative listener the
            // negative button only dismisses the dialog.
            if (resultCode == TopUpControllerActivity.TOP_UP_NEED_UPDATE_EMAIL) {
                showYesNoDialog(null, getString(R.string.activity_top_up_update_email_alert), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToUpdateEmail();
                                    }
                                }, null
                );
            } else {
                // Any other result code, including a cancel, goes to initTopUpFragment, and the
                // activity title is set either way.
                initTopUpFragment(resultCode);
                getActivity().setTitle(getString(R.string.activity_main_drawer_item_cash_in));
            }
        }

    }

    /**
     * Maps the three known statuses to their activities; any other code leaves intent null, so
     * nothing is started.
     */
    private void initTopUpFragment(int resultCode) {
        Intent intent = null;
        if (resultCode == TopUpControllerActivity.TOP_UP_STATUS_APPLY) {
            intent = new Intent(thisContext, TopUpApplyActivity.class);
        } else if (resultCode == TopUpControllerActivity.TOP_UP_STATUS_PENDING) {
            intent = new Intent(thisContext, TopUpPendingActivity.class);
        } else if (resultCode == TopUpControllerActivity.TOP_UP_STATUS_ACTIVE) {
            intent = new Intent(thisContext, TopUpActiveActivity.class);

        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    private void goToUpdateEmail() {

    }

    /**
     * Returns null, so a dialog that uses this fragment as its interface, such as one from the
     * base class's showErrorDialog(int, int), receives no custom view.
     */
    @Override
    public View setDialogViewContent(int dialogId) {
        return null;
    }
}
