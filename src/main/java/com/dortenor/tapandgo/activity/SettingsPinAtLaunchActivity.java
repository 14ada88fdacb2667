/*
 * Lets the user switch the PIN-at-launch setting on or off and hands a real change to a
 * confirmation screen. onCreate injects the manager, reads the stored preference (false if it was
 * never set), keeps it as isDefault, and shows it on the switch and the title text. OK compares
 * the switch with isDefault. If they differ, it starts SettingsPinAtLaunchModificationActivity
 * with the new value; otherwise it just goes back. This screen does not write the preference. It
 * finishes only when the modification screen returns RESULT_OK, and otherwise the user's choice
 * stays on the switch.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager;
import com.dortenor.tapandgo.module.SettingsPinAtLaunchActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class SettingsPinAtLaunchActivity extends AbstractActivity {
	@Inject SettingsPinAtLaunchActivityManager manager;
	
	private boolean isPinAtLaunchEnabled = false;
	private boolean isDefault;
	
	@InjectView(R.id.activity_setting_pin_at_launch)
	Switch pinAtLaunchSwitch;
	@InjectView(R.id.ui_btn_positive)
	CustomButton okButton;
	@InjectView(R.id.ui_btn_negative)
	CustomButton cancelButton ;
	@InjectView(R.id.tv_lock_title)
	TextView tvLockTitle;
	
	//request code
	private final int SETTING_PIN_AT_LAUNCH_GO_TO_MODIFY_REQ_CODE = 4007;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings_pin_at_launch);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.activity_setting_pin_at_launch_title));
		
		ObjectGraph.create(new SettingsPinAtLaunchActivityModule(SettingsPinAtLaunchActivity.this)).inject(SettingsPinAtLaunchActivity.this);
		isPinAtLaunchEnabled = PreferenceUtilities.getBooleanFromPref(thisContext, "PIN_AT_LAUNCH_KEY", false);	
		// This snapshot of the stored value is what isPreferenceChanged compares against, even
		// after the switch moves.
		isDefault = isPinAtLaunchEnabled;
		initButtonView();
	}
	
	private void initButtonView(){
		pinAtLaunchSwitch.setChecked(isPinAtLaunchEnabled);
		updateLockTitle(isPinAtLaunchEnabled);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isPreferenceChanged()){
					Intent intent = new Intent(SettingsPinAtLaunchActivity.this, SettingsPinAtLaunchModificationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// The modification screen receives the value the user wants, not the stored
					// one.
					intent.putExtra("IS_PIN_AT_LAUNCH_ENABLE", pinAtLaunchSwitch.isChecked());
					startActivityForResult(intent, SETTING_PIN_AT_LAUNCH_GO_TO_MODIFY_REQ_CODE);
				} else {
					onBackPressed();
				}
			}
		});
		
		// The listener keeps the title text matched to the switch while the user toggles it.
		pinAtLaunchSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateLockTitle(isChecked);
			}
		});
	}
	
	private boolean isPreferenceChanged(){
		// For example, with a stored value of false and the switch turned on this returns true.
		// Turning the switch on and back off returns false, so OK just goes back.
		return isDefault != pinAtLaunchSwitch.isChecked();
	}
	
	private void updateLockTitle(boolean isChecked) {
		if( isChecked)
			tvLockTitle.setText(getResources().getString(R.string.activity_setting_pin_at_launch_on_text));
		else
			tvLockTitle.setText(getResources().getString(R.string.activity_setting_pin_at_launch_off_text));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SETTING_PIN_AT_LAUNCH_GO_TO_MODIFY_REQ_CODE:
			// Any other result leaves this screen open with the switch unchanged, so the user can
			// retry or cancel.
			if(resultCode == Activity.RESULT_OK)
				finish();
			break;

		default:
			break;
		}
		
	}
			
}
