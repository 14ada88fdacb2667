/*
 * Dagger binding for PINValidateForCashInOutDemoActivity. attach resolves bindings for the
 * controller, the manager and the AbstractMPPActivity members, and getDependencies reports them to
 * the linker. injectMembers fills the two fields and then hands the object to the superclass
 * binding. get builds the activity with its no-argument constructor and then injects it, so attach
 * must have run before get or injectMembers is called.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PINValidateForCashInOutDemoActivity$$InjectAdapter
        extends Binding<PINValidateForCashInOutDemoActivity>
        implements Provider<PINValidateForCashInOutDemoActivity>, MembersInjector<PINValidateForCashInOutDemoActivity> {
    private Binding<MPPControllerImpl> mppController;
    private Binding<PINValidateForPlasticCardActivityManager> manager;
    /**
     * Injects the fields declared by AbstractMPPActivity; it is requested by its members key, so
     * it only supplies injection, not construction.
     */
    private Binding<AbstractMPPActivity> supertype;

    public PINValidateForCashInOutDemoActivity$$InjectAdapter() {
        super("com.dortenor.tapandgo.activity.PINValidateForCashInOutDemoActivity", "members/com.dortenor.tapandgo.activity.PINValidateForCashInOutDemoActivity", false, com.dortenor.tapandgo.activity.PINValidateForCashInOutDemoActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PINValidateForCashInOutDemoActivity.class, getClass().getClassLoader());
        manager = (Binding<PINValidateForPlasticCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager", PINValidateForCashInOutDemoActivity.class, getClass().getClassLoader());
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINValidateForCashInOutDemoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are member-injection dependencies; nothing goes into getBindings because the
        // constructor takes no arguments.
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PINValidateForCashInOutDemoActivity get() {
        PINValidateForCashInOutDemoActivity result = new PINValidateForCashInOutDemoActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PINValidateForCashInOutDemoActivity object) {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // The subclass fields are set first, then the superclass members are injected onto the
        // same object.
        supertype.injectMembers(object);
    }

}
