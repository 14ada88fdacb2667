/*
 * Lets a Dagger object graph create WalletPinControllerImpl and fill in the fields it inherits.
 * attach requests the members binding of AppletController, and getDependencies lists it as a
 * members dependency for the linker. get constructs the controller and passes it to that binding
 * through injectMembers. attach has to be called first, because supertype is null before it runs.
 */
package com.dortenor.tapandgo.simcard.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding information required by ObjectGraph#get to create the WalletPinControllerImpl.
 */
public final class WalletPinControllerImpl$$InjectAdapter extends Binding<WalletPinControllerImpl> implements Provider<WalletPinControllerImpl>, MembersInjector<WalletPinControllerImpl> {
    private Binding<AppletController> supertype;

    public WalletPinControllerImpl$$InjectAdapter() {
        // The third argument marks the binding as a singleton, which matches @Singleton on
        // WalletPinControllerImpl.
        super("com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl", "members/com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl", true, WalletPinControllerImpl.class);
    }
    @Override public void attach(Linker linker) {
        supertype = (Binding<AppletController>) linker.requestBinding("members/com.dortenor.tapandgo.simcard.controller.AppletController", WalletPinControllerImpl.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(supertype);
    }

    @Override public WalletPinControllerImpl get() {
        WalletPinControllerImpl result = new WalletPinControllerImpl();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(WalletPinControllerImpl object) {
        supertype.injectMembers(object);
    }
}
