package com.sylatix.timers;

/**
 * A countdown in seconds.
 */
public interface TimerInterface {

	public void startTimer(int duration, TimerAPICallBack callBack);

	/**
	 * Ends the countdown; the callback is told only when enableCallbacks is true.
	 */
	public void stopTimer(boolean enableCallbacks);

	/**
	 * Starts the running countdown again from its duration.
	 */
	public void resetTimer();
}
