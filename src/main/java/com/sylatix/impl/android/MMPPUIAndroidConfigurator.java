/*
 * Installs Android implementations into the shared factories and services through their static
 * setInstance methods, so the platform-neutral code that reaches them through those holders runs
 * on Android. After one log message, the method makes ten setInstance calls in a fixed order, each
 * with a newly built object.
 */
package com.sylatix.impl.android;

import android.content.Context;
import android.util.Log;

import com.sylatix.database.DBAdapter;
import com.sylatix.impl.android.database.AndroidDBAdapter;
import com.sylatix.impl.android.provisioning.AndroidDeviceManager;
import com.sylatix.impl.android.task.AndroidThreadedExecutorFactory;
import com.sylatix.impl.android.timers.AndroidTimerFactory;
import com.sylatix.impl.android.utils.AndroidDateFactory;
import com.sylatix.impl.android.utils.AndroidListFactory;
import com.sylatix.impl.android.utils.AndroidMobileInteractions;
import com.sylatix.impl.logs.AndroidLoggerFactory;
import com.sylatix.impl.network.AndroidHttpClientManagerFactory;
import com.sylatix.impl.network.AndroidHttpConnectionRequestFactory;
import com.sylatix.network.HttpClientManagerFactory;
import com.sylatix.network.HttpConnectionRequestFactory;
import com.sylatix.provisioning.DeviceManager;
import com.sylatix.task.ThreadedExecutorFactory;
import com.sylatix.timers.TimerFactory;
import com.sylatix.utils.DateFactory;
import com.sylatix.utils.ListFactory;
import com.sylatix.utils.MobileInteractions;
import com.sylatix.utils.logs.LoggerFactory;

public class MMPPUIAndroidConfigurator {
	
	public static void configure(Context context)
	{
		Log.i("MMPPUIAndroidConfigurator", "Initializing factories");
		
		LoggerFactory.setInstance(new AndroidLoggerFactory());
		DateFactory.setInstance(new AndroidDateFactory());
		TimerFactory.setInstance(new AndroidTimerFactory());
		ListFactory.setInstance(new AndroidListFactory());
		// The implementations for mobile interactions, device management and the database receive
		// the Context passed to configure, so the caller must supply a valid one.
		MobileInteractions.setInstance(new AndroidMobileInteractions(context));
		DeviceManager.setInstance(new AndroidDeviceManager(context));
		// Building AndroidDBAdapter opens the SQLite database at once, so the first configure call
		// on a fresh install also creates the tables.
		DBAdapter.setInstance(new AndroidDBAdapter(context));
		HttpConnectionRequestFactory.setInstance(new AndroidHttpConnectionRequestFactory());
		HttpClientManagerFactory.setInstance(new AndroidHttpClientManagerFactory());
		ThreadedExecutorFactory.setInstance(new AndroidThreadedExecutorFactory());
	}

}
