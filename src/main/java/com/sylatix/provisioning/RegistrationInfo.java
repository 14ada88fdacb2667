/*
 * Holds a customer's registration record: a customer reference, a card reference and a
 * registration state enumerated by the four constants 0 to 3, all read and written through plain
 * accessors.
 */
package com.sylatix.provisioning;

public class RegistrationInfo {
	public static final int UNREGISTERED= 0;
	public static final int REGISTRATION_PENDING= 1;
	public static final int REGISTERED= 2;
	public static final int TS_ACCEPTED= 3;

	String customerRef;
	String cardRef;
	/**
	 * A new instance starts at 0, which equals UNREGISTERED; setRegistrationState does not check
	 * its argument.
	 */
	int registrationState;


	public String getCustomerRef() {
		return customerRef;
	}
	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}
	public String getCardRef() {
		return cardRef;
	}
	public void setCardRef(String cardRef) {
		this.cardRef = cardRef;
	}
	/**
	 * @return Returns the registrationState.
	 */
	public int getRegistrationState() {
		return registrationState;
	}
	/**
	 * @param registrationState The registrationState to set.
	 */
	public void setRegistrationState(int registrationState) {
		this.registrationState = registrationState;
	}

}
