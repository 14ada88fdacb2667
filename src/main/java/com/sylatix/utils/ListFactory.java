package com.sylatix.utils;

import java.util.List;

/**
 * Gives new empty lists; set when the platform is configured.
 */
public abstract class ListFactory {

	static ListFactory Instance;

	public static ListFactory getInstance() {
		return Instance;
	}

	public static void setInstance(ListFactory factory) {
		Instance = factory;
	}

	public abstract List getList();
}
