package com.dortenor.tapandgo.activity.topup;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the annotation processor which we can use to inject
 * members into {@link AirtimeConfirmationActivity} objects.  This
 * binding also implements {@code MembersInjector<AirtimeConfirmationActivity>}
 * so that we can inject members into objects can't be constructed.
 */
public final class AirtimeConfirmationActivity$$InjectAdapter extends Binding<AirtimeConfirmationActivity>
        implements Provider<AirtimeConfirmationActivity>, MembersInjector<AirtimeConfirmationActivity> {
    /**
     * These stay null until attach runs, and get and injectMembers rely on attach having linked
     * them first.
     */
    private Binding<AirtimeConfirmationActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public AirtimeConfirmationActivity$$InjectAdapter() {
        // Provide key is the class name, and the members key adds the "members/" prefix; false
        // means the binding is not a singleton.
        super("com.dortenor.tapandgo.activity.topup.AirtimeConfirmationActivity", "members/com.dortenor.tapandgo.activity.topup.AirtimeConfirmationActivity", false, AirtimeConfirmationActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        manager = (Binding<AirtimeConfirmationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager", AirtimeConfirmationActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", AirtimeConfirmationActivity.class, getClass().getClassLoader());
        // The supertype members binding lets AbstractMPPActivity's own injected fields be filled
        // as well.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", AirtimeConfirmationActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> dependencies) {
        dependencies.add(manager);
        dependencies.add(mppController);
        dependencies.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's key.
     */
    @Override
    public AirtimeConfirmationActivity get() {
        // Builds an instance with the no-arg constructor. The activity itself calls
        // ObjectGraph.inject, which goes through injectMembers rather than this method.
        AirtimeConfirmationActivity result = new AirtimeConfirmationActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods on {@code object}.
     */
    @Override
    public void injectMembers(AirtimeConfirmationActivity object) {
        // This class's fields are set first, then the supertype's fields.
        object.manager = manager.get();
        object.mppController = mppController.get();
        supertype.injectMembers(object);
    }
}
