package com.dortenor.stubs.server;

/** The payment server's endpoints for cash in, cash out and linked bank accounts (jobs J35-J40). */
final class BankEndpoints {

	private BankEndpoints() {
	}

	static void register(PaymentServer server) {
	}
}
