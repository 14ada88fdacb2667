/*
 * Builds and fills SendOnlineConfirmationActivity instances for the dependency graph. The
 * constructor registers a provide key and a members key. attach resolves bindings for the manager,
 * the MPP controller and the AbstractPINActivity members, and getDependencies reports those three
 * so the graph can check them. get creates an activity and passes it through injectMembers, which
 * sets the two fields and then lets the parent binding fill the inherited ones. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation which injects the dependencies into and returns an instance
 * of {@link com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity}.
 */
public final class SendOnlineConfirmationActivity$$InjectAdapter extends Binding<SendOnlineConfirmationActivity> implements Provider<SendOnlineConfirmationActivity>, MembersInjector<SendOnlineConfirmationActivity> {
    private Binding<SendOnlineConfirmationActivityManager> manager;

    private Binding<MPPControllerImpl> mppController;

    private Binding<AbstractPINActivity> supertype;

    public SendOnlineConfirmationActivity$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each call to get yields a new
        // activity.
        super("com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity", "members/com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity", false, SendOnlineConfirmationActivity.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<SendOnlineConfirmationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager", SendOnlineConfirmationActivity.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SendOnlineConfirmationActivity.class, getClass().getClassLoader());
        // The parent is requested by its members key, so only its field injection is reused and it
        // never constructs the object itself.
        supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SendOnlineConfirmationActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are recorded as members-injection dependencies, since none of them is needed
        // to construct the activity.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully-injected instance.
     */
    @Override
    public SendOnlineConfirmationActivity get() {
        SendOnlineConfirmationActivity result = new SendOnlineConfirmationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SendOnlineConfirmationActivity object) {
        object.manager = manager.get();
        object.mppController = mppController.get();
        // Delegating last lets the fields declared in AbstractPINActivity be filled on the same
        // object after this class's own two fields.
        supertype.injectMembers(object);
    }

}
