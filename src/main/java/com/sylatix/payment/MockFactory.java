package com.sylatix.payment;

public abstract class MockFactory {

	/**
	 * Package-private and not volatile. getINSTANCE returns null until setINSTANCE has been
	 * called.
	 */
	static MockFactory INSTANCE;

	/**
	 * get instance
	 * @return the instance
	 */
	public static MockFactory getINSTANCE() {
		return INSTANCE;
	}

	/**
	 * set instance
	 * @param INSTANCE the instance to set
	 */
	public static void setINSTANCE(MockFactory INSTANCE) {
		MockFactory.INSTANCE = INSTANCE;
	}

	/**
	 * get mocked Class.
	 * @param <T> the class to be mocked
	 * @param clazz the class to be mocked
	 * @return mocked object
	 */
	public abstract <T> T getMock(Class<T> clazz);
}
