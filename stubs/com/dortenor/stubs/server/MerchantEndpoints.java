package com.dortenor.stubs.server;

/** The payment server's endpoints for merchant, bill, airtime and data payments (jobs J29-J34, J65, J66). */
final class MerchantEndpoints {

	private MerchantEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
