package com.sylatix.impl.android.utils;

import com.sylatix.utils.Date;
import com.sylatix.utils.DateFactory;

import java.util.Calendar;

/**
 * Gives today's date from the device clock, with the year in two digits like a card's expiry date.
 */
public class AndroidDateFactory extends DateFactory {

	@Override
	public Date getTodaysDate() {
		Calendar today = Calendar.getInstance();
		return new Date(today.get(Calendar.YEAR) % 100, today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
	}
}
