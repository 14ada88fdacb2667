/*
 * Supplies AddThirdAccountActivity instances to a Dagger object graph and fills their @Inject
 * fields. attach must run first: it looks up the bindings for CashOutActivityManager,
 * MPPControllerImpl and the members of AbstractMPPActivity by their string keys. getDependencies
 * reports all three as injection dependencies. get creates a new activity with the no-argument
 * constructor and passes it to injectMembers. injectMembers sets manager and mppController from
 * their bindings, then lets the supertype binding inject the inherited fields.
 */
package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity}.  This binding includes
 * this class as a {@code MembersInjector} so it can compose the {@code @Inject}
 * annotations from both this class and any supertypes.
 */
public final class AddThirdAccountActivity$$InjectAdapter extends Binding<AddThirdAccountActivity>
    implements Provider<AddThirdAccountActivity>, MembersInjector<AddThirdAccountActivity> {

    private Binding<CashOutActivityManager> manager;

    private Binding<MPPControllerImpl> mppController;

    // Superclass MembersInjector
    private Binding<AbstractMPPActivity> supertype;
    
    public AddThirdAccountActivity$$InjectAdapter() {
        // The first key is used when an instance is provided, the "members/" key when only fields
        // are injected; false marks the binding as not a singleton.
        super("com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity", "members/com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity", false, AddThirdAccountActivity.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
    manager = (Binding<CashOutActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager", AddThirdAccountActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", AddThirdAccountActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, so this binding never
    // constructs an AbstractMPPActivity itself.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", AddThirdAccountActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    // All three go into injectBindings rather than getBindings, because they are used for field
    // injection, not for calling a constructor.
    injectBindings.add(manager);
    injectBindings.add(mppController);
    injectBindings.add(supertype);
    }

    @Override
    public AddThirdAccountActivity get() {
    AddThirdAccountActivity result = new AddThirdAccountActivity();
    injectMembers(result);
    return result;
    }

    @Override
    public void injectMembers(AddThirdAccountActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // This class's own fields are set first; the inherited fields follow.
    supertype.injectMembers(object);
    }

}
