/*
 * Shows a fixed partner screen with a terms-and-conditions button and a cancel button, and keeps
 * the screen on and brightened while in the foreground. onCreate injects the manager through
 * Dagger and wires up the buttons. onResume takes a wake lock and raises window brightness to a
 * fixed level. onPause releases the lock and restores the earlier brightness, unless it was
 * changed meanwhile.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager;
import com.dortenor.tapandgo.module.PartnersCocaColaActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class PartnersCocaColaActivity extends AbstractMPPActivity {
	/**
	 * Brightness set in onResume; onPause compares against it to decide whether to restore.
	 */
	private static final float MAX_BRIGHTNESS_VALUE = 0.75f;
	@Inject
	PartnersCocaColaActivityManager manager;
	@InjectView(R.id.button_partner_coca_cola_tnc_info)
	Button buttonTncInfo;
	@InjectView(R.id.button_partner_coca_cola_cancel)
	CustomButton buttonCancel;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Replaced by the window's real value on the first onResume.
	 */
	private float originalBrightness = 0.5f;
	WindowManager.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_partners_coca_cola);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.activity_partners_coca_cola_store));
		ObjectGraph objectGraph = ObjectGraph.create(new PartnersCocaColaActivityModule(this));
		objectGraph.inject(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Kept so later brightness changes edit and re-apply the window's own attributes.
		layoutParams = this.getWindow().getAttributes();
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttonTncInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTnCInfoDialog();
			}
		});

	}

	/**
	 * Show info dialog
	 */
	private void showTnCInfoDialog() {
		showInfoDialog(R.string.activity_partners_coca_cola_tnc, R.string.activity_partners_coca_cola_tnc_content, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		// Must come before setBrightness; otherwise the saved value would be 0.75 and onPause
		// would put back 0.75 instead of the earlier level.
		saveBrightness();
		setBrightness(MAX_BRIGHTNESS_VALUE);
		Log.d("testing", "MPPPersoActivity onResume");
		Log.d("testing", "MPPPersoActivity onResume, isFinishing(): " + ((Activity) thisContext).isFinishing());
	}

	@Override
	protected void onPause() {
		releaseWakeLock();
		// Restores only while the value is still 0.75, so any other brightness set meanwhile stays
		// in place.
		if (getBrightness() == MAX_BRIGHTNESS_VALUE) {
			setBrightness(originalBrightness);
		}
		super.onPause();
		Log.d("testing", "MPPPersoActivity onPause");
		Log.d("testing", "MPPPersoActivity onPause, isFinishing(): " + ((Activity) thisContext).isFinishing());
	}

	private void saveBrightness() {
		originalBrightness = layoutParams.screenBrightness;
	}

	private void setBrightness(float brightness) {
		layoutParams.screenBrightness = brightness;
		// The window applies the new value only once the attributes are set again.
		getWindow().setAttributes(layoutParams);
	}

	private float getBrightness() {
		return layoutParams.screenBrightness;
	}

	/**
	 * Acquires a partial wake lock, created on first use. The lock is held
	 * while the activity is in foreground.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			// lazy loading:
			// first call, create wakeLock:
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps only the CPU awake. The screen stays on through
			// FLAG_KEEP_SCREEN_ON, set in onCreate.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
		}
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	/**
	 * Release the wake lock.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			// lazy loading: call release
			// only when wakeLock is not null:
			wakeLock.release();
		}
	}
}
