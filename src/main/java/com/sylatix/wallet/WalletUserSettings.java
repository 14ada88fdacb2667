package com.sylatix.wallet;

/**
 * The wallet user's settings: whether a passcode protects the wallet, and the stored passcode
 * (salt and derived key, in hex).
 */
public class WalletUserSettings {

	private static final WalletUserSettings INSTANCE = new WalletUserSettings();

	private boolean passCodeActive;
	private String passCode;

	public static WalletUserSettings getInstance() {
		return INSTANCE;
	}

	public boolean getPassCodeActive() {
		return passCodeActive;
	}

	public void setPassCodeActive(boolean active) {
		passCodeActive = active;
	}

	public String getPassCode() {
		return passCode;
	}

	/**
	 * Storing a passcode turns the passcode protection on.
	 */
	public void setPassCode(String passCode) {
		this.passCode = passCode;
		passCodeActive = true;
	}
}
