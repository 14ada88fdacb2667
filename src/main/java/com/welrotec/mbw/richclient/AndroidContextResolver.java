/*
 * Holds one process-wide Android Context in a static field; getContext returns null until
 * setContext runs.
 */
package com.welrotec.mbw.richclient;

import android.content.Context;

public final class AndroidContextResolver {

	private static Context context;
	
	private AndroidContextResolver() {
	}
	
	public static Context getContext() {
		return context;
	}


	public static void setContext(Context context) {
		AndroidContextResolver.context = context;
	}
	
}
