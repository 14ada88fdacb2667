/*
 * Gives the library one shared MPPViewController per factory instance, so the activity set on it
 * through setCurrentActivity serves every later view request.
 */
package com.dortenor.tapandgo.mpp;

import com.sylatix.engine.views.ViewController;
import com.sylatix.engine.views.ViewControllerFactory;

public class MPPViewControllerFactory  extends ViewControllerFactory{
	/**
	 * Created with the factory and returned by every getViewController call.
	 */
	ViewController singleton = new MPPViewController();
	
	@Override
	public ViewController getViewController() {
	        return singleton;
	}
}
