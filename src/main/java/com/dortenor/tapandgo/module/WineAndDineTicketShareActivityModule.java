/*
 * Dagger 1 module for the wine-and-dine ticket share activity. It supplies the Context given at
 * construction and exposes the manager implementation under its interface type.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketShareActivity;

import dagger.Module;
import dagger.Provides;

/**
 * library = true lets provided bindings go unused by the injected activity without a validation
 * error.
 */
@Module(
        injects = WineAndDineTicketShareActivity.class,
        library = true
        )
public class WineAndDineTicketShareActivityModule {
	private Context context;
	
	
	/**
	 * The context is kept for the module's lifetime and returned as-is by provideContext.
	 */
	public WineAndDineTicketShareActivityModule(Context context){
		this.context = context;
	}
	
	@Provides Context provideContext(){
		return this.context;
	}
	
	/**
	 * Binds the interface to the implementation by returning the injected instance unchanged; the
	 * graph builds that instance.
	 */
	@Provides 
	WineAndDineTicketShareActivityManager providesWineAndDineTicketShareActivityManager(WineAndDineTicketShareActivityManagerImpl manager){
		return manager;
	}
	
}
