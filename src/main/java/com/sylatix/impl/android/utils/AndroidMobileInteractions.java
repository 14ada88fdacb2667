/*
 * Looks up the Vibrator on each call and runs it for the PropertiesManager duration, in
 * milliseconds; PropertiesManager must be set first.
 */
package com.sylatix.impl.android.utils;

import android.content.Context;
import android.os.Vibrator;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.utils.MobileInteractions;

/**
 * Vibrates the phone for the configured vibration duration.
 */
public class AndroidMobileInteractions extends MobileInteractions {

	private final Context context;

	public AndroidMobileInteractions(Context context) {
		this.context = context;
	}

	@Override
	public void vibrate() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null; then nothing vibrates.
		if (vibrator != null) {
			vibrator.vibrate(PropertiesManager.getInstance().getVIBRATION_DURATION());
		}
	}
}
