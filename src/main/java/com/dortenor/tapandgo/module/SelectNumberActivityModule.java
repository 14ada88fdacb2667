/*
 * Exposes a Context and binds the SelectNumberActivityManager interface to
 * SelectNumberActivityManagerImpl, for injecting SelectNumberActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManagerImpl;
import com.dortenor.tapandgo.activity.topup.SelectNumberActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = SelectNumberActivity.class
		, library = true
)
public class SelectNumberActivityModule {

	/**
	 * Set once by the constructor and handed out by provideContext on every request.
	 */
	private Context context;
	
	public SelectNumberActivityModule(Context context){
		this.context = context;
	}
	
	@Provides
	Context provideContext(){
		return context;
	}
	
	@Provides
    SelectNumberActivityManager provideSelectNumberActivityManager(SelectNumberActivityManagerImpl manager) {
        return manager;
    }
}
