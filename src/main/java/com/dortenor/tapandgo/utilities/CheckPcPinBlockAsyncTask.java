/*
 * Fetches plastic-card info through the activity manager on a background thread, then sends the
 * result to one of three abstract callbacks that a subclass supplies. A SUCCESS result whose block
 * code matches the pin-block constant goes to onPcPinBlocked, and any other SUCCESS goes to
 * onPcPinNotBlocked. A null result or any other result code goes to onPcPinBlockCheckFail.
 */
package com.dortenor.tapandgo.utilities;

import android.os.AsyncTask;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public abstract class CheckPcPinBlockAsyncTask extends AsyncTask<Void, Void, CardInfoResultV2> {

	AbstractActivityManager activityManager;
	String encrytedCardInfo;

	public CheckPcPinBlockAsyncTask(AbstractActivityManager am, String encrytedCardInfo) {
		super();
		this.activityManager = am;
		this.encrytedCardInfo = encrytedCardInfo;
	}

	@Override
	protected CardInfoResultV2 doInBackground(Void... params) {
		return this.activityManager.callPcGetCardInfoApi(this.encrytedCardInfo);
	}

	@Override
	protected void onPostExecute(CardInfoResultV2 result) {
		super.onPostExecute(result);

		if (result != null) {
			switch (result.getResultCode()) {
			case SUCCESS:
				// check status of the card
				Log.d("testing", "result.getPcCardBlockCode() " + result.getPcCardBlockCode());
				Log.d("testing", "result.getPcCardStatus() " + result.getPcCardStatus());
				// The null check comes first so that equalsIgnoreCase is never called on a missing
				// block code, and a missing code counts as not blocked.
				if (result.getPcCardBlockCode() != null && result.getPcCardBlockCode().equalsIgnoreCase(CardInfoResultV2.PLASTIC_CARD_CARD_BLOCK_CODE_PIN_BLOCK)) {
					onPcPinBlocked();
				} else {
					onPcPinNotBlocked();
				}
				break;
			default: {
				onPcPinBlockCheckFail(result);
				break;
			}
			}
		} else {
			onPcPinBlockCheckFail(null);
		}
	}

	public abstract void onPcPinBlocked();

	public abstract void onPcPinNotBlocked();

	public abstract void onPcPinBlockCheckFail(CardInfoResultV2 result);
}
