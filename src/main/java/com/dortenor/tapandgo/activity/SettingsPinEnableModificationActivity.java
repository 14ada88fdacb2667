/*
 * Screen with no content view that applies the choice passed in IS_PIN_ENABLE. onCreate injects
 * dependencies, reads the extra and connects to the secure element. serviceConnected gives the
 * controller the application and engine, then calls enablePin or disablePin through the manager
 * and finishes with RESULT_OK once that call returns.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager;
import com.dortenor.tapandgo.module.SettingsPinEnableModificationActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * To set the "enablePin" / "disablePin"
 */
public class SettingsPinEnableModificationActivity extends AbstractMPPActivity {

	/**
	 * Extra key shared with SettingsPinEnableActivity, which sends the requested state and later
	 * returns the new status under it.
	 */
	public static final String IS_PIN_ENABLE = "IS_PIN_ENABLE";

	@Inject
	MPPControllerImpl mppController;
	
	@Inject
	SettingsPinEnableModificationActivityManager manager;
	
	private boolean isPinEnable; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
	    ObjectGraph og = ObjectGraph.create(new SettingsPinEnableModificationActivityModule(this));
	    og.inject(this);
	    
	    // Read before connectToSE so isPinEnable is set when serviceConnected uses it; the intent
	    // must carry an extras bundle.
	    getIntentExtra();
	    getWindow().setWindowAnimations(0);
	    
	    connectToSE();
	}

	
	private void getIntentExtra() {
		this.isPinEnable = getIntent().getExtras().getBoolean(IS_PIN_ENABLE);
	}
	
	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		
		mppController.setMPPApplication(getMPPApplication());
		// The controller must hold both the application and the engine before the manager calls
		// below use it.
		mppController.setMPPEngine(getMPPEngine());
		
		dismissProgressDialog();
		
		modifyDefaultCard(isPinEnable);
	}


	@Override
	protected void setActionBarTitle(String title) {
		
	}
	
	/**
	 * "enablePin" / "disablePin"
	 */
	private void modifyDefaultCard(boolean isPinEnable) {
		// true calls enablePin and false calls disablePin; either way RESULT_OK follows without
		// checking any outcome.
		if (isPinEnable) {
			manager.enablePin(mppController);
		} else {
			manager.disablePin(mppController);
		}
		
		// success
		setResult(RESULT_OK);
		finish();
	}
}
