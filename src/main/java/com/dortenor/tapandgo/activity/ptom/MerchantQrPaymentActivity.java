/*
 * Starts a QR scan as soon as it is created and routes the scanned code to the right payment
 * screen, never showing a screen of its own. The scanner returns its text under
 * QR_PAYMENT_ACTIVITY_QRCODE_KEY, and `onActivityResult` parses it as a Uri. `isInputAmountQr`
 * decides between the custom-amount screen and the in-app payment screen. Both paths finish this
 * activity after starting the next one.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mUtilities;

public class MerchantQrPaymentActivity extends AbstractActivity {

    public static final String PARAM_ENTER_CUSTOM_VALUE = "INPUTAMT";

	/**
	 * Only matches results from the scan started in `goToQrCodeScan`; results with other request
	 * codes are ignored here.
	 */
	private static final int QR_CODE_SCAN_REQUEST_CODE = 2001;

	public static final String QR_PAYMENT_ACTIVITY_QRCODE_KEY = "QR_PAYMENT_ACTIVITY_QRCODE_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		goToQrCodeScan();
	}
	
	private void goToQrCodeScan() {
		Intent intent = new Intent(thisContext, MerchantQrScanPaymentActivity.class);
		startActivityForResult(intent, QR_CODE_SCAN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QR_CODE_SCAN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The scanned string is parsed into a Uri and checked for the INPUTAMT
					// initiator. A result of OK with no data intent does nothing, leaving this
					// activity open.
					if (isInputAmountQr(Uri.parse(data.getStringExtra(QR_PAYMENT_ACTIVITY_QRCODE_KEY)))){
						intentToMerchantPaymentCustomAmountActivity(Uri.parse(data.getStringExtra(QR_PAYMENT_ACTIVITY_QRCODE_KEY)));
					} else{
						intentToMerchantPaymentInAppActivity(Uri.parse(data.getStringExtra(QR_PAYMENT_ACTIVITY_QRCODE_KEY)));
					}
					
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Cancelling the scan closes this activity as well, since it has nothing else to
				// show.
				finish();
			}
		}
	}
	
	// /////////////////////////////////////////////////////////////////
	// PRIVATE METHODS //
	// /////////////////////////////////////////////////////////////////

	private void intentToMerchantPaymentInAppActivity(Uri data){
		Intent intent = new Intent(thisContext, MerchantPaymentInAppActivity.class);
		intent.setData(data);
		// Tags the launch as coming from a QR scan; the custom-amount path sends the same tag.
		intent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");
		startActivity(intent);
		finish();
	}

    private void intentToMerchantPaymentCustomAmountActivity(Uri data){
        Intent intent = new Intent(thisContext, MerchantPaymentCustomAmountActivity.class);
        intent.setData(data);
        intent.putExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY", "QR_PAYMENT");
        startActivity(intent);
        finish();
    }
    /**
     * True only when the Uri parses to a request whose pay initiator text equals "INPUTAMT"; an
     * unparseable code or a missing initiator gives false.
     */
    private boolean isInputAmountQr(Uri data){
        P2mPaymentReq request = P2mUtilities.getRequestFromUri(data);

        return ((request != null)
                && (request.getPayInitiator() != null)
                && (request.getPayInitiator().toString().equals(PARAM_ENTER_CUSTOM_VALUE)));

    }
}
