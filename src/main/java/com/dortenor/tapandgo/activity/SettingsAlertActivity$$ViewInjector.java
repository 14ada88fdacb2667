/*
 * ButterKnife view binding for SettingsAlertActivity: inject finds six views in the source by id
 * and assigns them to the activity's fields, and reset clears them.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * The mapping class binds the activity and id.
 */
public class SettingsAlertActivity$$ViewInjector {

	/**
	 * findRequiredView fails when an id is not found in source, and the quoted field name goes
	 * into that error message; each result is cast to the field's widget type.
	 */
	public static void inject(final ButterKnife.Finder finder, final SettingsAlertActivity target, Object source) {
		target.notificationAlertCheckBox = (Switch) finder.findRequiredView(source, R.id.radioButton_setting_alert_notification, "field 'notificationAlertCheckBox'");
		target.thresholdAmountEditText = (EditText) finder.findRequiredView(source, R.id.edittext_send_above_amount, "field 'thresholdAmountEditText'");
		target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
		target.okButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
		target.chineseAlertRadioButton = (RadioButton) finder.findRequiredView(source, R.id.radio_alert_language_zh, "field 'chineseAlertRadioButton'");
		target.englishAlertRadioButton = (RadioButton) finder.findRequiredView(source, R.id.radio_alert_language_en, "field 'englishAlertRadioButton'");
	}

	/**
	 * Nulling every field releases the activity's references to its views, so they must be
	 * injected again before use.
	 */
	public static void reset(SettingsAlertActivity target) {
		target.notificationAlertCheckBox = null;
		target.thresholdAmountEditText = null;
		target.cancelButton = null;
		target.okButton = null;
		target.chineseAlertRadioButton = null;
		target.englishAlertRadioButton = null;
	}
}
