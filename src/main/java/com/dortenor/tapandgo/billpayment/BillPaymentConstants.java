package com.dortenor.tapandgo.billpayment;

/**
 * Fixed field widths, in characters, for the bill payment QR code. The total must equal their sum:
 * 3+15+14+2+10+18+20+3+3 = 88. Update it whenever a width changes.
 */
public class BillPaymentConstants {
        // Total length of the fields below
        public static final int QRCODE_SUM_LENGEL = 88 ;

        // Merchant code
        public static final int LENGEL_MERCHANT_CODE = 3 ;
        // Phone number
        public static final int LENGEL_PHONE_NUM = 15 ;
        // Account number
        public static final int LENGEL_ACCOUNT_NUM = 14 ;
        // Bill type
        public static final int LENGEL_BILL_TYPE = 2 ;
        // Amount
        public static final int LENGEL_AMOUNT = 10 ;
        // Invoice reference
        public static final int LENGEL_INVOICE_REFERENCE = 18 ;
        // Description
        public static final int LENGEL_DESCRIPTION = 20 ;
        // Current page number
        public static final int LENGEL_PAGE_NUM = 3 ;
        // Total page number
        public static final int LENGEL_TOTAL_PAGE_NUM = 3 ;
}
