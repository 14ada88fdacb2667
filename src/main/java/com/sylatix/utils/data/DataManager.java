package com.sylatix.utils.data;

/**
 * Stores and reads named blocks of data.
 */
public interface DataManager {

	public void storeData(String name, byte[] data);

	/**
	 * The data stored under name, or null when there is none.
	 */
	public byte[] getData(String name);
}
