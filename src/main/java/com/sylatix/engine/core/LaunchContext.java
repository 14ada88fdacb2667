package com.sylatix.engine.core;

import com.sylatix.engine.core.impl.HCIParams;

public class LaunchContext
{
	/**
	 * The type field defaults to 0, which is TYPE_MAIN, not TYPE_UNKNOWN.
	 * MainEngine.initApplication takes no action for TYPE_UNKNOWN or the two masterpass types.
	 */
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_MAIN = 0;
	public static final int TYPE_NFC = 1;
	public static final int TYPE_PAY = 2;
	public static final int TYPE_MAKE_DEFAULT = 3;
	public static final int TYPE_UNMAKE_DEFAULT = 4;
	public static final int TYPE_EXTERNAL_MASTERPASS = 5;
	public static final int TYPE_SCAN_MASTERPASS = 6;

	String POW3Payload;
	HCIParams params;
	int type;
	/**
	 * @return the pOW3Payload
	 */
	public String getPOW3Payload()
	{
		return POW3Payload;
	}
	/**
	 * @param pOW3Payload the pOW3Payload to set
	 */
	public void setPOW3Payload(String pOW3Payload)
	{
		POW3Payload = pOW3Payload;
	}
	/**
	 * @return the params
	 */
	public HCIParams getParams()
	{
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public void setParams(HCIParams params)
	{
		this.params = params;
	}
	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}
}
