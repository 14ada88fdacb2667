/*
 * Shows a blocked-PIN notice where tapping the icon or the text finishes the screen with the reset
 * result code, so the caller can move on to PIN reset. Back sends the app to the background
 * instead and returns no result.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;

public class PinBlockPcV2Activity extends AbstractActivity {

    @InjectView(R.id.block_sim_icon)
    ImageView imageViewResetPin;

    @InjectView(R.id.textViewResetPin)
    TextView textViewResetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. The click listeners below use both bound views,
        // so those views must already be bound from this layout by that point.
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
     * Both click targets end here. setResult runs before finish so the code goes back with the
     * closing activity.
     */
    private void returnSuccessResponseToSourceActivity(){
        setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_RESET);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToBackground();
    }

}
