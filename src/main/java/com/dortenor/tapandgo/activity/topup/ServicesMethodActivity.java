/*
 * Shows the services menu. After the layout is set and the custom action bar is titled, each of
 * two buttons starts its own flow: internet packages through InternetPackageMethodSelectActivity
 * and airtime through AirtimeMethodSelectActivity.
 */
package com.dortenor.tapandgo.activity.topup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ServicesMethodActivity extends AbstractActivity
{

    private ActionBar actionBar;
    private CustomActionBar customActionBar;

    @InjectView(R.id.button_airtime)
    CustomButton btnAirtime;

    @InjectView(R.id.button_internet_package)
    CustomButton btnInternetPackage;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout holding button_airtime and button_internet_package is set before
        // super.onCreate, so it exists when the superclass's onCreate runs; both button fields are
        // used right after that call.
        setContentView(R.layout.activity_services_method);

        super.onCreate(savedInstanceState);


        if(getActionBar() != null)
        {
            actionBar = getActionBar();
            initCustomActionBar();
            setActionBarTitle(getString(R.string.activity_main_button_services));
        }

        customActionBar.setMiddleTitle(getString(R.string.activity_main_button_services));

        btnInternetPackage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both buttons start their activity with no extras and no request code, so nothing
                // is returned to this screen.
                Intent intent = new Intent(ServicesMethodActivity.this.thisContext, InternetPackageMethodSelectActivity.class);
                ServicesMethodActivity.this.startActivity(intent);
            }
        });

        btnAirtime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ServicesMethodActivity.this.thisContext, AirtimeMethodSelectActivity.class);
                ServicesMethodActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * ORs DISPLAY_SHOW_CUSTOM into the existing display options so other flags stay set, then
     * installs a CustomActionBar that fills the bar and centers its content. customActionBar is
     * created only here.
     */
    private void initCustomActionBar()
    {
        actionBar.setDisplayOptions(actionBar.getDisplayOptions()
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(actionBar.getThemedContext());
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        customActionBar.setLayoutParams(lp);
        actionBar.setCustomView(customActionBar);
    }
}
