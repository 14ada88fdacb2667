/*
 * Base for provisioning tasks: execute hands threaded_executor a listener whose three callbacks
 * forward to the subclass's preExecute, run and postExecute. Within this class only retry assigns
 * threaded_executor, so it must be set before execute is called.
 */
package com.sylatix.task;

public abstract class DefaultProvisionningTask implements ProvisionningTask {

	@Override
	public void execute()
	{
		threaded_executor.execute(new ExecutorListener() {

			public void onRun() {
				run();
			}

			public void onPreExecute() {
				preExecute();
			}

			public void onPostExecute() {
				postExecute();
			}
		});
	}

	@Override
	public void retry()
	{
		// A new executor is requested from the factory before running again.
		threaded_executor = ThreadedExecutorFactory.getInstance().getThreadedExecutor();
		execute();
	}

	/***********************************************************************************
	 * 
	 * Abstract methods
	 *
	 ***********************************************************************************/
	protected abstract void preExecute();
	protected abstract void run();
	protected abstract void postExecute();

	protected ThreadedExecutor threaded_executor;
}
