/*
 * Compares two strings for equality, treating null as unequal to everything, even another null.
 */
package com.dortenor.tapandgo.utilities;

/**
 * Help class for string manipulation.
 */
public class TextUtil {
	

	public static boolean stringEquals(String s1, String s2){
		boolean result = false;
		if(s1 != null && s2 != null){
			if(s1.equals(s2)){
				result = true;
			}
		}
		return result;
		
	}
}
