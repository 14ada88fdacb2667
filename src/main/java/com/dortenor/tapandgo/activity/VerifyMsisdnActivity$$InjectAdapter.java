/*
 * Wires VerifyMsisdnActivity into the Dagger object graph. attach asks the linker for the
 * VerifyMsisdnActivityManager binding and for the members binding of AbstractActivity, and
 * getDependencies reports both as members-injection dependencies. injectMembers fills the manager
 * field and then hands the same object to the superclass binding. attach must run before get or
 * injectMembers, because both read the bindings it stores.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VerifyMsisdnActivity$$InjectAdapter extends Binding<VerifyMsisdnActivity> implements Provider<VerifyMsisdnActivity>, MembersInjector<VerifyMsisdnActivity> {
    private Binding<VerifyMsisdnActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public VerifyMsisdnActivity$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so every get call builds a new
        // activity.
        super("com.dortenor.tapandgo.activity.VerifyMsisdnActivity", "members/com.dortenor.tapandgo.activity.VerifyMsisdnActivity", false, com.dortenor.tapandgo.activity.VerifyMsisdnActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager", com.dortenor.tapandgo.activity.VerifyMsisdnActivity.class, getClass().getClassLoader());
        // The trailing false and true relax this lookup: the superclass binding need not have
        // injectable members and is treated as belonging to a library.
        supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", com.dortenor.tapandgo.activity.VerifyMsisdnActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.dortenor.tapandgo.activity.VerifyMsisdnActivity get() {
        com.dortenor.tapandgo.activity.VerifyMsisdnActivity result = new com.dortenor.tapandgo.activity.VerifyMsisdnActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(com.dortenor.tapandgo.activity.VerifyMsisdnActivity object) {
        object.manager = manager.get();
        supertype.injectMembers(object);
    }
}
