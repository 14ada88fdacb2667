package com.sylatix.task;

/**
 * The steps of a task that a ThreadedExecutor runs: onPreExecute and onPostExecute on the main
 * thread, onRun in between on a background thread.
 */
public interface ExecutorListener {

	public void onPreExecute();

	public void onRun();

	public void onPostExecute();
}
