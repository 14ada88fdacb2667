package com.sylatix.wallet.views;

/**
 * The wallet settings screen, showing whether the passcode is on.
 */
public interface WalletSettingsView {

	void setPassCodeActive();

	void setPassCodeInActive();
}
