package com.sylatix.impl.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.io.File;
import java.io.IOException;

public class AndroidSecurityManager {

	static AndroidSecurityManager INSTANCE = new AndroidSecurityManager();

	Logger logger = LoggerFactory.getInstance().getLogger(this);

	public void performSecurityChecks(Context context) throws DeviceRootedException, LockDisabledException, ADBEnabledException {

		
		
		
		// If debug mode is enabled, ignore all security checks
		if(PropertiesManager.getInstance().isDEBUG_MODE()) {
			
			return;
			
			
		}
		
		// Verifies if the device is rooted
		checkIfDeviceIsRooted(context);

		// Logs the lock pattern settings of the device.
		checkIfdeviceHasLock(context);

		// Verifies if the ADB is enabled. 
		checkIfdeviceAdbEnabled(context); 


	}

	
	////////////////////////////////////////////////////////////////////////////////////
	//																				  //
	//									  Getters									  //
	//																				  //
	////////////////////////////////////////////////////////////////////////////////////

	public static AndroidSecurityManager getInstance() {

		return INSTANCE;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//																				  //
	//									 Checks										  //
	//																				  //
	////////////////////////////////////////////////////////////////////////////////////

	
	/*
	 * Checks if the device is rooted. The build tags are checked for test-keys instead of release-keys, then
	 * the "su" command is tried, and if that fails the presence of /system/app/Superuser.apk is checked.
	 */
	public void checkIfDeviceIsRooted(Context context)  throws DeviceRootedException {

		if(isPhoneRooted()) {

			throw new DeviceRootedException();

		} 
		
		
		logger.i("device not rooted");
		
	}
	
	
	/*
	 * Reads the lock pattern settings of the device and logs them. Only the lock pattern settings are read here;
	 * PIN and password locks are not detected.
	 */
	public void checkIfdeviceHasLock(Context context) throws LockDisabledException {

		
		boolean block_pattern_enabled;
		boolean block_pattern_tactile_feedback_enabled; 
		boolean block_pattern_pattern_visible;
		
		block_pattern_enabled = Settings.System.getInt( context.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, 0) == 1;
		block_pattern_tactile_feedback_enabled = Settings.System.getInt(context.getContentResolver(),Settings.System.LOCK_PATTERN_TACTILE_FEEDBACK_ENABLED, 0) == 1;
		block_pattern_pattern_visible = Settings.System.getInt(context.getContentResolver(), Settings.System.LOCK_PATTERN_VISIBLE, 0) == 1;
		
		logger.i("block_pattern_enabled: " + block_pattern_enabled);
		logger.i("block_pattern_tactile_feedback_enabled: " + block_pattern_tactile_feedback_enabled);
		logger.i("block_pattern_pattern_visible: " + block_pattern_pattern_visible);
		
		
	}
	
	
	/*
	 * Checks if the ADB is enabled and throws if it is.
	 */
	public static void checkIfdeviceAdbEnabled(Context context) throws ADBEnabledException {
		
		boolean adbenabled;
		adbenabled = Settings.System.getInt( context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;

		if(adbenabled) {

			throw new ADBEnabledException();

		} 
		

		
	}
	

	
	

	/*
	 * performs the rooting checks
	 */
	private static boolean isPhoneRooted() {
		// get from build info
		String buildTags = android.os.Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		try {
			// try executing commands
			Runtime.getRuntime().exec("su");

			return true;

		} catch (IOException e) {

		
			Log.i("AndroidSecurityManager", "Fail to check the android execution context");
			
			
			try {
				
			// check if /system/app/Superuser.apk is present
			File file = new File("/system/app/Superuser.apk");
				if (file.exists()) {

					return true;

				}

			} catch (Throwable e2) {
				
				Log.i("AndroidSecurityManager", "Fail to check if superuser.apk exists");
			}

		}

		return false;
	}

}
