package com.sylatix.timers;

/**
 * Gives the platform's timers; set when the platform is configured.
 */
public abstract class TimerFactory {

	static TimerFactory Instance;

	public static TimerFactory getInstance() {
		return Instance;
	}

	public static void setInstance(TimerFactory factory) {
		Instance = factory;
	}

	public abstract TimerInterface getTimer();
}
