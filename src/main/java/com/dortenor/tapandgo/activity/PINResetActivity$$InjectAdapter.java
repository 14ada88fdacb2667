package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINResetActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PINResetActivity>} implementation which satisfies
 * dependencies of instances of this class, as well as implementing
 * {@link javax.inject.Provider#get() Provider.get()}.
 */
public final class PINResetActivity$$InjectAdapter extends Binding<PINResetActivity> implements Provider<PINResetActivity>, MembersInjector<PINResetActivity> {
    private Binding<PINResetActivityManager> manager;
    private Binding<StorageControllerImpl> storageController;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public PINResetActivity$$InjectAdapter() {
        // The two keys identify the provided type and its members injector; false marks the
        // binding as not a singleton, so each get() builds a new activity.
        super("com.dortenor.tapandgo.activity.PINResetActivity", "members/com.dortenor.tapandgo.activity.PINResetActivity", false, PINResetActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key must equal the injected field type's fully qualified name, or linking cannot
        // resolve the binding.
        manager = (Binding<PINResetActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINResetActivityManager", PINResetActivity.class, getClass().getClassLoader());
        storageController = (Binding<StorageControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.StorageControllerImpl", PINResetActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PINResetActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the base class's member injector rather than a provider of a
        // new instance.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINResetActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings needed for member injection to
     * {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four go into injectMembersBindings because they are field injections; the activity
        // takes no constructor arguments, so getBindings stays empty.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(storageController);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of {@code PINResetActivity}.
     */
    @Override
    public PINResetActivity get() {
        // The activity itself calls inject(this), which goes through injectMembers, not through
        // this method.
        PINResetActivity result = new PINResetActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields on {@code object}.
     */
    @Override
    public void injectMembers(PINResetActivity object) {
        object.manager = manager.get();
        object.storageController = storageController.get();
        object.mppController = mppController.get();
        // Base-class fields are injected after this class's own fields.
        supertype.injectMembers(object);
    }
}
