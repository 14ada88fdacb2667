package com.sylatix.impl.android.task;

import com.sylatix.task.ThreadedExecutor;
import com.sylatix.task.ThreadedExecutorFactory;

/**
 * Gives a new AndroidProvisionningTaskExecutor for each run, since an AsyncTask runs only once.
 */
public class AndroidThreadedExecutorFactory extends ThreadedExecutorFactory {

	@Override
	public ThreadedExecutor getThreadedExecutor() {
		return new AndroidProvisionningTaskExecutor();
	}
}
