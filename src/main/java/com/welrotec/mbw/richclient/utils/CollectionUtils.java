package com.welrotec.mbw.richclient.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Many common utility methods for Collections.
 */
public class CollectionUtils {

	/**
	 * Copies a vector and removes all null elements.
	 *  
	 * @param vector input vector
	 * @return vector with no null elements
	 */
	public static Vector removeNulls(Vector vector) {
		
		// A null vector gives null back, not an empty vector, so callers must check the result.
		if (vector == null) {
			return null;
		}
		
		// A new vector is filled, so the input is never modified. The remaining elements keep
		// their order.
		Vector filter = new Vector();
  		for (int i = 0; i < vector.size(); i++) {
  			if (vector.elementAt(i) != null) {
  				filter.addElement(vector.elementAt(i));
  			}
  		}
  		
  		return filter;
	}
	
	/**
	 * Copies a hashtable.
	 * 
	 * @param hashtable hashtable to copy
	 * @return copy of the hashtable.
	 */
	public static Hashtable copyHashtable(Hashtable hashtable) {
		if (hashtable == null) {
			return null;
		}
		
		// This is a shallow copy: keys and values are shared with the source, and only the table
		// is new. A null table gives null.
		Hashtable clone = new Hashtable();
		Enumeration keysEnum = hashtable.keys();
		Object key = null;
		while (keysEnum.hasMoreElements()) {
			key = keysEnum.nextElement();
			clone.put(key, hashtable.get(key));
		}
		
		return clone;
	}

}
