package com.sylatix.utils;

/**
 * Gives today's date; set when the platform is configured.
 */
public abstract class DateFactory {

	static DateFactory Instance;

	public static DateFactory getInstance() {
		return Instance;
	}

	public static void setInstance(DateFactory factory) {
		Instance = factory;
	}

	/**
	 * Today, with the year in two digits like the card's expiry date it is compared with.
	 */
	public abstract Date getTodaysDate();
}
