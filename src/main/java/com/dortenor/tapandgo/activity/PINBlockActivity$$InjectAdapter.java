/*
 * Dagger binding that creates PINBlockActivity and injects it. attach resolves three bindings: the
 * PINBlockActivityManager, the CRSControllerImpl, and the members binding of AbstractSEActivity.
 * getDependencies lists all three as member-injection dependencies. injectMembers sets the two
 * fields and then hands the object to the superclass injector. attach must have run before get or
 * injectMembers, because the Binding fields are null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINBlockActivityManager;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PINBlockActivity$$InjectAdapter extends Binding<PINBlockActivity> implements Provider<PINBlockActivity>, MembersInjector<PINBlockActivity> {
    private Binding<PINBlockActivityManager> manager;
    private Binding<CRSControllerImpl> crsController;
    private Binding<AbstractSEActivity> supertype;

    public PINBlockActivity$$InjectAdapter() {
        super("com.dortenor.tapandgo.activity.PINBlockActivity", "members/com.dortenor.tapandgo.activity.PINBlockActivity", false, com.dortenor.tapandgo.activity.PINBlockActivity.class);
    }

    @Override public void attach(Linker linker) {
        manager = (Binding<PINBlockActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINBlockActivityManager", com.dortenor.tapandgo.activity.PINBlockActivity.class, getClass().getClassLoader());
        crsController = (Binding<CRSControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.CRSControllerImpl", com.dortenor.tapandgo.activity.PINBlockActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the injector of AbstractSEActivity's fields, not a way to
        // build an AbstractSEActivity.
        supertype = (Binding<AbstractSEActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractSEActivity", com.dortenor.tapandgo.activity.PINBlockActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(crsController);
        injectMembersBindings.add(supertype);
    }

    @Override public PINBlockActivity get() {
        com.dortenor.tapandgo.activity.PINBlockActivity result = new com.dortenor.tapandgo.activity.PINBlockActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(com.dortenor.tapandgo.activity.PINBlockActivity object) {
        object.manager = manager.get();
        object.crsController = crsController.get();
        // The superclass injection runs after this class's fields are set, so fields on both
        // levels are filled by a single call.
        supertype.injectMembers(object);
    }

    
}
