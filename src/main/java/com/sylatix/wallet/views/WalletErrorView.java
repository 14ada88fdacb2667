package com.sylatix.wallet.views;

/**
 * The wallet's error screen.
 */
public interface WalletErrorView {

	void updateErrorMessage(String title, String message);

	/**
	 * Offers a retry, or not.
	 */
	void setRetryMode(boolean retry);

	/**
	 * The error cannot be recovered from.
	 */
	void setFinalMode();
}
