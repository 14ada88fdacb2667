/*
 * Supplies and fills TopUpCashOtherMerchantActivity for a Dagger object graph. attach looks up
 * bindings by key for the manager, the controller and the superclass's members. getDependencies
 * reports them so the linker can resolve them. injectMembers sets the two fields, then hands the
 * object to the superclass binding. attach must run before get or injectMembers, because the three
 * binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding which injects the dependencies of TopUpCashOtherMerchantActivity.
 *
 */
public final class TopUpCashOtherMerchantActivity$$InjectAdapter extends Binding<TopUpCashOtherMerchantActivity>
        implements Provider<TopUpCashOtherMerchantActivity>, MembersInjector<TopUpCashOtherMerchantActivity>
{
    private Binding<TopUpCashOtherMerchantActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public TopUpCashOtherMerchantActivity$$InjectAdapter()
    {
        // The first key is used to provide an instance and the second to inject members into one;
        // false marks the binding as not a singleton.
        super("com.dortenor.tapandgo.activity.TopUpCashOtherMerchantActivity",
                "members/com.dortenor.tapandgo.activity.TopUpCashOtherMerchantActivity", false, TopUpCashOtherMerchantActivity.class);
    }

    @Override
    public void attach(Linker linker)
    {
        manager = (Binding<TopUpCashOtherMerchantActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager",
                TopUpCashOtherMerchantActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpCashOtherMerchantActivity.class,
                getClass().getClassLoader());
        // Requests members injection for AbstractMPPActivity rather than a provided instance; the
        // false flag lets the superclass have no injectable members of its own.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity",
                TopUpCashOtherMerchantActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All three go into the members-injection set because they only fill fields of an
        // instance; the no-argument constructor in get needs nothing.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TopUpCashOtherMerchantActivity get()
    {
        // Built with the no-argument constructor, then filled exactly like an instance created
        // elsewhere.
        TopUpCashOtherMerchantActivity result = new TopUpCashOtherMerchantActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TopUpCashOtherMerchantActivity object)
    {
        object.manager = manager.get();
        object.mppController = mppController.get();
        // Superclass members are injected after this class's own two fields.
        supertype.injectMembers(object);
    }

}
