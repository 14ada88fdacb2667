package com.dortenor.stubs.server;

/** The payment server's endpoints for balance, card settings, KYC upgrade, card faces and history (jobs J10-J19). */
final class WalletEndpoints {

	private WalletEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
