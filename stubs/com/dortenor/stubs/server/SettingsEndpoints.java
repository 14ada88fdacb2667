package com.dortenor.stubs.server;

/** The payment server's endpoints for PIN changes and resets and the settings screens (jobs J52-J59). */
final class SettingsEndpoints {

	private SettingsEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
