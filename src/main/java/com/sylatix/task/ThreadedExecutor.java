package com.sylatix.task;

/**
 * Runs the steps of one task off the main thread.
 */
public interface ThreadedExecutor {

	public void execute(ExecutorListener executorListener);
}
