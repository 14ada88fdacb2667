package com.sylatix.impl.android.timers;

import com.sylatix.timers.TimerFactory;
import com.sylatix.timers.TimerInterface;

/**
 * Gives a new AndroidTimerImpl for each caller, so timers started by different callers do not
 * replace each other.
 */
public class AndroidTimerFactory extends TimerFactory {

	@Override
	public TimerInterface getTimer() {
		return new AndroidTimerImpl();
	}
}
