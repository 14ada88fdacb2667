/*
 * Mutable carrier for one provisioning notification. It holds an integer event code, normally one
 * of the constants below, plus optional payload fields: an info text, a list of services,
 * registration details and a registration URL. Which fields are filled depends on the event, and
 * all are set and read through plain accessors.
 */
package com.sylatix.provisioning;

import java.util.List;

public class ProvisioningEvent {
	/**
	 * setEventID accepts any int, and nothing checks that the value matches one of these
	 * constants.
	 */
	public static final int EVENT_CREDENTIALS_NEEDED = 60;
	public static final int EVENT_USER_REGISTERED_AND_NFCSERVICES_LIST_AVAILABLE = 41;
	public static final int EVENT_USER_REGISTERED = 40;
	public static final int EVENT_APPLICATION_LIST_AVAILABLE = 60;
	public static final int EVENT_APPLICATION_INSTALLED = 20;
	public static final int EVENT_SERVICE_REGISTRATION_URL_RECEIVED = 42;

	public static final int EVENT_PACKAGE_INSTALLED = 21;

	public static final int EVENT_CARDLET_INSTANCIATED = 22;
	public static final int EVENT_CARDLET_PERSONALIZED = 23;

	public static final int EVENT_APPLICATION_UNINSTALLED = 30;
	public static final int EVENT_DISPLAY_MESSAGE = 90;
	public static final int EVENT_PROCESS_CANCELED = 50;
	public static final int EVENT_PROCESS_SUCCESSFULL = 100;

	/**
	 * Zero until it is set, and zero matches none of the constants.
	 */
	int eventID;
	String info;
	/**
	 * Raw List behind getNFCServices and setNFCServices; the same reference is stored and
	 * returned, so the caller and the event share the list.
	 */
	List applications;
	RegistrationInfo registrationInfo;
	String serviceRegistrationURL;

	/**
	 * @return Returns the eventID.
	 */
	public int getEventID() {
		return eventID;
	}
	/**
	 * @param eventID The eventID to set.
	 */
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	/**
	 * @return Returns the info.
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * @param info The info to set.
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * @return Returns the applications.
	 */
	public List getNFCServices() {
		return applications;
	}
	/**
	 * @param applications The applications to set.
	 */
	public void setNFCServices(List applications) {
		this.applications = applications;
	}

	public RegistrationInfo getRegistrationInfo() {
		return registrationInfo;
	}

	public void setRegistrationInfo(RegistrationInfo registrationInfo) {
		this.registrationInfo = registrationInfo;
	}

	public String getServiceRegistrationURL() {
		return serviceRegistrationURL;
	}

	public void setServiceRegistrationURL(String serviceRegistrationURL) {
		this.serviceRegistrationURL = serviceRegistrationURL;
	}

}
