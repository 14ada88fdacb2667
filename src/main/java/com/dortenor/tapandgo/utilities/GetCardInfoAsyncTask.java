package com.dortenor.tapandgo.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardInfoImplPC;
import com.dortenor.tapandgo.card.CardInfoImplVC;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.model.MPPCardData;

/**
 * Reads the identity of the card in use off the UI thread and reports it through exactly one of
 * the two callbacks. A plastic card is the serial number and masked PAN stored when it was paired;
 * a SIM card is the IMSI, ICCID and the masked PAN read from the payment applet, so the SE must be
 * connected first.
 */
public abstract class GetCardInfoAsyncTask extends AsyncTask<Void, Void, CardInfo> {

	private Context context;
	private CardMode cardMode;
	private MPPController mppController;

	/**
	 * The manager is the calling screen's; reading the card needs none of its calls.
	 */
	public GetCardInfoAsyncTask(Context context, AbstractActivityManager manager, CardMode cardMode, MPPController mppController) {
		super();
		this.context = context;
		this.cardMode = cardMode;
		this.mppController = mppController;
	}

	@Override
	protected CardInfo doInBackground(Void... params) {
		if (cardMode == CardMode.PLASTIC_CARD) {
			String sn = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context,
					PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);
			String maskedPan = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context,
					PlasticCardInfoStorageUtilities.PlasticCardInfo.MASKED_PAN);
			if (sn == null || maskedPan == null) {
				Log.e("testing", "GetCardInfoAsyncTask, no paired plastic card");
				return null;
			}
			return new CardInfoImplPC(sn, maskedPan);
		}

		MPPCardData cardData = mppController.getCardDetail(false);
		if (cardData == null || cardData.getMaskedPAN() == null) {
			Log.e("testing", "GetCardInfoAsyncTask, cannot read the card on the SIM");
			return null;
		}
		return new CardInfoImplVC(CommonUtilities.getIMSI(context), CommonUtilities.getICCID(context), cardData.getMaskedPAN());
	}

	@Override
	protected void onPostExecute(CardInfo cardInfo) {
		super.onPostExecute(cardInfo);
		if (cardInfo != null) {
			getCardInfoSuccess(cardInfo);
		} else if (cardMode == CardMode.PLASTIC_CARD) {
			getCardInfoFail(context.getString(R.string.dialog_error_general_app_error));
		} else {
			getCardInfoFail(context.getString(R.string.dialog_error_general_se_error_mpp));
		}
	}

	public abstract void getCardInfoSuccess(CardInfo cardInfo);

	public abstract void getCardInfoFail(String errorMsg);
}
