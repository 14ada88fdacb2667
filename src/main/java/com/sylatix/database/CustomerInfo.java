package com.sylatix.database;

public class CustomerInfo
{
	/**
	 * Values for status. A new object has status 0, which is UNREGISTERED.
	 */
	public static final int UNREGISTERED = 0;
	public static final int REGISTRATION_PENDING = 1;
	public static final int REGISTERED = 2;

	String temporaryPassword;
	int status;
	/**
	 * The reference numbers start as empty strings. temporaryPassword and msisdn start as null.
	 */
	String cardRefNum = "";
	String custRefNum = "";
	String msisdn;

	/**
	 * @return the temporaryPassword
	 */
	public String getTemporaryPassword()
	{
		return temporaryPassword;
	}
	/**
	 * @param temporaryPassword the temporaryPassword to set
	 */
	public void setTemporaryPassword(String temporaryPassword)
	{
		this.temporaryPassword = temporaryPassword;
	}
	/**
	 * @return the status
	 */
	public int getStatus()
	{
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}
	/**
	 * @return the cardRefNum
	 */
	public String getCardRefNum()
	{
		return cardRefNum;
	}
	/**
	 * @param cardRefNum the cardRefNum to set
	 */
	public void setCardRefNum(String cardRefNum)
	{
		this.cardRefNum = cardRefNum;
	}
	/**
	 * @return the custRefNum
	 */
	public String getCustRefNum()
	{
		return custRefNum;
	}
	/**
	 * @param custRefNum the custRefNum to set
	 */
	public void setCustRefNum(String custRefNum)
	{
		this.custRefNum = custRefNum;
	}
}
