/*
 * Builds and fills PINBlockForPlasticCardActivity instances for a Dagger 1 object graph. attach
 * asks the Linker for the manager binding and for the members binding of AbstractActivity, and
 * getDependencies reports both as member-injection dependencies. get creates the activity and
 * passes it to injectMembers, which sets the manager and then delegates to the supertype binding.
 * attach must run before get or injectMembers, because both binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding of PINBlockForPlasticCardActivity's dependencies.
 */
public final class PINBlockForPlasticCardActivity$$InjectAdapter extends Binding<PINBlockForPlasticCardActivity>
        implements Provider<PINBlockForPlasticCardActivity>, MembersInjector<PINBlockForPlasticCardActivity> {
    private Binding<PINBlockForPlasticCardActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public PINBlockForPlasticCardActivity$$InjectAdapter() {
        // Registers the provide key and the "members/" key for the activity; false marks the
        // binding as not a singleton, so each get call returns a new instance.
        super("com.dortenor.tapandgo.activity.PINBlockForPlasticCardActivity",
                "members/com.dortenor.tapandgo.activity.PINBlockForPlasticCardActivity", false,
                PINBlockForPlasticCardActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        manager = (Binding<PINBlockForPlasticCardActivityManager>) linker.requestBinding(
                "com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager", PINBlockForPlasticCardActivity.class, getClass().getClassLoader());
        // The "members/" prefix asks only for field injection of the superclass, not for a
        // provider; false means AbstractActivity need not have any @Inject members.
        supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", PINBlockForPlasticCardActivity.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PINBlockForPlasticCardActivity get() {
        PINBlockForPlasticCardActivity result = new PINBlockForPlasticCardActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(PINBlockForPlasticCardActivity object) {
        object.manager = manager.get();
        // Runs after the activity's own field is set and fills the fields declared on
        // AbstractActivity.
        supertype.injectMembers(object);
    }

}
