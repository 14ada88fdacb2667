/*
 * Shows a customer's name, ID and address taken from the launching intent, then returns a result
 * to the caller. onCreate sets the layout and builds an object graph from
 * CustomerInfoActivityModule to inject the manager. It then asks the manager to pull each value
 * out of the intent. OK finishes with RESULT_OK and Reset with RESULT_CANCELED; a null intent
 * instead shows an error dialog that finishes the screen.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager;
import com.dortenor.tapandgo.module.CustomerInfoActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class CustomerInfoActivity extends AbstractActivity {
    // intent extras key
    public static final String CUSTOMER_INFO_INTENT_NAME_KEY = "CUSTOMER_INFO_NAME";
    public static final String CUSTOMER_INFO_INTENT_GENDER_KEY = "CUSTOMER_INFO_GENDER";
    public static final String CUSTOMER_INFO_INTENT_ID_KEY = "CUSTOMER_INFO_ID";
    public static final String CUSTOMER_INFO_INTENT_ADDRESS_KEY = "CUSTOMER_INFO_ADDRESS";

    @Inject CustomerInfoActivityManager manager;

    @InjectView(R.id.textView_customer_info_name) TextView textViewName;
    @InjectView(R.id.textView_customer_info_id) TextView textViewID;
    @InjectView(R.id.textView_customer_info_address) TextView textViewAddress;
    @InjectView(R.id.button_customer_info_ok) CustomButton buttonOK;
    @InjectView(R.id.button_customer_info_reset) CustomButton buttonReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the
        // parent's onCreate does with the content view.
        setContentView(R.layout.activity_customer_info);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_activity_customer_info));

        ObjectGraph graph = ObjectGraph.create(new CustomerInfoActivityModule(this));
        // Injection has to happen before the manager is read below; until then the manager field
        // is null.
        graph.inject(this);

        Intent intent = getIntent();

        if(intent != null) {
            textViewName.setText(manager.getName(intent));
            textViewID.setText(manager.getHKID(intent));
            textViewAddress.setText(manager.getAddress(intent));

            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result has to be set before finish for the caller to receive it.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });

            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            String errorMessage = "CustomerInfoActivity, incoming intent null";
            Log.e("testing", errorMessage);
            // With no intent there is nothing to show, so the dialog's button closes the screen
            // without setting a result.
            showErrorDialog(R.string.dialog_error_general_app_error, errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
