/*
 * Holds string codes for an event, bill payment and merchants; CommonUtilities reads its mask
 * character and phone prefix lists through this interface via AbstractConstants.
 */
package com.dortenor.tapandgo.utilities;

public interface Constants extends AbstractConstants{
	String EVENT_CODE_WINE_AND_DINE = "1";
	
	String MERCHANT_BILL_PAYMENT_TEST = "418557064";
	String BILL_PAYMENT_APP_ID = "0208300879";
	String TOP_UP_CASH_MERCHANT_ID = "5450537003350";
	
	String MERCHANT_1010_CSL = "4813976140";
	String MERCHANT_NETVIGATOR_NOW_TV = "4911376181";
	String MERCHANT_HKT_FIXED_LINE = "5982833503";
}
