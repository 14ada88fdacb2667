package com.sylatix.task;

/**
 * A wallet task run in the background.
 */
public interface Task {

	public void execute();
}
