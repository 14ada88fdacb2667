/*
 * Opens another app by package name, and falls back to that app's store page when it is not
 * installed or has no launch entry.
 */
package com.dortenor.tapandgo.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Utilities used for start application from this one.
 */
public class StartAppUtils {

	public static void launchapp(Context context, String packageName) {

	    // An installed app without a launch intent also goes to the store, because
	    // getLaunchIntentForPackage returns null for packages without a launcher activity.
	    if (isAppInstalled(context, packageName)) {
	        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
	        if (i != null) {
	            context.startActivity(i);
	        } else {
	            goToMarket(context, packageName);
	        }
	    } else {
	        goToMarket(context, packageName);
	    }
	}

	public static boolean isAppInstalled(Context context, String packageName) {

	  boolean installed;

	  try {
	     // Flags 0 asks only for basic package info; NameNotFoundException is the not-installed
	     // signal.
	     context.getPackageManager().getPackageInfo(packageName, 0);
	     installed = true;
	  } catch (PackageManager.NameNotFoundException e) {
	     e.printStackTrace();
	     installed = false;
	  }

	  return installed;
	}

	public static void goToMarket(Context context, String packageName) {
	    Uri uri = Uri.parse("market://details?id=" + packageName);
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    // If no app handles market: links, the exception is caught and the call does nothing.
	    try {
	        context.startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	        e.printStackTrace();
	    }
	}
}
