/*
 * Supplies SettingsECommerceModificationActivity to the Dagger 1 object graph. attach looks up
 * bindings for the MPP controller, the manager and the injectable members of AbstractPINActivity,
 * and getDependencies reports all three as members-injection dependencies. injectMembers fills
 * this class's two fields and then hands the same object to the supertype binding for its
 * inherited fields. get builds a fresh activity with the no-argument constructor and injects it.
 * attach must run before get or injectMembers, because the three binding fields stay null until it
 * does.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsECommerceModificationActivity$$InjectAdapter extends Binding<SettingsECommerceModificationActivity> implements Provider<SettingsECommerceModificationActivity>, MembersInjector<SettingsECommerceModificationActivity> {
    private Binding<MPPControllerImpl> mppController;
    private Binding<SettingsECommerceModificationActivityManager> manager;
    private Binding<AbstractPINActivity> supertype;

    public SettingsECommerceModificationActivity$$InjectAdapter() {
        // The second key, prefixed "members/", names the field-injection side of the class. The
        // false flag marks the binding as not a singleton, so each get builds a new activity.
        super("com.dortenor.tapandgo.activity.SettingsECommerceModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsECommerceModificationActivity", false, SettingsECommerceModificationActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsECommerceModificationActivity.class, getClass().getClassLoader());
        manager = (Binding<SettingsECommerceModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager", SettingsECommerceModificationActivity.class, getClass().getClassLoader());
        // The "members/" key requests only field injection for AbstractPINActivity, not a way to
        // construct it, because the object already exists when the supertype binding is used.
        supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SettingsECommerceModificationActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsECommerceModificationActivity get() {
        SettingsECommerceModificationActivity result = new SettingsECommerceModificationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsECommerceModificationActivity object) {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // Runs after the subclass fields are set, so the fields declared in AbstractPINActivity
        // are filled on the same instance.
        supertype.injectMembers(object);
    }

}
