/*
 * Gives a new empty raw ArrayList on each call, so callers never share a list.
 */
package com.sylatix.impl.android.utils;

import com.sylatix.utils.ListFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives new empty ArrayLists.
 */
public class AndroidListFactory extends ListFactory {

	@Override
	public List getList() {
		return new ArrayList();
	}
}
