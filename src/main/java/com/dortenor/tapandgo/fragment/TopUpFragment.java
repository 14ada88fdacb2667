/*
 * Builds the top-up screen: a credit card grid with one bank icon and a cash grid with eight
 * merchant icons, where each tap's position picks the page to open. Cash positions 0 to 4 start a
 * dedicated activity, and 5 to 7 open a web view activity with a title and a locale-dependent
 * shop-locator URL. The credit card icon starts a controller activity for a result.
 * onActivityResult then either asks the user to update their email or opens the apply, pending or
 * active activity that matches the returned status. In plastic card mode the credit card section
 * is hidden and the cash section takes the freed space.
 */
package com.dortenor.tapandgo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.dortenor.tapandgo.module.TopUpFragmentModule;
import com.dortenor.tapandgo.ui.adapter.GridViewImageAdapter;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

public class TopUpFragment extends AbstractFragment {
	/**
	 * These four fields are filled by TopUpFragment$$ViewInjector. In plastic card mode the credit
	 * card grid gets no adapter or listener.
	 */
	@InjectView(R.id.credit_card_top_up_gridview)
    GridView creditCardTopupGridView;
    @InjectView(R.id.cash_top_up_gridview)
    GridView cashTopUpGridView;
    @InjectView(R.id.linearlayout_credit_card_top_up)
    LinearLayout creditCardTopUpLinearLayout;
    /**
     * Despite its name this cash section container is a RelativeLayout.
     */
    @InjectView(R.id.linearlayout_cash_top_up)
    RelativeLayout cashTopUpLinearLayout;

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE = 1005;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a Dagger graph from TopUpFragmentModule using thisContext, then injects this
        // fragment's members. This runs after super.onCreate.
        ObjectGraph.create(new TopUpFragmentModule(this.thisContext)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_top_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hide Credit Card Top Up for plastic card mode
        if (cardMode == CardMode.PLASTIC_CARD) {
            creditCardTopUpLinearLayout.setVisibility(View.GONE);
            // MATCH_PARENT in both directions with weight 1.0 lets the cash section fill the space
            // the hidden credit card section leaves. These params work as intended only if the
            // cash container's parent is a LinearLayout.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            cashTopUpLinearLayout.setLayoutParams(linearLayoutParams);

        } else {
            // With one icon, position 0 is the only item, and it starts the credit card flow.
            Integer[] iconTopUpCredit = {
                    R.drawable.merchant_icon_dahsingbank
            };

            creditCardTopupGridView.setAdapter(new GridViewImageAdapter
                    (thisContext, iconTopUpCredit));
            creditCardTopupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    switch (position) {

                        case 0:
                            topUpFragmentValidation();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The order matters: each index must match the case with the same number in the listener
        // below. For example, index 5 is the hkt icon and case 5 calls goToHktCashTopUpPage.
        // Adding an icon without a matching case makes its tap fall to default and do nothing.
        Integer[] iconTopUpCash = {
                R.drawable.cash_top_up_merchant_icon_7eleven,
                R.drawable.cash_top_up_merchant_icon_759,
                R.drawable.cash_top_up_merchant_icon_pricerite,
                R.drawable.cash_top_up_merchant_icon_sun_mobile,
                R.drawable.cash_top_up_merchant_icon_others,
                R.drawable.cash_top_up_merchant_icon_hkt,
                R.drawable.cash_top_up_merchant_icon_1010,
                R.drawable.cash_top_up_merchant_icon_csl
        };

        cashTopUpGridView.setAdapter(new GridViewImageAdapter
                (thisContext, iconTopUpCash));
        cashTopUpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 4 start merchant-specific activities, and 5 to 7 build a URL and
                // go through openURL.
                switch (position) {

                    case 0:
                        goTo711CashTopUpPage();
                        break;

                    case 1:
                        goTo759CashTopUpPage();
                        break;

                    case 2:
                        goToPriceRiteCashTopUpPage();
                        break;

                    case 3:
                        goToSunMobileCashTopUpPage();
                        break;

                    case 4:
                        goToOtherMerchantCashTopUpPage();
                        break;

                    case 5:
                        goToHktCashTopUpPage();
                        break;

                    case 6:
                        goTo1010CashTopUpPage();
                        break;

                    case 7:
                        goToCslCashTopUpPage();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void goToOtherMerchantCashTopUpPage() {
        Intent intent = new Intent(thisContext, TopUpCashOtherMerchantActivity.class);
        startActivity(intent);
    }

    private void goToPriceRiteCashTopUpPage() {
        Intent intent = new Intent(thisContext, TopUpCashPriceriteActivity.class);
        startActivity(intent);
    }

    private void goTo711CashTopUpPage() {
        Intent intent = new Intent(thisContext, TopUpCash711Activity.class);
        startActivity(intent);
    }

    private void goTo759CashTopUpPage() {
        Intent intent = new Intent(thisContext, TopUpCash759Activity.class);
        startActivity(intent);
    }

    private void goToSunMobileCashTopUpPage() {
        Intent intent = new Intent(thisContext, TopUpCashSunMobileActivity.class);
        startActivity(intent);
    }

    private void goToHktCashTopUpPage() {
        // Uses the Chinese zh_HK page only when getCurrentLocale returns exactly "zh". Any other
        // value gets the en_US page, so only the language parameter differs between the two URLs.
        String hktTitle = getString(R.string.activity_top_up_cash_top_up_hkt);
        String hktUrl;

        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            hktUrl = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=hkt_shop_location";
        } else {
            hktUrl = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=hkt_shop_location";
        }

        openURL(hktTitle, Uri.parse(hktUrl));
    }


    private void goTo1010CashTopUpPage() {
        // Applies the same locale rule as goToHktCashTopUpPage, with the 1010 keyword and title.
        String _1010Title = getString(R.string.activity_top_up_cash_top_up_1010);
        String _1010Url;

        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            _1010Url = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=1010_shop_location";
        } else {
            _1010Url = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=1010_shop_location";
        }

        openURL(_1010Title, Uri.parse(_1010Url));
    }

    private void goToCslCashTopUpPage() {
        // Applies the same locale rule as goToHktCashTopUpPage, with the csl keyword and title.
        String cslTitle = getString(R.string.activity_top_up_cash_top_up_csl);
        String cslUrl;

        if (CommonUtilities.getCurrentLocale().equals("zh")) {
            cslUrl = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=zh_HK&keyword=csl_shop_location";
        } else {
            cslUrl = "http://www.shop-locator.example/Contact+Us/Shop+Locations/?language=en_US&keyword=csl_shop_location";
        }

        openURL(cslTitle, Uri.parse(cslUrl));
    }

    /**
     * Passes the title and the URL as string extras under the keys "name" and "url", so the
     * receiving activity must read those exact keys. The URL is sent as a string rather than a
     * Uri.
     */
    private void openURL(String title, Uri url) {
        Log.i("testing", "showBrowser, url = " + url.toString());
        Intent intent = new Intent(getActivity(), TopUpCashWebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", url.toString());
        startActivity(intent);
    }

    /**
     * Uses startActivityForResult rather than a plain start so the controller's outcome returns to
     * onActivityResult under TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE.
     */
    private void topUpFragmentValidation() {
        startActivityForResult(new Intent(this.getActivity(),
                TopUpControllerActivity.class),
                TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE) {
            // TOP_UP_NEED_UPDATE_EMAIL is checked first. It shows a yes/no dialog with the
            // update-email message and passes a listener that calls goToUpdateEmail, and the
            // activity title is not reset on this path.
            if (resultCode == TopUpControllerActivity.TOP_UP_NEED_UPDATE_EMAIL) {
                showYesNoDialog(null,
                        getString(R.string.activity_top_up_update_email_alert),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToUpdateEmail();
                            }
                        }, null);
            } else {
                // Every other result code goes to initTopUpFragment, which ignores unknown codes.
                // The activity title is set to the cash-in drawer string whatever the code.
                initTopUpFragment(resultCode);
                getActivity().setTitle(getString(R.string.activity_main_drawer_item_cash_in));

            }
        }
    }

    /**
     * Maps a controller status to an activity: for example, TOP_UP_STATUS_PENDING starts
     * TopUpPendingActivity. A code that matches none of the three statuses returns before
     * startActivity, so nothing opens.
     */
    private void initTopUpFragment(int intentReturnCode) {
        Intent intent;
        if (intentReturnCode == TopUpControllerActivity.TOP_UP_STATUS_APPLY) {
            intent = new Intent(thisContext, TopUpApplyActivity.class);
        } else if (intentReturnCode == TopUpControllerActivity.TOP_UP_STATUS_PENDING) {
            intent = new Intent(thisContext, TopUpPendingActivity.class);
        } else if (intentReturnCode == TopUpControllerActivity.TOP_UP_STATUS_ACTIVE) {
            intent = new Intent(thisContext, TopUpActiveActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    private void goToUpdateEmail() {
    }

    @Override
    public View setDialogViewContent(int dialogId) {
        return null;
    }


}
