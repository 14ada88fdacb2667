package com.sylatix.impl.logs;

import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

/**
 * Gives AndroidLoggers, tagged with the class of the object they log for.
 */
public class AndroidLoggerFactory extends LoggerFactory {

	@Override
	public Logger getLogger(Object object) {
		return new AndroidLogger(object);
	}
}
