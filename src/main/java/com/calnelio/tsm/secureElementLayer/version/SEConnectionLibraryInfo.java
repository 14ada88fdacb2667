package com.calnelio.tsm.secureElementLayer.version;

/**
 * Class to handle Connection library version number.
 */
public class SEConnectionLibraryInfo {
public static final String SE_LIBRARY_VERSION="1.0";
/**
 * Returns the fixed library version string, always SE_LIBRARY_VERSION.
 */
public static String getVersion()
{
	return SE_LIBRARY_VERSION;
}
}
