/*
 * Screen for a blocked card PIN. onCreate sets the layout and title, injects the manager from a
 * new object graph, and makes both the icon and the text end the screen with RESULT_OK. Pressing
 * back calls goToBackground rather than finishing, so the only way to return a result from here is
 * one of those taps.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager;
import com.dortenor.tapandgo.module.PINBlockForPlasticCardActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class PINBlockForPlasticCardActivity extends AbstractActivity {
    @Inject
    PINBlockForPlasticCardActivityManager manager;
    @InjectView(R.id.block_sim_icon)
    ImageView imageViewResetPin;
    @InjectView(R.id.textViewResetPin)
    TextView textViewResetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pin_block);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.title_activity_pinblock));

        // A new graph is built on each onCreate call, and manager stays null until this line runs.
        ObjectGraph.create(new PINBlockForPlasticCardActivityModule(this)).inject(this);

        imageViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSuccessResponseToSourceActivity();
            }
        });
        textViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSuccessResponseToSourceActivity();
            }
        });
    }

    private void returnSuccessResponseToSourceActivity() {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back neither finishes this activity nor sets a
        // result.
        goToBackground();
    }
}
