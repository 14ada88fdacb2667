/*
 * Checks a scanned bill barcode for one of four appIds. isValidAccount cuts the barcode at fixed
 * positions into a bill type, a 12-character account number and a 2-character check value, then
 * picks a branch by appId. Each branch requires the bill type to be in its own list. Two branches
 * add a zero-padding check and a mod 10 check on the middle of the account for certain bill types.
 * Every accepting branch ends with a mod 97 comparison. All members are static and no mutable
 * state is shared.
 */
package com.dortenor.tapandgo.activity.billpayment;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;

public class BillPaymentHelper {
    public static final String KEY_BILL_TYPE = "KEY_BILL_TYPE";
    public static final String KEY_BILL_TYPE_LIST = "KEY_BILL_TYPE_LIST";
    public static final String KEY_BILL_TYPE_LIST_SIZE= "KEY_BILL_TYPE_LIST_SIZE";

    public static final String KEY_BILL = "KEY_BILL";

    private static final String[] MERCHANT_CODE_1010_CSL = {
            "002"
    };

    private static final String[] MERCHANT_CODE_HKT_FIXED_LINE = {
            "001"
    };

    private static final String[] MERCHANT_CODE_NETVIGATOR_NOW_TV = {
            "001"
    };

    //-- 1010/CSL
    private static final String[] BILL_TYPE_1010_CSL = {
            "32","75","77"

    };

    //-- HKT-FIXED LINE
    private static final String[] BILL_TYPE_HKT_FIXED_LINE = {
            "40","42","43","46","51","52","53","54","55","56"
    };

    //-- NETVIGATOR/NOW
    private static final String[] BILL_TYPE_NETVIGATOR_NOW_TV = {
            "62"
    };

    //-- BILL PAYMENT TEST
    private static final String[] BILL_TYPE_BILL_PAYMENT_TEST = {
            "32","75","77"
    };

    //-- 1010/CSL bill types that also need the mod 10 check
    private static final String[] BILL_TYPE_1010_CSL_ADDITIONAL_CHECKING = {
            "75","77"

    };


    //-- BILL PAYMENT TEST bill types that also need the mod 10 check
    private static final String[] BILL_TYPE_BILL_PAYMENT_TEST_ADDITIONAL_CHECKING = {
            "75","77"
    };

    /**
     * True only for bill types "75" and "77", whose account numbers carry an inner mod 10 digit;
     * "32" and null give false because isContainElement compares with equals.
     */
    public static boolean is8DigitBill(String billType) {
        return isContainElement(BILL_TYPE_1010_CSL_ADDITIONAL_CHECKING, billType);
    }

    /**
     * Returns true only if the barcode has at least 19 characters, its account section is all
     * ASCII digits, the bill type is in the appId's list and the check values match; any other
     * appId returns false. appId is dereferenced once the length check passes, so it must be
     * non-null there, and characters after index 18 are ignored.
     */
    public static boolean isValidAccount(String appId, String barcodeValue){
        if (StringUtilities.isNullOrTrimmedEmpty(barcodeValue)) {
            Log.e("testing", "BillPaymentHelper, isValidAccount, invalid barcode format, barcodeValue = " + barcodeValue);
            return false;
        } else if (barcodeValue.length() >= 19){
            Log.d("testing", "BillPaymentHelper, isValidAccount, barcode value " + barcodeValue);

            // Fixed layout: indexes 0-2 are a three-character prefix, 3-4 the bill type, 5-16 the
            // 12-character account number and 17-18 the two check characters; the length check
            // guarantees every substring below is in range. Example: "0027500123456740014" gives
            // bill type "75", account "001234567400" and check "14".
            String BILL_TYPE_INDEX = "3";
            String ACCOUNT_NUMBER_INDEX_START = "5";
            String ACCOUNT_NUMBER_INDEX_END = "17";

            String CHECKDIGIT_INDEX_START = "17";
            String CHECKDIGIT_INDEX_END = "19";

            int BILL_TYPE_START = Integer.parseInt(BILL_TYPE_INDEX);
            int BILL_TYPE_END = BILL_TYPE_START + 2;

            int ACCOUNT_NUMBER_START = Integer.parseInt(ACCOUNT_NUMBER_INDEX_START);
            int ACCOUNT_NUMBER_END = Integer.parseInt(ACCOUNT_NUMBER_INDEX_END);

            int CHECK_DIGIT_START = Integer.parseInt(CHECKDIGIT_INDEX_START);
            int CHECK_DIGIT_END = Integer.parseInt(CHECKDIGIT_INDEX_END);

            final String MERCHANT_MERCHANT_CODE = barcodeValue.substring(0, 3);
            final String BILL_TYPE = barcodeValue.substring(BILL_TYPE_START, BILL_TYPE_END);
            final String ACCOUNT_NUMBER = barcodeValue.substring(ACCOUNT_NUMBER_START, ACCOUNT_NUMBER_END);
            final String CHECK_DIGIT = barcodeValue.substring(CHECK_DIGIT_START, CHECK_DIGIT_END);

            Log.e("testing", "BillPaymentHelper, isValidAccount, billType = " + BILL_TYPE);
            Log.e("testing", "BillPaymentHelper, isValidAccount, accountNumber = " + ACCOUNT_NUMBER);
            Log.e("testing", "BillPaymentHelper, isValidAccount, checkDigit = " + CHECK_DIGIT);

            //-- account number must consist of digits only
            if (ACCOUNT_NUMBER.matches("^[0-9]+$")){
                // The branch is chosen by appId alone. The digit-only test above keeps
                // Integer.parseInt in both generators from throwing NumberFormatException.
                if (appId.equals("4813976140")) {
                    Log.e("testing", "BillPaymentHelper, isValidAccount, appId equals MERCHANT_1010_CSL");
                    if (!isContainElement(BILL_TYPE_1010_CSL, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper,  isValidAccount, bill type !isContainElement BILL_TYPE_1010_CSL");
                        return false;
                    }
                    // For "75" and "77" the account must have the shape 00 + seven digits + mod 10
                    // digit + 00. Other listed types such as "32" go straight to the mod 97 check.
                    if (isContainElement(BILL_TYPE_1010_CSL_ADDITIONAL_CHECKING, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  bill type isContainElement BILL_TYPE_1010_CSL_ADDITIONAL_CHECKING");
                        if (!ACCOUNT_NUMBER.substring(0, 2).equals("00") || !ACCOUNT_NUMBER.substring(10, 12).equals("00")) {
                            Log.e("testing", "BillPaymentHelper, isValidAccount,  bill type isContainElement not start and end with 00");
                            return false;
                        }

                        // Characters 2..9 of the account are split into a 7-digit payload and its
                        // trailing mod 10 digit; "001234567400" gives "12345674", which is payload
                        // "1234567" and check "4".
                        String mode10AccountNumberWithCheckDigit = ACCOUNT_NUMBER.substring(2, 10);

                        String mode10CheckDigit = mode10AccountNumberWithCheckDigit.substring(mode10AccountNumberWithCheckDigit.length() - 1, mode10AccountNumberWithCheckDigit.length());
                        String mode10AccountNumber = mode10AccountNumberWithCheckDigit.substring(0, mode10AccountNumberWithCheckDigit.length() - 1);

                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10AccountNumberWithCheckDigit = " + mode10AccountNumberWithCheckDigit);
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10CheckDigit = " + mode10CheckDigit);
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10AccountNumber = " + mode10AccountNumber);

                        //-- first generate mod 10 checkdigit
                        if (!mode10CheckDigit.equals(generateMod10CheckDigit(mode10AccountNumber))) {
                            Log.e("testing", "BillPaymentHelper, isValidAccount,  generateMod10CheckDigit invalid");
                            return false;
                        }
                    }

                    //-- second generate mod 97 checkdigit
                    Log.e("testing","BillPaymentHelper, isValidAccount,  generateMod97CheckDigit(accountNumber)) = " + generateMod97CheckDigit(ACCOUNT_NUMBER));

                    // The whole 12-digit account, zero padding included, must match the
                    // 2-character check; "001234567400" produces "14", so the example barcode
                    // passes.
                    return CHECK_DIGIT.equals(generateMod97CheckDigit(ACCOUNT_NUMBER));
                } else if (appId.equals("418557064")) {
                    Log.e("testing", "BillPaymentHelper, isValidAccount, appId equals MERCHANT_BILL_PAYMENT_TEST");
                    if (!isContainElement(BILL_TYPE_BILL_PAYMENT_TEST, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper,  isValidAccount, bill type !isContainElement BILL_TYPE_BILL_PAYMENT_TEST");
                        return false;
                    }

                    // Same rules as the appId 4813976140 branch, applied to this branch's own
                    // lists, which hold the same bill types.
                    if (isContainElement(BILL_TYPE_BILL_PAYMENT_TEST_ADDITIONAL_CHECKING, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  bill type isContainElement BILL_TYPE_BILL_PAYMENT_TEST_ADDITIONAL_CHECKING");
                        if (!ACCOUNT_NUMBER.substring(0, 2).equals("00") || !ACCOUNT_NUMBER.substring(10, 12).equals("00")) {
                            Log.e("testing", "BillPaymentHelper, isValidAccount,  bill type isContainElement not start and end with 00");
                            return false;
                        }

                        String mode10AccountNumberWithCheckDigit = ACCOUNT_NUMBER.substring(2, 10);

                        String mode10CheckDigit = mode10AccountNumberWithCheckDigit.substring(mode10AccountNumberWithCheckDigit.length() - 1, mode10AccountNumberWithCheckDigit.length());
                        String mode10AccountNumber = mode10AccountNumberWithCheckDigit.substring(0, mode10AccountNumberWithCheckDigit.length() - 1);

                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10AccountNumberWithCheckDigit = " + mode10AccountNumberWithCheckDigit);
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10CheckDigit = " + mode10CheckDigit);
                        Log.e("testing", "BillPaymentHelper, isValidAccount,  mode10AccountNumber = " + mode10AccountNumber);

                        //-- first generate mod 10 checkdigit
                        if (!mode10CheckDigit.equals(generateMod10CheckDigit(mode10AccountNumber))) {
                            Log.e("testing", "BillPaymentHelper, isValidAccount,  generateMod10CheckDigit invalid");
                            return false;
                        }
                    }

                    //-- second generate mod 97 checkdigit
                    Log.e("testing","BillPaymentHelper, isValidAccount,  generateMod97CheckDigit(accountNumber)) = " + generateMod97CheckDigit(ACCOUNT_NUMBER));

                    return CHECK_DIGIT.equals(generateMod97CheckDigit(ACCOUNT_NUMBER));

                } else if (appId.equals("5982833503")) {
                    // This branch and the next have no zero-padding or mod 10 step: only list
                    // membership and the mod 97 comparison.
                    if (!isContainElement(BILL_TYPE_HKT_FIXED_LINE, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper, invalid bill type");
                        return false;
                    }

                    return CHECK_DIGIT.equals(generateMod97CheckDigit(ACCOUNT_NUMBER));
                } else if (appId.equals("4911376181")) {
                    if (!isContainElement(BILL_TYPE_NETVIGATOR_NOW_TV, BILL_TYPE)) {
                        Log.e("testing", "BillPaymentHelper, invalid bill type");
                        return false;
                    }

                    return CHECK_DIGIT.equals(generateMod97CheckDigit(ACCOUNT_NUMBER));
                } else {
                    Log.e("testing", "BillPaymentHelper, unknown app id");
                    return false;
                }
            } else {
                Log.e("testing", "BillPaymentHelper, isValidAccount, failed to parse account number");
                return false;
            }
        } else {
            Log.e("testing", "BillPaymentHelper, isValidAccount, invalid barcode format, barcodeValue = " + barcodeValue);
            return false;
        }
    }

    /**
     * Linear scan that calls equals on each array entry, so a null element argument returns false
     * rather than throwing.
     */
    private static boolean isContainElement(String[] elements, String element)
    {
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i].equals(element))
            {
                return true;
            }
        }
        return false;
    }

    //-- Generate mod 97 check digit
    private static String generateMod97CheckDigit(String accountNumber){
        // Builds a weighted digit sum with weight 12 - index (12 down to 1 for a 12-digit
        // account), then returns 97 minus the sum mod 97, giving 1..97, zero-padded to two
        // characters. Examples: "000000000001" sums to 1, and 97 - 1 gives "96"; a sum of 90 gives
        // "07"; a sum divisible by 97 gives "97".
        int checkDigit=0;

        for (int index = 0; index < accountNumber.length(); index++){
            int indexEnd = index + 1;
            String numberString = accountNumber.substring(index, indexEnd);
            int number = Integer.parseInt(numberString);
            int weight = 12 - index;
            checkDigit = checkDigit + ( weight * number) ;
        }

        int modN = checkDigit % 97;
        checkDigit = 97 - modN;

        if (checkDigit >= 10) {
            return "" + checkDigit;
        }else
            return "0" + checkDigit;
    }

    //-- Generate mod 10 check digit
    private static String generateMod10CheckDigit(String accountNumber){

        // Weights run 2,1,2,1,... from the left because (index + 1) % 2 + 1 alternates. A
        // two-digit product is folded into its digit sum, and the result is what raises the total
        // to the next multiple of 10. Example "1234567": 2+2+6+4+(10→1)+6+(14→5) = 26, so the
        // digit is 4.
        int checkDigit=0;

        for (int index = 0; index < accountNumber.length(); index++){
            int indexEnd = index + 1;

            String numberString = accountNumber.substring(index, indexEnd);
            int number = Integer.parseInt(numberString);

            int weight  = (indexEnd % 2) + 1;
            int value = number * weight;
            value = (value/10) + (value % 10);
            checkDigit += value;

        }

        // The outer % 10 turns a total already divisible by 10 into 0 instead of 10, so the result
        // is always one character.
        checkDigit = ((10 - (checkDigit % 10)) % 10);

        return "" + checkDigit;
    }

}
