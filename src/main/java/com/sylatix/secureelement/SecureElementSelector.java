/*
 * Process-wide registry of secure element controllers; getInstance returns null until setInstance
 * stores a concrete subclass. Subclasses fill SEControllers in getSecureElementControllerList,
 * which the lookups call only while the list is empty. getDefaultSecureElement caches its choice
 * in activeSecureElementController and returns that on every later call.
 */
package com.sylatix.secureelement;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.utils.ListFactory;

import java.util.Iterator;
import java.util.List;

public abstract class SecureElementSelector  {
	private static SecureElementSelector instance;
	protected String defaultSEID;
	protected List SEControllers;
	SecureElementController activeSecureElementController; 

	protected SecureElementSelector() {
		SEControllers = ListFactory.getInstance().getList();
	}
	
	public static SecureElementSelector getInstance() {
	   return instance;
	}
	
	public static void setInstance(SecureElementSelector selector) {
	    SecureElementSelector.instance = selector;
	}

	public SecureElementController getDefaultSecureElement() throws CardException, CardletNotFoundException, CardletSecurityException {
		if (activeSecureElementController != null)
			return activeSecureElementController;
		// Without an explicit ID, the configured default is tried first and any failure to find it
		// falls through to the first listed controller; an empty list throws CardException.
		if (defaultSEID == null) {
			if (SEControllers.size() == 0)
				getSecureElementControllerList();
			String defaut_from_properties = PropertiesManager.getInstance().getDEFAULT_SE();
			if (defaut_from_properties != null) {
				try {
					activeSecureElementController = getSecureElement(defaut_from_properties);
					return activeSecureElementController;
				} catch (Exception e) {
					// fall back to the first known controller
				}
			}
			if (SEControllers.size() > 0)
				activeSecureElementController = (SecureElementController) SEControllers.get(0);
			else
				throw new CardException();
			return activeSecureElementController;
		}
		activeSecureElementController = getSecureElement(defaultSEID);
		return activeSecureElementController;
	}
	
	/**
	 * Does not clear the cached controller, so it takes effect only if getDefaultSecureElement has
	 * not yet chosen one.
	 */
	public void setDefaultSecureElement (String pSEID) {
		defaultSEID = pSEID;
	}

	public SecureElementController getSecureElement (String SEID) throws CardException, CardletNotFoundException, CardletSecurityException {
		if (SEControllers.size() == 0) {
			getSecureElementControllerList();
		}
		Iterator iterator = SEControllers.iterator();
		SecureElementController se;
		while (iterator.hasNext()) {
			se = (SecureElementController) iterator.next();
			// IDs match case-insensitively; the first match wins and no match throws
			// CardException.
			if (se.getSEIdentifier().equalsIgnoreCase(SEID))
				return se;
		}
		throw new CardException();
	}

	public abstract List getSecureElementControllerList() throws CardException, CardletNotFoundException, CardletSecurityException;

	public abstract void shutDown();

}
