package com.sylatix.timers;

/**
 * Told each second of a countdown and at its end.
 */
public interface TimerAPICallBack {

	/**
	 * The seconds left.
	 */
	public void tick(int seconds);

	/**
	 * The countdown ended; interrupted is true when stopTimer ended it.
	 */
	public void processCallBack(boolean interrupted);
}
