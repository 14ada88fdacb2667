/*
 * Lets a Dagger object graph create StorageControllerImpl and fill in the fields it inherits.
 * attach looks up the members binding of AppletController, and getDependencies reports it so the
 * linker resolves it. get builds the controller with its no-argument constructor and then hands it
 * to that binding. attach must run before get or injectMembers, because supertype stays null until
 * then.
 */
package com.dortenor.tapandgo.simcard.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding information required by ObjectGraph#get to create the StorageControllerImpl.
 */
public final class StorageControllerImpl$$InjectAdapter extends Binding<StorageControllerImpl> implements Provider<StorageControllerImpl>, MembersInjector<StorageControllerImpl> {
    private Binding<AppletController> supertype;

    public StorageControllerImpl$$InjectAdapter() {
        // The true flag marks this binding as a singleton, which matches the @Singleton annotation
        // on StorageControllerImpl.
        super("com.dortenor.tapandgo.simcard.controller.StorageControllerImpl", "members/com.dortenor.tapandgo.simcard.controller.StorageControllerImpl", true, StorageControllerImpl.class);
    }

    @Override public void attach(Linker linker) {
        supertype = (Binding<AppletController>) linker.requestBinding("members/com.dortenor.tapandgo.simcard.controller.AppletController", StorageControllerImpl.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(supertype);
    }

    @Override public StorageControllerImpl get() {
        StorageControllerImpl result = new StorageControllerImpl();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(StorageControllerImpl object) {
        supertype.injectMembers(object);
    }

}
