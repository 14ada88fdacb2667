/*
 * Dagger binding that builds a PinControllerV2Activity and fills its injected fields. attach looks
 * up bindings for the manager, the MPP controller and the supertype's members. get creates the
 * activity and then calls injectMembers. injectMembers sets the activity's own two fields before
 * the supertype's members.
 */
package com.dortenor.tapandgo.activity.pinv2;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinControllerV2ActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code PinControllerV2Activity} and injects its
 * {@code @Inject} fields and those of its supertype.
 */
public final class PinControllerV2Activity$$InjectAdapter extends Binding<PinControllerV2Activity> implements Provider<PinControllerV2Activity>, MembersInjector<PinControllerV2Activity> {
    /**
     * Each field stays null until attach runs, so get and injectMembers work only after the linker
     * has attached this binding.
     */
    private Binding<PinControllerV2ActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public PinControllerV2Activity$$InjectAdapter() {
        // The arguments are the provide key, the members-only key, a false flag and the bound
        // class.
        super("com.dortenor.tapandgo.activity.pinv2.PinControllerV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinControllerV2Activity", false, PinControllerV2Activity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        manager = (Binding<PinControllerV2ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinControllerV2ActivityManager", PinControllerV2Activity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PinControllerV2Activity.class, getClass().getClassLoader());
        // The members-only key resolves to a binding that injects AbstractMPPActivity fields into
        // an existing object rather than constructing a new one.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PinControllerV2Activity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> linkedBindings) {
        // All three bindings go into linkedBindings, and injectableBindings is left unchanged.
        linkedBindings.add(manager);
        linkedBindings.add(mppController);
        linkedBindings.add(supertype);
    }

    @Override
    public PinControllerV2Activity get() {
        // The no-argument constructor is used, so every dependency arrives through field
        // injection.
        PinControllerV2Activity result = new PinControllerV2Activity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PinControllerV2Activity object) {
        object.manager = manager.get();
        object.mppController = mppController.get();
        // The supertype's fields are injected after this class's own two fields.
        supertype.injectMembers(object);
    }
}
