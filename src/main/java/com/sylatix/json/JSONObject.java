package com.sylatix.json;

/**
 * A common interface to JSON objects that allows agnostic manipulation of JSON
 * content.
 * 
 */
public interface JSONObject {

	/**
	 * Returns the String value of this JSON object.
	 * 
	 * @return the String value of this JSON object.
	 */
	String toString();

	/**
	 * Inserts a String into this JSON with the given property name and string
	 * value.
	 * 
	 * @param property
	 *            the property name.
	 * @param value
	 *            the string value.
	 */
	void put(String property, String value);

	/**
	 * Inserts an int into this JSON with the given property name and int value.
	 * 
	 * @param property
	 *            the property name.
	 * @param value
	 *            the int value.
	 */
	void putInt(String property, int value);

	/**
	 * Inserts the given JSON into this JSON with the given property name.
	 * 
	 * @param property
	 *            the property name.
	 * @param value
	 *            the JSONObject value.
	 */
	void putJson(String property, JSONObject value);

	/**
	 * Retrieves a String from this JSON with the given property name.
	 * 
	 * @param property
	 *            the property name.
	 * @return a String from this JSON with the given property name.
	 * @throws JSONException
	 *             if any exception occurs.
	 */
	String getString(String property) throws JSONException;

	/**
	 * Retrieves an int from this JSON with the given property name.
	 * 
	 * @param property
	 *            the property name.
	 * @return an int from this JSON with the given property name.
	 */
	int getInt(String property);

	/**
	 * Retrieves a boolean from this JSON with the given property name.
	 * 
	 * @param property
	 *            the property name.
	 * @return a boolean from this JSON with the given property name.
	 * @throws JSONException
	 *             if any exception occurs.
	 */
	boolean getBoolean(String property) throws JSONException;

	/**
	 * Retrieves a JSONObject from this JSON with the given property name.
	 * 
	 * @param property
	 *            the property name.
	 * @return a JSONObject from this JSON with the given property name.
	 * @throws JSONException
	 *             if any exception occurs.
	 */
	JSONObject getJSONObject(String property) throws JSONException;

	/**
	 * Returns whether or not a property exists with the given name.
	 * 
	 * @param property
	 *            the property name.
	 * @return whether or not a property exists with the given name.
	 */
	boolean has(String property);

	/**
	 * Gets the property value as String if possible.
	 * 
	 * @return the property value as String if possible.
	 */
	String getAsString();
}
