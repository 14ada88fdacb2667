/*
 * Splits a scanned bill-payment QR string into the fixed-width fields of a QrCodeValue.
 * isValidString checks that the string is at least as long as the seven required fields together.
 * buildQrCodeValue must be called only after that check: it cuts those fields in order from offset
 * 0, then two optional three-character page fields if enough text remains, and finally calls
 * selectAppId on the result.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.mtbillpayment.model.QrCodeValue;

public class MtBillPaymentHelper {


    /**
     * the lengh of each region
     */
    public static int LENGHT_MERCHANT_CODE = 3;
    public static int LENGHT_BILL_TYPE = 2;
    public static int LENGHT_ACCOUNT_NUMBER = 15;
    public static int LENGHT_AMOUNT = 10;
    public static int LENGHT_PHONE_NUMBER = 15;
    public static int LENGHT_DESCRIPTION = 20;
    public static int LENGHT_INVOICE_REFERENCE = 18;
    public static int LENGHT_PAGE_NUMBER = 3;
    public static int LENGHT_TOTAL_PAGE_NUMBER = 3;
    /**
     * Computed once when the class initialises, from the seven required widths only:
     * 3+2+15+10+15+20+18 = 83. The two page fields are not counted.
     */
    public static int SUM_LENGHT = LENGHT_MERCHANT_CODE + LENGHT_BILL_TYPE + LENGHT_ACCOUNT_NUMBER +
            LENGHT_AMOUNT + LENGHT_PHONE_NUMBER + LENGHT_DESCRIPTION + LENGHT_INVOICE_REFERENCE ;



    public static boolean isValidString(String rawValue) {
        if (rawValue == null) {
            return false;
        }
        // An 83-character string passes and an 82-character one fails. Any extra text is read as
        // page fields or ignored.
        if (rawValue.length() >= SUM_LENGHT) {
            return true;
        }
        return false;
    }

    /**
     * before build QrCodeValue, please make sure call isValidString()
     * it will divide the rawValue into fixed-length regions.
     */
    public static QrCodeValue buildQrCodeValue(String rawValue) {
        QrCodeValue qrCodeValue = new QrCodeValue();

        // Keeps the whole raw text alongside the parsed fields.
        qrCodeValue.setQrCode(new String(rawValue));

        int rawValueLength = rawValue.length();
        int startPoint = 0;
        // Each guard tests the total length against that field's width alone, not the running
        // offset. After isValidString the length is at least 83, larger than any width, so all
        // seven fields are taken, at offsets 0, 3, 5, 20, 30, 45 and 65. A shorter string would
        // make substring throw StringIndexOutOfBoundsException.
        if (rawValueLength > LENGHT_MERCHANT_CODE) {
            qrCodeValue.setMerchantCode(rawValue.substring(startPoint, startPoint + LENGHT_MERCHANT_CODE));
            startPoint += LENGHT_MERCHANT_CODE;
        }

        if (rawValueLength > LENGHT_BILL_TYPE) {
            qrCodeValue.setBillType(rawValue.substring(startPoint, startPoint + LENGHT_BILL_TYPE));
            startPoint += LENGHT_BILL_TYPE;
        }

        if (rawValueLength > LENGHT_ACCOUNT_NUMBER) {
            qrCodeValue.setAccountNumber(rawValue.substring(startPoint, startPoint + LENGHT_ACCOUNT_NUMBER));
            startPoint += LENGHT_ACCOUNT_NUMBER;
        }

        if (rawValueLength > LENGHT_AMOUNT) {
            qrCodeValue.setAmount(rawValue.substring(startPoint, startPoint + LENGHT_AMOUNT));
            startPoint += LENGHT_AMOUNT;
        }

        if (rawValueLength > LENGHT_PHONE_NUMBER) {
            qrCodeValue.setPhoneNumber(rawValue.substring(startPoint, startPoint + LENGHT_PHONE_NUMBER));
            startPoint += LENGHT_PHONE_NUMBER;
        }

        if (rawValueLength > LENGHT_DESCRIPTION) {
            qrCodeValue.setDescription(rawValue.substring(startPoint, startPoint + LENGHT_DESCRIPTION));
            startPoint += LENGHT_DESCRIPTION;
        }

        if (rawValueLength > LENGHT_INVOICE_REFERENCE) {
            qrCodeValue.setInvoiceReference(rawValue.substring(startPoint, startPoint + LENGHT_INVOICE_REFERENCE));
            startPoint += LENGHT_INVOICE_REFERENCE;
        }

        // These two guards do use the running offset, so the page number needs at least 86
        // characters and the total page number at least 89. With less text they stay unset.
        if (rawValueLength >= startPoint + LENGHT_PAGE_NUMBER) {
            qrCodeValue.setPageNumber(rawValue.substring(startPoint, startPoint + LENGHT_PAGE_NUMBER));
            startPoint += LENGHT_PAGE_NUMBER;

        }
        if (rawValueLength >= startPoint + LENGHT_TOTAL_PAGE_NUMBER) {
            qrCodeValue.setTitlePageNumber(rawValue.substring(startPoint, startPoint + LENGHT_TOTAL_PAGE_NUMBER));
            startPoint += LENGHT_TOTAL_PAGE_NUMBER;
        }

        // Runs after every field is set, so it sees the parsed values.
        qrCodeValue.selectAppId();

        Log.d("testing","QR result :"+qrCodeValue.toString());

        return qrCodeValue;
    }

    /**
     * Checks only for null and inspects no field of the value.
     */
    public static boolean isValidValue(QrCodeValue qrCodeValue) {
        if (qrCodeValue == null) {
            return false;
        }
        return true;
    }
}
