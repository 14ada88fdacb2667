package com.sylatix.impl.service;

import android.content.Context;

/**
 * A service that handles application life-cycle and connections to their related services.
 * 
 */
public abstract class InitializationService {

	/**
	 * Callback used for notifications about the status of the given Application
	 * 
	 */
	public interface Callback {

		/**
		 * Called when the connection to the Service has succeeded.
		 * 
		 * @param service
		 *            the connected service
		 */
		void onServiceConnected(InitializationService service);

		/**
		 * Called when the connection to the Service has failed.
		 * 
		 * @param service
		 *            the service
		 * @param error
		 *            the error
		 */
		void onConnectionFailure(InitializationService service, Exception error);
	}
	
	/**
	 * The flag indicating whether the first initialization was done.
	 */
	protected static boolean firstInitializationDone;

	/**
	 * Connects to the service.
	 * 
	 * @param ctx
	 *            the application context
	 * @param callback
	 *            callback used for notifications about the connections
	 */
	public abstract void connect(Context ctx, Callback callback);

	/**
	 * Disconnects from the service.
	 * 
	 * @param ctx
	 *            the application context
	 */
	public abstract void disconnect(Context ctx);

	/**
	 * Tells whether this InitializationService requires the NFC hardware to be
	 * available.
	 * 
	 * @return true if NFC is required, false otherwise.
	 */
	public abstract boolean requiresNFC();
	
	/**
	 * The flag is static, so one value is shared by every InitializationService subclass in the
	 * process. It starts false and is neither volatile nor synchronized.
	 */
	public static boolean isFirstInitializationDone() {
        return firstInitializationDone;
    }

    /**
     * This is a one-way switch. Nothing here sets the flag back to false, and calling it again has
     * no further effect.
     */
    public static void setFirstInitializationDone() {
        firstInitializationDone = true;
    }
}
