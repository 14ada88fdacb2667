package com.dortenor.stubs.server;

/** The payment server's endpoints for child accounts (jobs J41-J51). */
final class ParentalEndpoints {

	private ParentalEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
