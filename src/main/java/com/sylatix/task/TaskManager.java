package com.sylatix.task;

/**
 * Knows the provisioning task in progress.
 */
public class TaskManager {

	static ProvisionningTask currentTask;

	public static ProvisionningTask getCurrentTask() {
		return currentTask;
	}
}
