package com.sylatix.secureelement;

/**
 * Abstract factory of secure element connexions. The implementation depends on the secure element
 * library in use (for example the Open Mobile API); it is installed once the secure element service
 * is connected.
 */
public abstract class SecureElementConnexionFactory {

	/**
	 * Null until setInstance runs.
	 */
	private static SecureElementConnexionFactory instance;

	public static SecureElementConnexionFactory getInstance() {
		return instance;
	}

	public static void setInstance(SecureElementConnexionFactory factory) {
		instance = factory;
	}

	/**
	 * Creates a new connexion to the secure element held by the given controller.
	 */
	public abstract SecureElementConnexion getSecureElementConnexion(SecureElementController controller);
}
