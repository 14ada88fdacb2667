/*
 * Supplies and fills SettingsRetailPaymentActivity for Dagger. attach looks up three bindings
 * through the Linker, and getDependencies reports them. get or injectMembers then copies the
 * manager and controller into the activity's fields before handing it to the AbstractMPPActivity
 * members binding. attach must run before any injection, because the fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity}'s members.
 */
public final class SettingsRetailPaymentActivity$$InjectAdapter extends Binding<SettingsRetailPaymentActivity>
        implements Provider<SettingsRetailPaymentActivity>, MembersInjector<SettingsRetailPaymentActivity> {
    private Binding<SettingsRetailPaymentActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public SettingsRetailPaymentActivity$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call builds a fresh
        // activity; the first key serves get, and the members/ key serves injectMembers.
        super("com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity", "members/com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity", false, SettingsRetailPaymentActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<SettingsRetailPaymentActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager", SettingsRetailPaymentActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsRetailPaymentActivity.class, getClass().getClassLoader());
        // Requested by its members/ key, so this binding only injects the parent class's fields
        // and does not create an AbstractMPPActivity.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SettingsRetailPaymentActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go in the members set; get takes no constructor arguments, so getBindings
        // stays empty.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsRetailPaymentActivity get() {
        SettingsRetailPaymentActivity result = new SettingsRetailPaymentActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsRetailPaymentActivity object) {
        object.manager = manager.get();
        object.mppController = mppController.get();
        supertype.injectMembers(object);
    }

}
