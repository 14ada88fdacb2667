package com.sylatix.resources;

/**
 * Gives the texts of the wallet's messages by their number, e.g. 400 and 401 for the title and
 * text of a retry error and 600 for a security error.
 */
public abstract class ResourcesManager {

	static ResourcesManager Instance;

	public static ResourcesManager getInstance() {
		return Instance;
	}

	public abstract String getString(int id);
}
