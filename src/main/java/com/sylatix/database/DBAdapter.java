package com.sylatix.database;

import com.sylatix.engine.core.Service;

/**
 * The local database of card services. The implementation depends on the platform.
 */
public abstract class DBAdapter {

	/**
	 * Null until setInstance runs.
	 */
	private static DBAdapter instance;

	public static DBAdapter getInstance() {
		return instance;
	}

	public static void setInstance(DBAdapter adapter) {
		instance = adapter;
	}

	/**
	 * Inserts the service when it was never saved, otherwise updates its row.
	 */
	public abstract void saveService(Service service);

	/**
	 * The service stored for the AID; a new one is saved and returned when there is none.
	 */
	public abstract Service getServiceWithAID(String aid);

	public abstract void close();
}
