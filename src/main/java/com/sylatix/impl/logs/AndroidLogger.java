/*
 * Sends messages to Android's Log under a tag built from a given name or the object's class name,
 * plus the version from LoggerFactory, gated by the logs setting of PropertiesManager.
 */
package com.sylatix.impl.logs;

import android.util.Log;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

public class AndroidLogger implements Logger {

	String tag;
	
	public AndroidLogger(String tag) { this.tag = tag+"[v"+LoggerFactory.getVersion()+"]"; }
	public AndroidLogger(Object object) { 
		if(object == null) {
			tag = "com.sylatix.logger"; 
		} else { 
			this.tag = object.getClass().getName();
		}
		
		this.tag += "[v"+LoggerFactory.getVersion()+"]";
	}
	
	@Override
	public void i(String message) {	
		// i also logs when no PropertiesManager instance exists yet, while e and d call isLogs on
		// the instance directly.
		if(PropertiesManager.getInstance() == null || PropertiesManager.getInstance().isLogs())
		Log.i(""+tag, message);
	}

	@Override
	public void e(String message) {
		if(!PropertiesManager.getInstance().isLogs()) return;
		Log.e(tag, message);
	}

	@Override
	public void d(String message) {
		if(!PropertiesManager.getInstance().isLogs()) return;
		Log.d(tag, "["+tag+"]: "+message);
	}

}
