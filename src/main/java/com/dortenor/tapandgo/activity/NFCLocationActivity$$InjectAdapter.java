/*
 * Dagger binding that creates NFCLocationActivity and fills its injected fields. attach asks the
 * Linker for the NFCLocationActivityManager binding and for the members binding of
 * AbstractActivity. getDependencies reports both as member-injection dependencies. get and
 * injectMembers then use them to set the manager field and run the superclass's injection. attach
 * has to run before get or injectMembers, because both Binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NFCLocationActivity$$InjectAdapter extends Binding<NFCLocationActivity> implements Provider<NFCLocationActivity>, MembersInjector<NFCLocationActivity> {
    private Binding<NFCLocationActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public NFCLocationActivity$$InjectAdapter() {
        // The first key is the one callers use to ask for an instance, and the "members/" key is
        // the one used to inject an existing object; false marks the binding as not a singleton.
        super("com.dortenor.tapandgo.activity.NFCLocationActivity", "members/com.dortenor.tapandgo.activity.NFCLocationActivity", false, com.dortenor.tapandgo.activity.NFCLocationActivity.class);
    }

    @Override public void attach(Linker linker) {
        manager = (Binding<NFCLocationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager", com.dortenor.tapandgo.activity.NFCLocationActivity.class, getClass().getClassLoader());
        // The "members/" key requests the injector for AbstractActivity's own fields rather than a
        // provider that would build a separate AbstractActivity.
        supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", com.dortenor.tapandgo.activity.NFCLocationActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override public NFCLocationActivity get() {
        com.dortenor.tapandgo.activity.NFCLocationActivity result = new com.dortenor.tapandgo.activity.NFCLocationActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(com.dortenor.tapandgo.activity.NFCLocationActivity object) {
        object.manager = manager.get();
        // The subclass field is set first and the superclass's fields after, so one call to
        // injectMembers fills the whole class hierarchy.
        supertype.injectMembers(object);
    }

}
