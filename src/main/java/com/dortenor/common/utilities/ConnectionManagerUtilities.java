package com.dortenor.common.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is connected through.
 */
public class ConnectionManagerUtilities {

	/**
	 * True when the active network is a connected mobile data network; null when the system
	 * gives no connectivity service.
	 */
	public static Boolean isUsingMobileData(Context context) {
		return isActiveNetworkOfType(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * True when the active network is a connected Wi-Fi network; null when the system gives no
	 * connectivity service.
	 */
	public static Boolean isUsingWifi(Context context) {
		return isActiveNetworkOfType(context, ConnectivityManager.TYPE_WIFI);
	}

	private static Boolean isActiveNetworkOfType(Context context, int type) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return null;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
	}
}
