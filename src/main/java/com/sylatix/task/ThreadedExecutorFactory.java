package com.sylatix.task;

/**
 * Gives a new ThreadedExecutor for each run; set when the platform is configured.
 */
public abstract class ThreadedExecutorFactory {

	static ThreadedExecutorFactory Instance;

	public static ThreadedExecutorFactory getInstance() {
		return Instance;
	}

	public static void setInstance(ThreadedExecutorFactory factory) {
		Instance = factory;
	}

	public abstract ThreadedExecutor getThreadedExecutor();
}
