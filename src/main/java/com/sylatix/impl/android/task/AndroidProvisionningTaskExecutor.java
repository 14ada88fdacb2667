/*
 * Runs an ExecutorListener's work on an AsyncTask background thread. execute(listener) stores the
 * listener and starts the task. onPreExecute and onPostExecute forward to the listener on the UI
 * thread, around onRun in the background. The listener must be set through execute(listener)
 * before the task starts, because every callback dereferences it. An AsyncTask runs only once, so
 * each run needs a new instance.
 */
package com.sylatix.impl.android.task;

import android.os.AsyncTask;

import com.sylatix.task.ExecutorListener;
import com.sylatix.task.ThreadedExecutor;

/**
 * The Class AndroidProvisionningTaskExecutor.
 */
public class AndroidProvisionningTaskExecutor extends AsyncTask<Void, String, Void> implements ThreadedExecutor {

    /**
     * The executor listener.
     */
    ExecutorListener executorListener;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        executorListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // If the task is cancelled, onCancelled runs in place of this method, and the listener
        // gets no post-execute notice.
        executorListener.onPostExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(Void... params) {
        executorListener.onRun();
        return null;
    }

    /*
    (non-Javadoc)
    @see com.sylatix.task.ThreadedExecutor#execute(com.sylatix.task.ExecutorListener)
    */

    public void execute(ExecutorListener executorListener) {
        this.executorListener = executorListener;
        // Passing a Void array selects the inherited varargs AsyncTask.execute, not this overload.
        execute(new Void[]{null});
    }

    /*
    (non-Javadoc)
    @see com.sylatix.task.ThreadedExecutor#getState()
    */
    public int getState() {
        // The ordinal follows AsyncTask.Status order: PENDING 0, RUNNING 1, FINISHED 2.
        return super.getStatus().ordinal();
    }
}
