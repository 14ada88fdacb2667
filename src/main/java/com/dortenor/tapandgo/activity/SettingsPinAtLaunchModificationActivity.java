/*
 * Screen that stores the pin-at-launch choice passed in its launching intent, once a successful
 * PIN check comes back under request code 4006, and then reports the outcome. onCreate fills the
 * controller and manager through a Dagger object graph and hands the request code to the parent
 * through setRequestCode. onActivityResult either closes the screen on failure or calls
 * getIntentExtra. getIntentExtra writes the flag to preferences and shows a dialog whose button
 * sets the result and finishes.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager;
import com.dortenor.tapandgo.module.SettingsPinAtLaunchModificationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class SettingsPinAtLaunchModificationActivity extends AbstractPINActivity {

	/**
	 * Intent extra key for the requested on/off value; getIntentExtra reads it.
	 */
	public static final String IS_PIN_AT_LAUNCH_ENABLE = "IS_PIN_AT_LAUNCH_ENABLE";
	/**
	 * Request code that onActivityResult matches; onCreate passes it to the parent.
	 */
	private final int SETTINGS_PIN_AT_LAUNCH_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE = 4006;

	
	@Inject 
	MPPControllerImpl mppController;
	@Inject 
	SettingsPinAtLaunchModificationActivityManager manager;
	
	
	private Boolean isPinAtLaunchEnabled;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // Builds a graph from this screen's module and fills its @Inject fields, including those
	    // of AbstractPINActivity through the adapter's supertype binding.
	    ObjectGraph og = ObjectGraph.create(new SettingsPinAtLaunchModificationActivityModule(this));
	    og.inject(this);
	    
	    // Zero turns off window animations for this screen.
	    getWindow().setWindowAnimations(0);
	    setRequestCode(SETTINGS_PIN_AT_LAUNCH_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE);
	}
	
	private void getIntentExtra() {
		// The launching intent must carry an extras bundle because getExtras() is dereferenced
		// directly; an absent key reads as false.
		this.isPinAtLaunchEnabled = getIntent().getExtras().getBoolean(IS_PIN_AT_LAUNCH_ENABLE);
        
        // The flag is saved under PIN_AT_LAUNCH_KEY first, and only a successful save can lead to
        // setPinAtLaunch and RESULT_OK.
        if (PreferenceUtilities.saveBooleanToPref(thisContext, "PIN_AT_LAUNCH_KEY", isPinAtLaunchEnabled)) {
        	// save preference success
        	showErrorDialog(R.string.activity_setting_pin_at_launch_settings_result_success_msg, "SettingsPinAtLaunchModificationActivity, save pref successfully", new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				setResult(RESULT_OK);
    				// setPinAtLaunch runs only once the user taps the success dialog, after the
    				// preference has already been written.
    				setPinAtLaunch(isPinAtLaunchEnabled);
    				SettingsPinAtLaunchModificationActivity.this.finish();
    			}
    		});
        	
        	
        	
        } else {
        	// save preference fail
        	showErrorDialog(R.string.dialog_error_general_api_default_error, "SettingsPinAtLaunchModificationActivity, fail to save pref", new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// On a failed save the caller gets RESULT_CANCELED and setPinAtLaunch is never
    				// called.
    				setResult(RESULT_CANCELED);
    				SettingsPinAtLaunchModificationActivity.this.finish();
    			}
    		});
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Only code 4006 is handled; any other request code gets nothing beyond the parent's
	    // handling.
	    switch (requestCode) {
        	case SETTINGS_PIN_AT_LAUNCH_MODIFICATION_ACTIVITY_VALIDATE_REQ_CODE:
        		if (resultCode == RESULT_OK) {
	            Log.d("testing", "SettingsPinAtLaunchModificationActivity, onActivityResult, PIN validate success");
	            getIntentExtra();
        		} else {
        			Log.e("testing", "SettingsPinAtLaunchModificationActivity, onActivityResult, PIN validate fail");
        			// A failed check closes the screen without calling setResult, so the caller
        			// sees Android's default RESULT_CANCELED and nothing is saved.
        			SettingsPinAtLaunchModificationActivity.this.finish();
        		}
        		break;
	    }
	}
	
	/**
	 * A no-op override, so any title passed to this screen is ignored.
	 */
	@Override
	protected void setActionBarTitle(String title) {
		
	}

}
