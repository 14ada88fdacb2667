package com.sylatix.utils;

/**
 * A calendar day as the card writes its expiry date: year in two digits (e.g. 25), month 1-12,
 * day 1-31.
 */
public class Date {

	private final int year;
	private final int month;
	private final int day;

	public Date(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
