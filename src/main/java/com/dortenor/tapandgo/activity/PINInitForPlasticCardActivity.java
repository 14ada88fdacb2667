/*
 * Shows a screen where the user types a new PIN for a plastic card twice, can tick an opt-in box,
 * and returns the PIN to the calling activity as a result. onCreate sets the layout, injects the
 * manager through a Dagger ObjectGraph, and attaches three click listeners. Submit pads both
 * entries, checks them with validatePin, and then either returns the PIN through
 * returnPinToSourceActivity or clears both fields. Reset only clears the fields, and tapping the
 * consent text opens an info dialog.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager;
import com.dortenor.tapandgo.module.PINInitForPlasticCardActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class PINInitForPlasticCardActivity extends AbstractActivity {
	@InjectView(R.id.checkbox_opt_in)
	CheckBox checkBoxOptIn;
	@InjectView(R.id.editText_pin_init_for_plastic_card_new_pin)
	EditText editTextNewPin;
	@InjectView(R.id.editText_pin_init_for_plastic_card_reenter_pin)
	EditText editTextReEnterPin;
	@InjectView(R.id.button_pin_init_for_plastic_card_submit)
	CustomButton buttonSubmit;
	@InjectView(R.id.button_pin_init_for_plastic_card_reset)
	CustomButton buttonReset;
	@InjectView(R.id.textview_marketing_consent)
	TextView marketingConsentTextview;

	@Inject
	PINInitForPlasticCardActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setActicationFlow(true);
		setContentView(R.layout.activity_pin_init_for_plastic_card);
		super.onCreate(savedInstanceState);
		setActionBarTitle(this.getResources().getString(R.string.activity_pin_init_title));
		
		// A new graph is built on each onCreate from a module that receives this activity, and the
		// manager field is filled by the inject adapter.
		ObjectGraph.create(new PINInitForPlasticCardActivityModule(this)).inject(this);
		
		buttonSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// the entered PIN is padded with "00" before validation
				String newPin = (editTextNewPin.getText().toString())+"00";
				String reEnteredPin = (editTextReEnterPin.getText().toString())+"00";
				// Validation sees the padded strings, so an entry of "123456" is checked as
				// "12345600", which is eight characters.
				if(validatePin(newPin,reEnteredPin))
				{
					// The caller receives the padded string, so "123456" comes back as "12345600".
					returnPinToSourceActivity(newPin);
				}else{
					// validatePin has already shown the matching error dialog, so this only
					// empties both fields for a new attempt.
					clearField();
				}
					
			}});
		
		buttonReset.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				resetEditText();
				
			}});
		marketingConsentTextview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showInfoDialog(getResources().getString(R.string.activity_activation_promo_opt_out_content), null);
			}});
	}
	/**
	 * Does the same work as clearField: both fields are emptied and focus returns to the first
	 * field with the keyboard requested.
	 */
	private void resetEditText()
	{
		editTextNewPin.setText("");
		editTextReEnterPin.setText("");
		setEditTextFocusAndRequestKeyboard(editTextNewPin);
	}
	private void returnPinToSourceActivity(String pin)
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("PIN_INIT_FOR_PC_NEW_PIN_KEY", pin);
		// The caller reads the opt-in state from the same result Intent as the PIN, under its own
		// key.
		returnIntent.putExtra("PIN_INIT_OPT_IN_KEY", checkBoxOptIn.isChecked());
		// RESULT_OK is set only on this path; leaving the screen any other way gives the caller no
		// PIN.
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	/**
	 * Checks run in a fixed order: null, equality, length, then format. The first check that fails
	 * shows its own dialog and returns false. For example, "123456" against "123465" becomes
	 * "12345600" against "12346500" and stops at the equality check.
	 */
	private boolean validatePin(String inputtedNewPin,String inputtedReenterPin)
	{
		if(inputtedNewPin != null)
		{
			// Both strings carry the same "00" suffix, so they are equal exactly when the raw
			// entries are.
			if(inputtedNewPin.equals(inputtedReenterPin))
			{
				if(PINUtilities.validatePinLength(inputtedNewPin))
				{
					if(PINUtilities.validatePinFormat(inputtedNewPin))
					{
						Log.v("testing","PIN validate!");
						return true;
					}else{
						Log.e("testing","PIN format wrong");
						showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
						return false;
					}
				}
				else
				{
					Log.e("testing","PIN length wrong");
					// The length message is formatted with the value 6 as its argument.
					String alertMsg = String.format(this.getString(R.string.activity_pin_init_error_msg_wrong_pin_length),Integer.valueOf(6));
					showErrorDialog(alertMsg, null);
					return false;
				}
			}else{
				Log.e("testing","Two inputted PIN are different");
				showErrorDialog(R.string.activity_pin_init_error_msg_inconsist_pin, null);
				return false;
			}
		}else{
			Log.e("testing","inputted PIN null");
			// This branch uses the overload that takes the general app-error text plus a separate
			// detail string.
			showErrorDialog(getString(R.string.dialog_error_general_app_error), "inputted PIN null", null);
			return false;
		}
	}
	private void clearField()
	{
		editTextNewPin.setText("");
		editTextReEnterPin.setText("");
		setEditTextFocusAndRequestKeyboard(editTextNewPin);
	}
}
