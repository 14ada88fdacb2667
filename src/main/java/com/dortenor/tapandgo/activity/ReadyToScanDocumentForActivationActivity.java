/*
 * Lets the user pick a nationality before document scanning in the activation flow and returns the
 * chosen code and its displayed name. A spinner lists names from one resource array, while
 * nationalityCode holds codes from a parallel array, and the selected position indexes both. A
 * text view shows the current name and opens the spinner when tapped. Next returns both values
 * with RESULT_OK; Cancel returns RESULT_CANCELED.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class ReadyToScanDocumentForActivationActivity extends AbstractActivity {

    @InjectView(R.id.button_next)
    CustomButton nextButton;

    @InjectView(R.id.button_cancel)
    CustomButton cancelButton;

    @Optional
    @InjectView(R.id.spinner_nationality)
    Spinner nationalitySpinner;

    @Optional
    @InjectView(R.id.textview_nationality_display)
    TextView nationalityDisplayTextview;

    /**
     * Codes in the same order as the nationality_name array, so spinner position n maps to
     * nationalityCode[n].
     */
    String[] nationalityCode;

    /**
     * Set by the selection listener; it stays 0 until a selection event arrives.
     */
    int currentNationalityCodeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);

        setContentView(R.layout.activity_ready_to_scan_document);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.activity_ready_to_scan_document_title));

        nationalityCode = getResources().getStringArray(R.array.nationality_code);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.custom_spinner_wide_space_text_item, getResources().getStringArray(R.array.nationality_name));

        // The spinner and the display text are bound as optional but are used here without null
        // checks, so the layout must contain both.
        nationalitySpinner.setAdapter(adapter);
        nationalitySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {

                        nationalityDisplayTextview.setText((parent.getItemAtPosition(position).toString()));

                        currentNationalityCodeIndex = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        nationalityDisplayTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nationalitySpinner.performClick();
            }
        });

        // Pre-selects the default name by looking up its position in the adapter. The selection
        // listener then fills the display text and the index.
        nationalitySpinner.setSelection(adapter.getPosition(getString(R.string.nationality_name_default)));


        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The returned display name is the text view's text, which the listener keeps in
                // step with the spinner.
                String nationalityDisplay = (nationalityDisplayTextview.getText() != null) ? nationalityDisplayTextview.getText().toString() : null;

                // Send values back to parent Activity
                Intent i = new Intent();
                i.putExtra("ACTIVATE_WITH_NATIONALITY_KEY",
                        nationalityCode[currentNationalityCodeIndex]);
                i.putExtra("ACTIVATE_WITH_NATIONALITY_DISPLAY_KEY",
                        nationalityDisplay);
                setResult(RESULT_OK, i);
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();

            }
        });
    }
}
