/*
 * Shows a help text chosen by the engine's current help ID when the help screen is created.
 */
package com.sylatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylatix.engine.core.MainEngine;
import com.sylatix.engine.views.HelpView;
import com.sylatix.widgets.R;

public class HelpActivity extends MmppuiActivity implements HelpView {

    @Override
    public void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);

        TextView text_help_message = (TextView) findViewById(R.id.text_help_message);
        // IDs 1 to 4 select the prepin, always-PIN, always-ack and change-PIN texts; any other ID
        // leaves the layout's own text in place.
        int helpID = MainEngine.getCurrentHelpID();
        switch (helpID) {
            case 1:
                text_help_message.setText(R.string.options_text_help_prepin);
                break;

            case 2:
                text_help_message.setText(R.string.options_text_help_pin_always);
                break;

            case 3:
                text_help_message.setText(R.string.options_text_help_ack_always);
                break;

            case 4:
                text_help_message.setText(R.string.options_text_help_change_pin);
                break;
        }
    }
}
