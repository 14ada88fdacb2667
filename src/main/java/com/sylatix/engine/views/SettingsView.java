package com.sylatix.engine.views;

/**
 * The card settings screen, told whether its settings were written to the card.
 */
public interface SettingsView {

	void onError();

	/**
	 * closing is true when the saved settings end the screen, false after a PIN change only.
	 */
	void onSuccess(boolean closing);
}
