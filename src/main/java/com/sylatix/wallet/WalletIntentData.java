package com.sylatix.wallet;

/**
 * One intent a wallet entry offers: its type (1 main, 2 pay, 4 make default, 5 unmake default, 6
 * scan), its label and the intent action to start.
 */
public class WalletIntentData {

	int type;
	private final String label;
	private final String actionName;

	public WalletIntentData(int type, String label, String actionName) {
		this.type = type;
		this.label = label;
		this.actionName = actionName;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getActionName() {
		return actionName;
	}
}
