package com.sylatix.engine.core.impl;

import com.sylatix.engine.core.EngineFactory;
import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.secureelement.Application;

/**
 * Engine factory giving the standard Mobile PayPass V1 engine; subclasses give their own engine.
 */
public abstract class DefaultEngineFactory extends EngineFactory {

	@Override
	public MMPPV1Engine getNewEngine(Application application) {
		return new MMPPV1EngineImpl((MobilePaypassV1) application);
	}
}
