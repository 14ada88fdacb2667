/*
 * Collects an email address for activating a plastic card, then opens the PIN setup screen and
 * passes its success back to the caller. The address comes either from a spinner listing the
 * device's email-shaped accounts or, when the last "others" entry is chosen, from two text fields
 * that must match. Listeners keep the two inputs exclusive: choosing a device account clears the
 * text fields, and typing text switches the spinner to "others". The OK button validates whichever
 * input is active before starting the PIN screen, and the reset button returns the form to its
 * first spinner entry with empty fields.
 */
package com.dortenor.tapandgo.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.adapter.CustomEmailSpinnerAdapter;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ActivationForPlasticCardActivity extends AbstractActivity {

    @InjectView(R.id.spinner_activation_for_plastic_card_email_in_device)
    Spinner spinnerEmailInDevice;

    @InjectView(R.id.editText_activation_for_plastic_card_email)
    EditText editTextEmail;

    @InjectView(R.id.editText_activation_for_plastic_card_reenter_email)
    EditText editTextReenterEmail;

    @InjectView(R.id.checkBox_activation_for_plastic_card_promo_opt_out)
    CheckBox checkBoxPromotionOptOut;

    @InjectView(R.id.button_activation_for_plastic_card_ok)
    CustomButton buttonOK;

    @InjectView(R.id.button_activation_for_plastic_card_reset)
    CustomButton buttonReset;

    /**
     * Request code that matches the PIN setup result in onActivityResult to this screen's launch.
     */
    public static final int ACTIVATION_FOR_PLASTIC_CARD_PIN_INIT_FOR_PLASTIC_CARD_REQ_CODE = 7500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the superclass sees the activation-flow flag during its
        // setup.
        setActicationFlow(true);

        // The layout is set before super.onCreate; initUIActivationForm then uses the @InjectView
        // fields, which this class never binds itself.
        setContentView(R.layout.activity_activation_for_plastic_card);

        super.onCreate(savedInstanceState);
        initUIActivationForm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Only a RESULT_OK from the PIN screen closes this form with success; a cancel or other
        // result leaves the form open for another try.
        if( requestCode == ACTIVATION_FOR_PLASTIC_CARD_PIN_INIT_FOR_PLASTIC_CARD_REQ_CODE ){
            Log.d("testing", "ActivationForPlasticCardActivity, ");
            if( resultCode == RESULT_OK ){//success
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Builds the spinner contents and wires every listener of the form.
     */
    private void initUIActivationForm(){

        List<String> accounts = new ArrayList<String>();
        Account[] deviceAccounts = AccountManager.get(thisContext).getAccounts();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        // Keeps only account names that match Patterns.EMAIL_ADDRESS, so non-email account names
        // are never offered.
        for (Account account : deviceAccounts) {
            if(emailPattern.matcher(account.name).matches()){
                accounts.add(account.name);
            }
        }
        Collections.sort(accounts);

        // add the "others" option for entering an email manually
        accounts.add(this.getString(R.string.activity_activation_email_selection_others));

        CustomEmailSpinnerAdapter adapter = new CustomEmailSpinnerAdapter(this,R.layout.custom_spinner_text_item, accounts);

        spinnerEmailInDevice.setAdapter(adapter);

        spinnerEmailInDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {

                Object item = parent.getItemAtPosition(pos);
                Log.d("testing", "testspinner, item.toString() = "+ item.toString());
                Log.d("testing", "testspinner, getString(R.string.activity_activation_email_selection_others)) = "+ getString(R.string.activity_activation_email_selection_others));
                Log.d("testing", "testspinner, !item.toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others)) = "+ (!item.toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others))));
                // The "others" entry is recognised by comparing its label ignoring case; any other
                // choice is a device account, so the typed fields are cleared and the keyboard
                // hidden.
                if( !item.toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others))) {

                    // Clearing the field fires afterTextChanged, but with length 0 it does not
                    // switch the spinner back to "others".
                    editTextEmail.setText("");
                    editTextReenterEmail.setText("");

                    // hide keyboard when in device email selection user dont need to type email
                    Context thisContext = ActivationForPlasticCardActivity.this.thisContext;
                    InputMethodManager imm = (InputMethodManager) ActivationForPlasticCardActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow( editTextEmail.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow( editTextReenterEmail.getWindowToken(), 0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing into the email field while a device account is selected moves the spinner
                // to the last entry, "others", so the typed text becomes the input used by OK.
                if( editTextEmail.getText().length() > 0 && !spinnerEmailInDevice.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others))) {
                    spinnerEmailInDevice.setSelection(spinnerEmailInDevice.getCount()-1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selectInput = null;
                String textInputEmail = editTextEmail.getText().toString();
                String textInputReenterEmail = editTextReenterEmail.getText().toString();
                String spinnerSelection = spinnerEmailInDevice.getSelectedItem().toString();

                // The spinner value wins unless "others" is selected, in which case the first text
                // field is used.
                selectInput = (shouldTakeSpinnerInput()) ? spinnerSelection : textInputEmail;

                if( (shouldTakeSpinnerInput() || (!shouldTakeSpinnerInput() && checkReenterEmail(textInputReenterEmail, textInputEmail))) && validate(selectInput) ) {
                    boolean promotoinOOC = checkBoxPromotionOptOut.isChecked();
                    goToPinInitForPlasticCardActivity(selectInput, promotoinOOC);
                }
            }
        });


        // Reset clears the form and puts focus back on the email field.
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetEditText();
            }
        });
    }

    /**
     * Starts the PIN setup screen for a result; its outcome returns through onActivityResult under
     * the request code above.
     */
    private void goToPinInitForPlasticCardActivity(String email, boolean promoOptOut) {

        Intent intent = new Intent(thisContext, PINInitForPlasticCardActivity.class);

        startActivityForResult(intent, ACTIVATION_FOR_PLASTIC_CARD_PIN_INIT_FOR_PLASTIC_CARD_REQ_CODE);
    }

    /**
     * True when a device account is selected and false for the "others" entry, with the label
     * compared ignoring case.
     */
    private boolean shouldTakeSpinnerInput(){
        String spinnerSelection = spinnerEmailInDevice.getSelectedItem().toString();
        return (spinnerSelection != null && !spinnerSelection.equalsIgnoreCase(getString(R.string.activity_activation_email_selection_others)));
    }

    /**
     * Shows the invalid-email dialog and returns false when CommonUtilities rejects the address.
     */
    private boolean validate(String textInput){
        if(!CommonUtilities.isValidEmail(textInput)){
            showErrorDialog(R.string.activity_activation_error_msg_invalid_email,null);
            return false;
        }return true;
    }

    private boolean checkReenterEmail(String reenterEmail, String email){
        if(!reenterEmail.equals(email)){
            showErrorDialog(R.string.activity_activation_error_msg_reenter_email_not_equal,null);
            return false;
        }return true;
    }

    /**
     * Position 0 is the first sorted device account, or "others" when the device has no email
     * accounts.
     */
    private void resetEditText(){
        spinnerEmailInDevice.setSelection(0);

        if(editTextEmail != null)
            editTextEmail.setText("");

        if( editTextReenterEmail != null)
            editTextReenterEmail.setText("");

        // Focus and keyboard go to the email field even though selection 0 may be a device
        // account.
        setEditTextFocusAndRequestKeyboard(editTextEmail);
    }
}
