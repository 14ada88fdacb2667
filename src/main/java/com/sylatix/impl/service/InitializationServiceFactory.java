package com.sylatix.impl.service;

import android.content.Context;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.impl.android.MMPPUIAndroidConfigurator;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.SecureElementConnexionFactory;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.secureelement.SecureElementSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A factory for InitializationService components.
 * 
 */
public class InitializationServiceFactory {
	/**
	 * SEEK secure element constant name
	 */
	private static final String UICC = "uicc";

	/**
	 * CredenSE secure element constant name
	 */
	private static final String CREDEN_SE = "credenSE";

	/**
	 * Private instance of the InitializationService field
	 */
	private static InitializationService service;
	
	/**
	 * Static Map containing all the supported services with some static
	 * settings.
	 */
	private final static Map<String, String> services = new HashMap<String, String>();
	static {
		// register SEEK secure element
		registerSecureElement(UICC, "com.sylatix.impl.seekforandroid.SEEKInitializationService");
		
		// register CredenSE secure element
		registerSecureElement(CREDEN_SE, "com.sylatix.impl.service.In2PayInitializationService");
	}

	/**
	 * Reference to the internal InitializationService which is created lazily.
	 * The returned service is selected by reading the DEFAULT_SE property.
	 * 
	 * @return the instance.
	 */
	public static InitializationService getService() {
		// First check if InitializationService has already been instantiated
		if (service != null) {
			// The first instance built, including the fallback, stays cached. Later DEFAULT_SE
			// changes or registrations never replace it. Nothing synchronizes this check, so two
			// first callers may each build an instance.
			return service;
		}
		
		// Get the secure element under use.
		String activeSecureElement = PropertiesManager.getInstance().getDEFAULT_SE();
		
		// Read the service to be used for the selected secure element
		String serviceName = services.get(activeSecureElement);
		// An unknown or null DEFAULT_SE, or a key mapped to null, falls back to whatever class is
		// registered under "uicc".
		if (serviceName == null) {
			serviceName = services.get(UICC);
		}
		
		// Instantiate the service
		try {
			// This needs a loadable class with an accessible no-argument constructor. A missing
			// class, a throwing constructor or a type that is not an InitializationService all end
			// in the catch. Errors such as LinkageError are not caught.
			service = (InitializationService) Class.forName(serviceName).newInstance();
		} catch (Exception e) {
			// The failure is not thrown. It is kept and handed to the callback when connect is
			// called.
			service = new FallbackInitializationService(e);
		}

		return service;
	}
	
	/**
	 * Adds a new supported Secure Element
	 * 
	 * @param key
	 *          the key to add
	 * @param serviceName
	 *          the service full name to add with the specified key
	 */
	public static void registerSecureElement(String key, String serviceName) {
		// A later call with the same key replaces the earlier name, including the two set in the
		// static block.
		services.put(key, serviceName);
	}

	/**
	 * Adds a new supported Secure Element
	 * 
	 * @param key
	 *          the key to add
	 * @param serviceClazz
	 *          the service to add with the specified key
	 */
	public static void registerSecureElement(String key, Class<? extends InitializationService> serviceClazz) {
		// This stores the binary name, which Class.forName can load, including the Outer$Inner
		// form of a nested class.
		registerSecureElement(key, serviceClazz.getName());
	}

	/**
	 * Simple service implementation used when an exception occurs during
	 * InitializationService instantiation
	 */
	private static class FallbackInitializationService extends InitializationService {
		private final Exception exception;

		/**
		 * Constructors with Exceptions
		 * 
		 * @param e
		 *            the cause of InitializationService instantiation failure
		 */
		public FallbackInitializationService(Exception e) {
			exception = e;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.sylatix.impl.service.InitializationService#connect(android.
		 * content.Context, com.sylatix.impl.service.InitializationService.Callback)
		 */
		@Override
		public void connect(Context ctx, Callback callback) {
			// MMPP Android configuration
			if (!PropertiesManager.getInstance().isMasterPassEnabled()) {
				MMPPUIAndroidConfigurator.configure(ctx);
			}
			// Secure Element Implementation
			SecureElementConnexionFactory.setInstance(new SecureElementConnexionFactory() {
				@Override
				public SecureElementConnexion getSecureElementConnexion(SecureElementController controller) {
					// Every controller gets a null connexion, so code using this factory must
					// expect null.
					return null;
				}
			});
			SecureElementSelector.setInstance(new SecureElementSelector() {
				@Override
				public void shutDown() {
					// Nothing to do
				}

				@Override
				public List getSecureElementControllerList() throws CardException, CardletNotFoundException,
						CardletSecurityException {
					// This returns null, not an empty list.
					return null;
				}
			});

			// The failure is reported synchronously, after the stub factory and selector are
			// installed, so callback must not be null. This class never calls onServiceConnected.
			callback.onConnectionFailure(this, exception);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.sylatix.impl.service.InitializationService#disconnect(android
		 * .content.Context)
		 */
		@Override
		public void disconnect(Context ctx) {
			// Nothing to do
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.sylatix.impl.service.InitializationService#requiresNFC()
		 */
		@Override
		public boolean requiresNFC() {
			return false;
		}
	}
}
