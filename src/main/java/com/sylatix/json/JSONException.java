package com.sylatix.json;

/**
 * Thrown when a JSONObject value can't be read, e.g. a missing property or one of another type.
 */
public class JSONException extends Exception {
}
