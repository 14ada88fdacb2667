/*
 * Screen that holds the user until the MSISDN is updated. Back is swallowed, so the only way out
 * is the update button, which opens SettingsUpdateMsisdnActivity for a result. When that result
 * comes back as RESULT_OK under this screen's request code, the screen passes RESULT_OK to its own
 * caller and closes.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.module.ForceUpdateMsisdnActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class ForceUpdateMsisdnActivity extends AbstractActivity {
	
	/**
	 * Ties the result seen in onActivityResult to the launch in goToChangeMsisdnActivity.
	 */
	private static final int FORCE_UPDATE_MSISDN_REQUEST_CODE = 9002;

	@Inject
	ForceUpdateMsisdnActivityManager manager;
	
	@InjectView(R.id.button_update)
	CustomButton updateButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// initViews later uses updateButton, so the layout must be in place before it runs.
		setContentView(R.layout.activity_force_update_msisdn);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.activity_force_update_msisdn_title));
        
		// Injection
		ObjectGraph.create(new ForceUpdateMsisdnActivityModule(this)).inject(this);
		
		setTitle(R.string.activity_force_update_msisdn_title);
		initViews();
	}
	
	private void initViews() {
		updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToChangeMsisdnActivity();
			}
		});
	}
	
	/**
	 * Left empty so the back key cannot dismiss this screen without an update.
	 */
	@Override
    public void onBackPressed() { }
	
	private void goToChangeMsisdnActivity() {
		Intent changeMsisdnIntent = new Intent(thisContext, SettingsUpdateMsisdnActivity.class);
		startActivityForResult(changeMsisdnIntent, FORCE_UPDATE_MSISDN_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other outcome, such as a cancel, leaves this screen open, so the user must try
		// again.
		if (requestCode == FORCE_UPDATE_MSISDN_REQUEST_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
