package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing object graph membership for VerificationForPlasticCardActivity.  Injecting
 * this class will inject its fields, and the fields of its supertypes.
 */
public final class VerificationForPlasticCardActivity$$InjectAdapter extends Binding<VerificationForPlasticCardActivity>
        implements Provider<VerificationForPlasticCardActivity>, MembersInjector<VerificationForPlasticCardActivity> {
    private Binding<VerificationForPlasticCardActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public VerificationForPlasticCardActivity$$InjectAdapter() {
        // The provide key and members key both name this activity. The false means it is not a
        // singleton.
        super("com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity", "members/com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity", false, VerificationForPlasticCardActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<VerificationForPlasticCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager", VerificationForPlasticCardActivity.class, getClass().getClassLoader());
        // Requests the superclass binding only for member injection, so AbstractActivity's fields
        // can be filled on this instance.
        supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", VerificationForPlasticCardActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to gather a complete list of the transitive dependencies
     * for this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies, because the activity is built with its no-arg
        // constructor.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of this class.
     */
    @Override
    public VerificationForPlasticCardActivity get() {
        VerificationForPlasticCardActivity result = new VerificationForPlasticCardActivity();
        // Gives the instance its injected fields before returning it.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * as well as any supertype fields.
     */
    @Override
    public void injectMembers(VerificationForPlasticCardActivity object) {
        object.manager = manager.get();
        // Fills this class's field first, then the inherited ones.
        supertype.injectMembers(object);
    }

}
