/*
 * Shows a blocked-PIN notice where tapping the icon or the text finishes with the reset result
 * code for the calling activity. Back finishes with RESULT_CANCELED instead, which leaves the
 * caller to decide what comes next.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;

public class PinBlockVcV2Activity extends AbstractActivity {

    @InjectView(R.id.block_sim_icon)
    ImageView imageViewResetPin;

    @InjectView(R.id.textViewResetPin)
    TextView textViewResetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pin_block);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.title_activity_pinblock));

        imageViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSuccessResponseToSourceActivity();
            }
        });

        textViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSuccessResponseToSourceActivity();
            }
        });
    }

    /**
     * Both click targets share this exit. setResult must come before finish so the code is
     * delivered as the activity closes.
     */
    private void returnSuccessResponseToSourceActivity(){
        setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_RESET);
        finish();
    }

    /**
     * Unlike the Pc variant, back closes this screen with a cancel result rather than moving the
     * app to the background.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
