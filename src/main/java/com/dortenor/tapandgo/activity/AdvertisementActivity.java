/*
 * Shows an advertisement screen with a button that opens a promotion page in the browser and a
 * close area that ends the screen. When closing, it stores the "don't show again" checkbox state
 * in preferences under SHOW_ADVERTISEMENT_KEY and returns RESULT_OK. The window can be marked
 * secure depending on a constant.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

public class AdvertisementActivity extends Activity {

    @InjectView(R.id.linearlayout_close)
    LinearLayout closeLinearLayout;

    @InjectView(R.id.checkbox_dont_show_again)
    CheckBox dontShowAgainCheckBox;

    @InjectView(R.id.ui_btn_positive)
    CustomButton positveButton;

    @InjectView(R.id.imageview_ads)
    ImageView adsImageview;


    /**
     * Address the positive button opens in the browser.
     */
    String url ="https://promo.example/program/index?appId=YOUR_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; it is set
        // before the content view when the constant enables it.
        if(Constants.SET_FLAG_SECURE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_advertisement);
        // Binds the @InjectView fields from the layout just set, so it must come after
        // setContentView and before any listener setup.
        ButterKnife.inject(this);

        positveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                CommonUtilities.openBrowser(getBaseContext(),url);
            }
        });

        closeLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stores true when the box is checked and false otherwise, so each close
                // overwrites the earlier choice; the result is RESULT_OK either way.
                PreferenceUtilities.saveBooleanToPref(getBaseContext(), "SHOW_ADVERTISEMENT_KEY", dontShowAgainCheckBox.isChecked());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
