package com.sylatix.payment;

import java.util.Currency;

/**
 * Maps the ISO 4217 numeric currency codes found in transaction data to currency symbols.
 */
public class CurrencyTable {

	private CurrencyTable() {
	}

	/**
	 * The code is the two BCD bytes of an EMV currency code, so 0x0840 is 840 (US dollar). Returns
	 * null for a code that is not BCD or not a known currency.
	 */
	public static String getCurrency(short bcdCode) {
		int numericCode;
		try {
			numericCode = Integer.parseInt(String.format("%04X", bcdCode & 0xFFFF));
		} catch (NumberFormatException e) {
			return null;
		}
		for (Currency currency : Currency.getAvailableCurrencies()) {
			if (currency.getNumericCode() == numericCode) {
				return currency.getSymbol();
			}
		}
		return null;
	}
}
