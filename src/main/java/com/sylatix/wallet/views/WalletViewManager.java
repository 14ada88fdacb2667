package com.sylatix.wallet.views;

/**
 * Shows the wallet's screens. The implementation depends on the platform; none is installed, so
 * getWalletViewControllerInstance gives null.
 */
public abstract class WalletViewManager {

	private static WalletViewManager instance;

	public static WalletViewManager getWalletViewControllerInstance() {
		return instance;
	}

	public abstract void displayWelcomeScreen();

	public abstract void displayRegistrationScreen();

	public abstract void displayPassCodeScreen();

	public abstract void displayHomeScreen();

	public abstract void displayPaypassListScreen();
}
