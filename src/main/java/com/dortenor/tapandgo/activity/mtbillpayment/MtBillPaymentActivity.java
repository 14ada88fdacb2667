/*
 * Relays between screens: it starts the QR scan screen from onCreate, and when the scan succeeds
 * it forwards the result to the PIN entry screen and closes itself. The scanned QrCodeValue
 * travels as a Serializable extra under QR_CODE_RESULTE_VALUE, both back from the scanner and on
 * to the PIN screen.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;

public class MtBillPaymentActivity extends AbstractActivity {

    public final static String QR_CODE_RESULTE_VALUE = "QR_CODE_RESUTE_VALUE";
    /**
     * Matched in onActivityResult to tell the scanner's result apart from other requests.
     */
    private static final int QR_CODE_SCAN_REQUEST_CODE = 2001;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goToQrCodeScan();
    }

    /**
     * go to the QR Code Scan page
     */
    private void goToQrCodeScan() {
        Intent intent = new Intent(thisContext, MtBillPaymentQrScanActivity.class);
        startActivityForResult(intent, QR_CODE_SCAN_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result without data, or any result code other than OK or CANCELED, is ignored, and
        // this activity then stays open.
        if (requestCode == QR_CODE_SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The cast assumes the scanner put a QrCodeValue under this key. If the extra
                    // is absent, a null value is forwarded.
                    QrCodeValue qrCodeValue = (QrCodeValue) data.getSerializableExtra(QR_CODE_RESULTE_VALUE);
                    intentToMtBillpaymentInterPINActivity(qrCodeValue);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The scanner sets RESULT_CANCELED on back, so leaving the scan also closes this
                // screen.
                finish();
            }
        }
    }

    /**
     * go to the input PIN page
     */
    private void intentToMtBillpaymentInterPINActivity(QrCodeValue qrCodeValue) {
        Intent intent = new Intent(thisContext, MtBillPaymentEnterPINActivity.class);
        intent.putExtra(QR_CODE_RESULTE_VALUE, qrCodeValue);
        startActivity(intent);
        // Finishing right after the start removes this screen from the back stack, so going back
        // from the PIN screen doesn't land here.
        finish();
    }
}
