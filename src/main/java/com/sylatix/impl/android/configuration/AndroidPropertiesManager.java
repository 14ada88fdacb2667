package com.sylatix.impl.android.configuration;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties of the payment application, read from a raw properties resource. The secure element
 * settings (AIDs of the CRS, PPSE and card manager, default secure element, PPSE mode, logs, debug
 * and MasterPass flags) are read by AndroidWalletPropertiesManager; the payment application's own
 * settings are read here.
 */
public class AndroidPropertiesManager extends AndroidWalletPropertiesManager {

	public AndroidPropertiesManager(Context context, int resourceID) {
		super(context, resourceID);

		Properties settingsProperties = new Properties();
		try {
			InputStream configurationStream = context.getResources().openRawResource(resourceID);
			try {
				settingsProperties.load(configurationStream);
			} finally {
				configurationStream.close();
			}
		} catch (IOException e) {
			// An unreadable resource leaves the defaults: null AID, zero numbers, false flags.
		}

		setAID(settingsProperties.getProperty(KEY_AID));
		setALWAYS_ENTER_PIN(isTrue(settingsProperties, KEY_ALWAYS_ENTER_PIN));
		setAEPM_STATUS_USED(isTrue(settingsProperties, KEY_GET_STATUS_FORMAT));
		setUse_short_aid(isTrue(settingsProperties, KEY_USE_SHORT_AID));
		setCREDENSE_NXP_PPSE(isTrue(settingsProperties, KEY_CREDENSE_NXP_PPSE));
		setVIBRATION_DURATION(toInt(settingsProperties, KEY_VIBRATION_DURATION));
		setMAX_NAME_LENGTH(toInt(settingsProperties, KEY_MAX_NAME_LENGTH));
		setMIN_PIN_LENGTH(toInt(settingsProperties, KEY_MIN_PIN_LENGTH));
		setTIMEOUT_FOR_COUNTER_RESET(toInt(settingsProperties, KEY_TIMEOUT_FOR_COUNTER_RESET));
	}

	private static boolean isTrue(Properties properties, String key) {
		return "true".equalsIgnoreCase(properties.getProperty(key, "false").trim());
	}

	private static int toInt(Properties properties, String key) {
		return Integer.parseInt(properties.getProperty(key, "0").trim());
	}
}
