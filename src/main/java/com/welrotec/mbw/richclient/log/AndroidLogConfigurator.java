package com.welrotec.mbw.richclient.log;

import android.content.Context;
import android.os.Environment;

import com.welrotec.mbw.richclient.AndroidContextResolver;
import com.welrotec.mbw.richclient.utils.PropertyList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The class is resposible for configure the Loggers, settings,
 * by reading the config file (config/log.config) from the application assets.
 * After the configuration has been done for the first time, the class will
 * not do anything later.
 */

class AndroidLogConfigurator {

	// Configuration has been done flag
	private static boolean isConfigured = false;
	
	
	private static final String FILE_PATH = "config/log.config";
	
	/**
	 * Load the configuration file and configure the Application to use this setting
	 * during its running
	 * @throws LoggerException
	 */

	public static synchronized void configure() throws LoggerException {
		// isConfigured is set only at the very end, so a call that threw is retried by the next
		// configure call.
		if (isConfigured) return;
		
		Context context = AndroidContextResolver.getContext();
		
		if (context == null) {
			throw new LoggerException("Android Context not set, unable to read configuration file.");
		}
				
		// A missing config file leaves the default settings
		InputStream inputStream = null;
		try {
			// A missing asset shows up as an IOException and is treated as no config file, keeping
			// LogConfigurator's defaults.
			inputStream = context.getAssets().open(FILE_PATH);
		}
		catch (IOException e) {
		}
				
		PropertyList propertyList;
		if (inputStream != null) {
			try {
				propertyList = new PropertyList(inputStream);
			}
			catch (IOException e) {
				throw new LoggerException("Failed to read " + FILE_PATH, e);
			}
			finally {
				try {
					inputStream.close();
				}
				catch (IOException e) {
				}
			}
			// Configure the application with the property config got from the config file.
			LogConfigurator.configure(propertyList);
		}
		
		// This runs after the properties are applied so the configured file and flag are used;
		// with no config file the default clears log/file.log.
		if (LogConfigurator.isClearLogOnStartUp()) {
			deleteLogFileIfExsists();
		}

		isConfigured = true;
	}

		
	/**
	 * Deletes the log file if it exists from previous runs.
	 * @throws LoggerException
	 */
	private static void deleteLogFileIfExsists() throws LoggerException {
		
		File f = new File(Environment.getExternalStorageDirectory(),LogConfigurator.getOutputFile());

		if(f.exists()){
			if(f.delete()){
				return;
			}
			// A file that exists but cannot be deleted aborts configure before isConfigured is
			// set.
			throw new LoggerException("Failed to delete log file.");
		}
		
		return;
	}
}
