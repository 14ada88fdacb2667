/*
 * Engine factory that makes the payment library build CustomMPPEngine instances. The cast throws
 * ClassCastException if the application is not a MobilePaypassV1.
 */
package com.dortenor.tapandgo.mpp;

import com.sylatix.engine.core.impl.DefaultEngineFactory;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.secureelement.Application;
import com.dortenor.common.utilities.Log;

public class CustomEngineFactory extends DefaultEngineFactory {

	@Override
	public CustomMPPEngine getNewEngine(Application app) {
		Log.d("testing","CustomEngineFactory, getNewEngine");
		return new CustomMPPEngine((MobilePaypassV1) app);
	}
}
