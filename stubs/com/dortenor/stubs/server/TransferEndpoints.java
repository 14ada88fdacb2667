package com.dortenor.stubs.server;

/** The payment server's endpoints for transfers and split bills (jobs J20-J28, J44). */
final class TransferEndpoints {

	private TransferEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
