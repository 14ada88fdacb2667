/*
 * Sends the app's version number to the version-check API on a background thread and returns its
 * result. The version is worked out once, in the constructor, from the client version name. The
 * string constants name change levels that callers can compare against.
 */
package com.dortenor.tapandgo.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.dortenor.tapandgo.api.CheckVersionAPI;
import com.dortenor.tapandgo.api.model.CheckVersionResult;

public abstract class CheckVersionAsyncTask extends AsyncTask<Void, Void, CheckVersionResult> {

	public static final String APP_VERSION_CHANGE_LEVEL_NO_CHANGE = "NA";
	public static final String APP_VERSION_CHANGE_LEVEL_MINOR_UPDATE = "LY";
	public static final String APP_VERSION_CHANGE_LEVEL_SMALL_UPDATE = "LZ";
	public static final String APP_VERSION_CHANGE_LEVEL_FORCE_UPDATE = "LX";

	private Context context;
	private String curVersion;

	public CheckVersionAsyncTask(Context context) {
		this.context = context;
		curVersion = extractVersionNumberFromVersionName(CommonUtilities.getClientCurrentVersion(context));
	}

	@Override
	protected CheckVersionResult doInBackground(Void... params) {
		CheckVersionAPI checkVersionApi = new CheckVersionAPI(curVersion);
		return checkVersionApi.callAPI(context);
	}

	/**
	 * Keeps the text before the first underscore only when splitting gives more than one piece, so
	 * "2.3.1_beta" gives "2.3.1". A name with no underscore is returned whole. So is "2.3_",
	 * because its split drops the trailing empty piece and leaves one element. A null name gives
	 * null.
	 */
	private String extractVersionNumberFromVersionName(String versionInName) {
		String versionCode = null;

		if (versionInName != null) {

			if (versionInName.contains("_")) {
				String[] versionNumStrArray = versionInName.split("_");
				if (versionNumStrArray != null && versionNumStrArray.length > 1) {
					versionCode = versionNumStrArray[0];
				} else {
					versionCode = versionInName;
				}
			} else {
				versionCode = versionInName;
			}
		}

		return versionCode;
	}
}
