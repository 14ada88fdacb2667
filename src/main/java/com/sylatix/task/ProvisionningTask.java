package com.sylatix.task;

/**
 * A provisioning task, which can be run again and reports its result.
 */
public interface ProvisionningTask extends Task {

	public void retry();

	public Result getResult();

	/**
	 * The outcome of a provisioning task: an error number (e.g. 401, 500, 600) and its message.
	 */
	public interface Result {

		public int getErrorID();

		public String getErrorMessage();
	}
}
