/*
 * A Dagger binding that lets an object graph create a WineAndDineOwnedTicketActivity and fill its
 * fields. attach has to run first: it looks up the manager binding and the AbstractActivity
 * members binding, which getDependencies then reports and injectMembers uses. get builds a new
 * activity and injects it. injectMembers sets this class's manager field before handing the object
 * to the superclass binding.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class WineAndDineOwnedTicketActivity$$InjectAdapter extends Binding<WineAndDineOwnedTicketActivity> implements Provider<WineAndDineOwnedTicketActivity>, MembersInjector<WineAndDineOwnedTicketActivity> {
    /**
     * Both bindings are assigned only in attach and are null until then, so get and injectMembers
     * rely on attach having run.
     */
    private Binding<WineAndDineOwnedTicketActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public WineAndDineOwnedTicketActivity$$InjectAdapter() {
        // The activity is registered under both a provide key and a members key and marked not
        // singleton, so each get builds a new activity.
        super("com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineOwnedTicketActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineOwnedTicketActivity", false, WineAndDineOwnedTicketActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<WineAndDineOwnedTicketActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager", WineAndDineOwnedTicketActivity.class, getClass().getClassLoader());
        supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", WineAndDineOwnedTicketActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WineAndDineOwnedTicketActivity get() {
        WineAndDineOwnedTicketActivity result = new WineAndDineOwnedTicketActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WineAndDineOwnedTicketActivity object) {
        object.manager = manager.get();
        // The superclass's own injected fields are filled through its members binding, after this
        // class's field.
        supertype.injectMembers(object);
    }

}
