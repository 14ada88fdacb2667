/*
 * Dagger 1 module for CardInfoFragment that supplies the Context it was built with and exposes
 * CardInfoFragmentManagerImpl under the CardInfoFragmentManager interface, so the fragment depends
 * only on the interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.CardInfoFragment;
import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager;
import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                CardInfoFragment.class
        },
        library = true
)
public class CardInfoFragmentModule {
    private Context context;

    public CardInfoFragmentModule(Context context){
        // The graph keeps no copy of its own, so a null passed here is handed out as-is by
        // provideContext.
        this.context = context;
    }

    @Provides
    Context provideContext(){return this.context;}

    @Provides
    CardInfoFragmentManager provideCardInfoFragmentManager(CardInfoFragmentManagerImpl cardInfoFragmentManager){
        return cardInfoFragmentManager;
    }
}
