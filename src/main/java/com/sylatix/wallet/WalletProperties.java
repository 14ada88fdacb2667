/*
 * Holds wallet-wide settings, namely a minimum passcode length and a list of signatures, behind a
 * static instance. getINSTANCE returns null until a subclass instance is registered with
 * setINSTANCE.
 */
package com.sylatix.wallet;

import java.util.List;

public abstract class WalletProperties {
	
	protected List signatures;
	
	static WalletProperties INSTANCE;
	
	public static String KEY_SIGNATURES = "signatures";

	int min_pass_code_length;
	public int getMin_pass_code_length() {
		return min_pass_code_length;
	}


	public void setMin_pass_code_length(int min_pass_code_length) {
		this.min_pass_code_length = min_pass_code_length;
	}


	public static WalletProperties getINSTANCE() {
		return INSTANCE;
	}


	public static void setINSTANCE(WalletProperties properties) {
		WalletProperties.INSTANCE = properties;
	}


	public List getSignatures() {
		return signatures;
	}


	public void setSignatures(List signature) {
		this.signatures = signature;
	}
	
	
	

}
