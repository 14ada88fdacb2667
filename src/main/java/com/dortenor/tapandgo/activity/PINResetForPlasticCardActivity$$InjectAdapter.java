package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing {@link PINResetForPlasticCardActivity}'s members.
 */
public final class PINResetForPlasticCardActivity$$InjectAdapter
        extends Binding<PINResetForPlasticCardActivity>
        implements Provider<PINResetForPlasticCardActivity>, MembersInjector<PINResetForPlasticCardActivity> {
    /**
     * Resolved in attach and read in injectMembers. Both are null until the linker calls attach.
     */
    private Binding<PINResetForPlasticCardActivityManager> manager;
    private Binding<AbstractMPPActivity> supertype;

    public PINResetForPlasticCardActivity$$InjectAdapter() {
        // Arguments: the provide key, the members-injection key, not a singleton, and the bound
        // class.
        super("com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity", "members/com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity", false, PINResetForPlasticCardActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<PINResetForPlasticCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager", PINResetForPlasticCardActivity.class, getClass().getClassLoader());
        // Requested under the "members/" key so the @Inject fields declared in AbstractMPPActivity
        // are filled as well.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINResetForPlasticCardActivity.class, getClass().getClassLoader(), false, true);

    }

    /**
     * Returns the binding's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);

    }

    /**
     * Returns a fully injected instance of {@link PINResetForPlasticCardActivity}.
     */
    @Override
    public PINResetForPlasticCardActivity get() {
        // Builds the activity with its no-arg constructor and then injects members. An instance
        // that already exists goes through injectMembers alone.
        PINResetForPlasticCardActivity result = new PINResetForPlasticCardActivity();
        injectMembers(result);
        return result;

    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * as well as any supertypes.
     */
    @Override
    public void injectMembers(PINResetForPlasticCardActivity object) {
        // The manager is set first, then the supertype's fields.
        object.manager = manager.get();
        supertype.injectMembers(object);

    }

}
