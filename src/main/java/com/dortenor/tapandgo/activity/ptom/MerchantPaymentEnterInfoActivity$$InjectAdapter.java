/*
 * Supplies MerchantPaymentEnterInfoActivity instances and fills their injected fields through
 * Dagger 1's linker. attach looks up bindings for the controller, the manager and the superclass's
 * members, and getDependencies reports them to the graph. get builds an activity with the
 * no-argument constructor, and injectMembers sets this class's two fields before letting the
 * superclass binding fill its own. attach must run before get or injectMembers, because the three
 * binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity.ptom;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MerchantPaymentEnterInfoActivity$$InjectAdapter extends Binding<MerchantPaymentEnterInfoActivity> implements Provider<MerchantPaymentEnterInfoActivity>, MembersInjector<MerchantPaymentEnterInfoActivity> {

    private Binding<MPPControllerImpl> mppController;
    private Binding<MerchantPaymentEnterInfoActivityManager> manager;
    private Binding<AbstractMPPActivity> supertype;

    public MerchantPaymentEnterInfoActivity$$InjectAdapter() {
        // Registers both the provide key and the members key for the activity; the false flag
        // marks the binding as non-singleton, so each get() builds a fresh instance.
        super("com.dortenor.tapandgo.activity.ptom.MerchantPaymentEnterInfoActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentEnterInfoActivity", false, MerchantPaymentEnterInfoActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MerchantPaymentEnterInfoActivity.class, getClass().getClassLoader());
        manager = (Binding<MerchantPaymentEnterInfoActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager", MerchantPaymentEnterInfoActivity.class, getClass().getClassLoader());
        // The superclass is requested by its members key, because only its fields are injected,
        // never a new instance of it.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MerchantPaymentEnterInfoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into the get set, since construction needs no
        // injected constructor arguments.
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MerchantPaymentEnterInfoActivity get() {
        MerchantPaymentEnterInfoActivity result = new MerchantPaymentEnterInfoActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MerchantPaymentEnterInfoActivity object) {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // Superclass fields are filled after this class's own two fields.
        supertype.injectMembers(object);
    }

}
