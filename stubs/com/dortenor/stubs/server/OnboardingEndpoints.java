package com.dortenor.stubs.server;

/** The payment server's endpoints for pairing, activation, one-time codes and PIN checks (jobs J02-J09). */
final class OnboardingEndpoints {

	private OnboardingEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
