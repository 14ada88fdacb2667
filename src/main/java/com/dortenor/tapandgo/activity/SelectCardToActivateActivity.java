package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.card.CardMode;

/**
 * Asks which card to activate, the SIM card or the plastic card, and returns the choice to the
 * start page as a CardMode under SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY with RESULT_OK.
 * Back leaves with RESULT_CANCELED.
 */
public class SelectCardToActivateActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);
        setContentView(R.layout.activity_select_card_to_activate);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.title_activity_select_card_to_activate));

        findViewById(R.id.button_select_virtual_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedCardMode(CardMode.VIRTUAL_CARD);
            }
        });
        findViewById(R.id.button_select_plastic_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedCardMode(CardMode.PLASTIC_CARD);
            }
        });
    }

    private void returnSelectedCardMode(CardMode cardMode) {
        Intent result = new Intent();
        result.putExtra("SELECT_CARD_TO_ACTIVATE_SELECTED_MODE_INTENT_KEY", cardMode);
        setResult(RESULT_OK, result);
        finish();
    }
}
