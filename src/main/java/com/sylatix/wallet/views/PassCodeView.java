package com.sylatix.wallet.views;

/**
 * The passcode screen, told the outcome of a passcode check or change.
 */
public interface PassCodeView {

	void showProgress();

	void hideProgress();

	void onPassCodeCreated();

	void onPassCodeChanged();

	void onPassCodeDisabled();

	void onPassCodeError();

	void onAskNew();
}
