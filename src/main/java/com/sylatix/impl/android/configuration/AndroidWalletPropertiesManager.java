/*
 * Loads wallet settings from a raw Android resource in Java properties format and passes each
 * value to an inherited PropertiesManager setter while the object is built. The applet
 * identifiers, default secure element, log switch and PPSE mode are read directly. Debug mode and
 * MasterPass are each read inside their own try block, so an absent key leaves that setting as the
 * superclass left it.
 */
package com.sylatix.impl.android.configuration;

import android.content.Context;

import com.sylatix.configuration.PropertiesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
* Implementation of the Android Wallet Properties Manager class.
*
*/
public class AndroidWalletPropertiesManager extends PropertiesManager {

	////////////////////////////////////////////////////////////////////////////////////
	//                                                                                //
	//                            Constructor                                         //
	//                                                                                //
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Init the settings.
	 */
	public AndroidWalletPropertiesManager(Context context, int resourceID) {
		super();

		// Input stream.
		try (InputStream configurationStream = context.getResources().openRawResource(resourceID)) {

			// Properties file.
			Properties settingsProperties = new Properties();
			// Load stream content into properties file.
			settingsProperties.load(configurationStream);

			setCM_AID(settingsProperties.getProperty("cm_aid"));
			setCRSAvailable(settingsProperties.getProperty("crs_available").equalsIgnoreCase("true"));
			// crs_aid is read only when crs_available equals "true" in any case. Otherwise CRS_AID
			// keeps the value the superclass constructor gave it.
			if(isCRSAvailable())
				setCRS_AID(settingsProperties.getProperty("crs_aid"));
			setPPSE_AID(settingsProperties.getProperty("ppse_aid"));

			setDEFAULT_SE(settingsProperties.getProperty("default_se"));
			// Logging is enabled only by the exact value "1"; "true" or "yes" turn it off.
			setLogs(settingsProperties.getProperty("logs").equalsIgnoreCase("1"));

			// 0 = internal PPSE mode, 1 = external PPSE mode
			if(settingsProperties.getProperty("ppse_mode").equalsIgnoreCase("internal"))
				setPPSE_MODE_IN_EXT(0);
			else
				setPPSE_MODE_IN_EXT(1);


			// With no debug_mode key, getProperty returns null and the call below throws; the
			// empty catch keeps the previous value. AndroidSecurityManager skips all of its device
			// checks when this flag is set.
			try {
				setDEBUG_MODE(settingsProperties.getProperty("debug_mode").equalsIgnoreCase("1"));
			} catch (Exception e) {

			}

			try {
				setMasterPassEnabled(settingsProperties.getProperty("masterpass_enabled").equalsIgnoreCase("true"));
			} catch (Exception e) {

			}





		} catch (IOException e) {
		}
	}
}
