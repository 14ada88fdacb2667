/*
 * Connects the activity's annotated view fields to views in an inflated layout and clears them
 * again. inject looks up each of the seven ids in source through the finder and casts the view to
 * the field's type. findRequiredView fails when an id is absent, and its last argument names the
 * field in that failure. reset sets the same seven fields to null, so the activity stops
 * referencing views it no longer shows.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PINChangeForPlasticCardActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity target, Object source)
	{
		// Each cast must match the view's actual type in the layout, or a ClassCastException is
		// thrown here.
		target.editTextOldPin = (EditText) finder.findRequiredView(
			source, R.id.editText_pin_change_old_pin, "field 'editTextOldPin'");
		target.editTextNewPin = (EditText) finder.findRequiredView(
			source, R.id.editText_pin_change_new_pin, "field 'editTextNewPin'");
		target.editTextRetypePin = (EditText) finder.findRequiredView(
			source, R.id.editText_pin_change_retype_pin, "field 'editTextRetypePin'");
		target.errorMsgHeader = (LinearLayout) finder.findRequiredView(
			source, R.id.header, "field 'errorMsgHeader'");
		target.textViewErrorMsg = (TextView) finder.findRequiredView(
			source, R.id.textView_pin_change_error_msg, "field 'textViewErrorMsg'");
		target.buttonSubmit = (CustomButton) finder.findRequiredView(
			source, R.id.button_pin_change_submit, "field 'buttonSubmit'");
		target.buttonCancel = (CustomButton) finder.findRequiredView(
			source, R.id.button_pin_change_cancel, "field 'buttonCancel'");
	}

	public static void reset(com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity target)
	{
		target.editTextOldPin = null;
		target.editTextNewPin = null;
		target.editTextRetypePin = null;
		target.errorMsgHeader = null;
		target.textViewErrorMsg = null;
		target.buttonSubmit = null;
		target.buttonCancel = null;
	}
}
