/*
 * Routes an application launch to the payment engine for the configured AID, or, for NFC launches,
 * to the engine for the AID in the HCI parameters. initApplication obtains the engine, which
 * EngineFactory caches per lower-cased AID, then acts on the LaunchContext type through MainView
 * and ViewController. processNFCEvent retries the lookup after a failure.
 */
package com.sylatix.engine.core;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.engine.core.impl.HCIParams;
import com.sylatix.engine.views.MainView;
import com.sylatix.engine.views.ViewController;
import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.utils.MobileInteractions;

public class MainEngine
{
	static int currentErrorCode;
	static int currentHelpID;

	public static void initApplication(MainView mainView, LaunchContext launchContext)
	{
		ViewController viewController = ViewControllerFactory.getInstance().getViewController();
		MMPPV1Engine engine = null;
		int state = 0;
		try
		{
			engine = EngineFactory.getInstance().getEngine(PropertiesManager.getInstance().getAID());
		}
		catch (Exception e)
		{
			if(launchContext.getType() == LaunchContext.TYPE_NFC)
			{
				MobileInteractions instance = MobileInteractions.getInstance();
				if (instance!=null && PropertiesManager.getInstance().getVIBRATION_DURATION()!=0) instance.vibrate();
				viewController.displayRemovePhoneMessageView();
			}
			else 
			{
				viewController.displayErrorView(1);
			}
			return;
		}
		// TYPE_UNKNOWN and the two masterpass types match no case, so the launch ends with nothing
		// shown.
		switch (launchContext.getType())
		{
			case LaunchContext.TYPE_MAIN:
				state = engine.getState(true);
				switch (state)
				{
					case 0:
					case 1:
					case 2:
						mainView.finishView();
						break;
					case 4:
						engine.activateApplication();
						break;
					default:
						viewController.displayErrorView(1);
						break;
				}
				break;
			case LaunchContext.TYPE_NFC:
				processNFCEvent(mainView, launchContext.getParams());
				break;
			case LaunchContext.TYPE_PAY:
				state = engine.getState(true);
				if(state != 4)
				{
					try
					{
						engine.initiatePayment();
					}
					catch (Throwable t)
					{
						mainView.onFatalError(0);
					}
				}
				else
				{
					engine.activateApplication();
				}
				break;
			case LaunchContext.TYPE_MAKE_DEFAULT:
				try
				{
					engine.makeDefaultCard();
				}
				catch (Throwable t)
				{
					mainView.onFatalError(0);
				}
				finally
				{
					if(!engine.getApplication().getState().isCHVSupported()) mainView.finishView();
				}
				break;
			case LaunchContext.TYPE_UNMAKE_DEFAULT:
				try
				{
					engine.unMakeDefaultCard();
				}
				finally
				{
					if(!engine.getApplication().getState().isCHVSupported()) mainView.finishView();
				}
				break;
		}
	}

	public static void processNFCEvent(MainView mainView, HCIParams params) 
	{
		MMPPV1Engine engine = null;
		try
		{
			engine = EngineFactory.getInstance().getEngine(params.getAid());
			if(engine == null)
			{
				return;
			}
			engine.processNFCEvent(params);
		}
		catch (Throwable e)
		{
			MobileInteractions instance = MobileInteractions.getInstance();
			if (instance!=null && PropertiesManager.getInstance().getVIBRATION_DURATION()!=0) instance.vibrate();
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e1)
			{
			}
			int intTrial = 0;
			/*
			 * Retry getting the engine; give up after more than 10 failures.
			 */
			for (boolean run = true; run; )
			{
				try
				{
					Thread.sleep(500);
					engine = EngineFactory.getInstance().getEngine(params.getAid());
					run = false;
				}
				catch (Exception e0)
				{
					intTrial++;
					// Each pass sleeps 500 ms; the eleventh failed lookup makes intTrial 11 and
					// abandons the event, so waiting reaches about 6.5 s including the first
					// sleep.
					if (intTrial > 10)
					{
						return;
					}

				} // catch
			} // for
			if (engine != null)
			{
				// Sits outside the try, so an exception here reaches the caller.
				engine.processNFCEvent(params);
			}

		}

	}


	/**
	 * @return the currentErrorCode
	 */
	public static int getCurrentErrorCode()
	{
		return currentErrorCode;
	}
	/**
	 * @param currentErrorCode the currentErrorCode to set
	 */
	public static void setCurrentErrorCode(int currentErrorCode)
	{
		MainEngine.currentErrorCode = currentErrorCode;
	}
	/**
	 * @param currentHelpID the currentHelpID to set
	 */
	public static void setCurrentHelpCode(int currentHelpID)
	{
		MainEngine.currentHelpID = currentHelpID;
	}
	/**
	 * @return the currentHelpID
	 */
	public static int getCurrentHelpID()
	{
		return currentHelpID;
	}
}
