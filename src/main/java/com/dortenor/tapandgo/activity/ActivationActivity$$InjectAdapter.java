/*
 * Dagger binding that builds and injects ActivationActivity. attach looks up bindings by string
 * key for the manager, both SIM controllers and the superclass members, and must run before any
 * get or injectMembers call. getDependencies reports all four lookups as member dependencies only,
 * since the activity is built with its no-argument constructor. get creates the activity and then
 * injects its members. injectMembers fills this class's fields first and then hands the same
 * object to the superclass members binding.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.ActivationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for activity ActivationActivity with dependencies manager, storageController, mppController
 */
public final class ActivationActivity$$InjectAdapter extends Binding<ActivationActivity>
        implements Provider<ActivationActivity>, MembersInjector<ActivationActivity> {
    private Binding<ActivationActivityManager> manager;
    private Binding<StorageControllerImpl> storageController;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public ActivationActivity$$InjectAdapter() {
        // The first key is the provider key and the second, with the "members/" prefix, is the
        // members-injection key; false marks the binding as not a singleton.
        super("com.dortenor.tapandgo.activity.ActivationActivity",
                "members/com.dortenor.tapandgo.activity.ActivationActivity",
                false, ActivationActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<ActivationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ActivationActivityManager", ActivationActivity.class, getClass().getClassLoader());
        storageController = (Binding<StorageControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.StorageControllerImpl", ActivationActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", ActivationActivity.class, getClass().getClassLoader());
        // The "members/" key asks only for the superclass field injection, not for a provider of
        // AbstractMPPActivity; the extra flags differ from the three plain lookups above.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", ActivationActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Nothing goes into getBindings because get needs no constructor arguments; every dependency
     * is used only while injecting fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(storageController);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ActivationActivity get() {
        ActivationActivity result = new ActivationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ActivationActivity object) {
        // Each get returns whatever its binding provides, so any scoping or reuse comes from those
        // bindings, not from this adapter.
        object.manager = manager.get();
        object.storageController = storageController.get();
        object.mppController = mppController.get();
        // The superclass fields are injected after this class's own fields, on the same object.
        supertype.injectMembers(object);
    }

}
