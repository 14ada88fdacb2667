/*
 * Dagger binding that creates a BankManagementActivity and fills its injected fields. attach looks
 * up three bindings by key through the Linker. getDependencies reports those bindings to the
 * graph. get and injectMembers then read them. attach must run before get or injectMembers,
 * because the three binding fields stay null until it does.
 */
package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Bindings for com.dortenor.tapandgo.activity.cashinout.BankManagementActivity members.
 */
public final class BankManagementActivity$$InjectAdapter extends Binding<BankManagementActivity> implements Provider<BankManagementActivity>, MembersInjector<BankManagementActivity> {
    private  Binding<MPPControllerImpl> mppController;
    private  Binding<BankManagementActivityManager> manager;
    private  Binding<AbstractMPPActivity> supertype;

    public BankManagementActivity$$InjectAdapter() {
        // The provide key is the bare class name and the members key is the same name with the
        // "members/" prefix; the false argument marks the binding as not a singleton, so each get
        // builds a new activity.
        super("com.dortenor.tapandgo.activity.cashinout.BankManagementActivity", "members/com.dortenor.tapandgo.activity.cashinout.BankManagementActivity", false, BankManagementActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", BankManagementActivity.class, getClass().getClassLoader());
        manager = (Binding<BankManagementActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager", BankManagementActivity.class, getClass().getClassLoader());
        // The parent class is requested by its members key so its own injected fields can be
        // filled; the extra false argument lets that binding exist even if it has no injections of
        // its own.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", BankManagementActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into the members set and none into getBindings, because the
        // activity is built with a no-argument constructor and receives its dependencies only
        // through fields.
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BankManagementActivity get() {
        BankManagementActivity result = new BankManagementActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BankManagementActivity object) {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // The subclass fields are set first; the supertype binding then fills the
        // AbstractMPPActivity fields on the same object.
        supertype.injectMembers(object);
    }

}
