package com.sylatix.engine.core;

import com.sylatix.database.DBAdapter;
import com.sylatix.payment.MobilePaypassV1;
import com.sylatix.payment.impl.MobilePaypassV1Impl;
import com.sylatix.secureelement.Application;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.SecureElementConnexionFactory;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.secureelement.SecureElementSelector;

import java.io.IOException;
import java.util.Hashtable;

public abstract class EngineFactory
{
	/**
	 * Cache shared by all factory instances, keyed by lower-cased AID. Entries are never removed
	 * in this class.
	 */
	protected static final Hashtable AIDAndEngine = new Hashtable();
	private static EngineFactory instance;
	private static MMPPV1Engine currentEngine;

	/**
	 * @return the instance
	 */
	public static EngineFactory getInstance()
	{
		return EngineFactory.instance;
	}
	/**
	 * @param instance the instance to set
	 */
	public static void setInstance(EngineFactory instance)
	{
		EngineFactory.instance = instance;
	}
	/**
	 * @return the currentEngine
	 */
	public static MMPPV1Engine getCurrentEngine()
	{
		return EngineFactory.currentEngine;
	}

	/**
	 * Returns the cached engine for the cardlet AID, or creates one for the
	 * application found on the default secure element.
	 */
	public MMPPV1Engine getEngine(String aid )throws CardException, CardletNotFoundException, IOException, CardletSecurityException
	{
		MMPPV1Engine engine = null;
		// AIDs that differ only in case share one cache entry. A null aid throws
		// NullPointerException here.
		aid = aid.toLowerCase();
		engine = (MMPPV1Engine)AIDAndEngine.get(aid);
		if(engine != null)
		{
			currentEngine = engine;
			return engine;
		}

		SecureElementController secureElement = SecureElementSelector.getInstance().getDefaultSecureElement();
		Application application = null;
		try
		{
			// Any failure of this lookup falls back to building the application over a fresh
			// connexion. Exceptions from that fallback propagate to the caller.
			application = secureElement.getApplication(aid);
		}
		catch (Exception e)
		{
			SecureElementConnexion connexion = SecureElementConnexionFactory.getInstance().getSecureElementConnexion(secureElement);
			application = getApplication(aid, connexion);
		}
		/*
		 * Only MobilePaypassV1 applications get an engine.
		 */
		if(application instanceof MobilePaypassV1)
		{
			engine = getNewEngine(application);
			engine.setService(DBAdapter.getInstance().getServiceWithAID(aid)); // this is needed because Engine must know the details of this aid service
		}

		// Also reached when the application is not a MobilePaypassV1 or getNewEngine returns null.
		// Nothing is cached then, so the next call tries again.
		if(engine == null)
		{
			throw new CardException("This application doesn't match any engine");
		}

		AIDAndEngine.put(aid, engine);
		// currentEngine changes on both a cache hit and a creation, and stays unchanged when this
		// method throws.
		currentEngine = engine;
		return engine;
	}

	public abstract MMPPV1Engine getNewEngine(Application application);

	/**
	 * @param aid 
	 * @param connexion 
	 * @throws CardletNotFoundException
	 * @throws CardException
	 * @throws CardletSecurityException 
	 */
	protected Application getApplication(String aid, SecureElementConnexion connexion) throws CardletNotFoundException, CardletSecurityException, CardException
	{
		return new MobilePaypassV1Impl(aid, connexion);
	}
}
