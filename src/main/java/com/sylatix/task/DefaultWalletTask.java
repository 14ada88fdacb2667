/*
 * Base for wallet tasks that run their preExecute, run and postExecute steps through a
 * ThreadedExecutor obtained from the factory.
 */
package com.sylatix.task;

public abstract class DefaultWalletTask implements Task {

	/*** Possible results of task ***/

	public static final int CREATED = 1;
	/**
	 * Result codes 1 to 6 are for subclasses to report; nothing in this class reads them.
	 */
	public static final int PASSWORD_DISABLED = 2;
	public static final int WRONG_PASSWORD = 3;
	public static final int VERIFIED_ON_START = 4;
	public static final int CHANGE_ASK_NEW = 5;
	public static final int CHANGED = 6;

	/*** Constructors ***/

	public DefaultWalletTask()
	{
		// Getting the executor here lets execute be called right after construction.
		threaded_executor = ThreadedExecutorFactory.getInstance().getThreadedExecutor();
	}

	@Override
	public void execute()
	{
		// Each listener callback forwards to the matching abstract method, so subclasses supply
		// only the three steps.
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

	public void retry()
	{
		// The factory is asked again for an executor before the same task runs again.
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

	/***********************************************************************************
	 * 
	 * Members
	 *
	 ***********************************************************************************/
	protected ThreadedExecutor threaded_executor;

}
