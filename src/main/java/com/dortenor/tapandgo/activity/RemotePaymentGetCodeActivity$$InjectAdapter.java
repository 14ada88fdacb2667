/*
 * Dagger binding that creates a RemotePaymentGetCodeActivity and fills its injected fields. attach
 * asks the Linker for three bindings, and getDependencies reports them so the graph can check and
 * link them. injectMembers copies the manager and controller into the activity and then passes the
 * object to the AbstractPINActivity members binding. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject members into RemotePaymentGetCodeActivity
 **/
public final class RemotePaymentGetCodeActivity$$InjectAdapter extends Binding<RemotePaymentGetCodeActivity>
                                    implements Provider<RemotePaymentGetCodeActivity>,
                                    MembersInjector<RemotePaymentGetCodeActivity> {

    /**
     * Each of these holds a resolved binding, set only in attach; a call to injectMembers before
     * attach fails on null.
     */
    private Binding<RemotePaymentGetCodeActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractPINActivity> supertype;


    public RemotePaymentGetCodeActivity$$InjectAdapter() {
        // The first key is used for provision and the "members/" key for field injection; the
        // false argument marks the binding as not a singleton, so each get() builds a new
        // activity.
        super("com.dortenor.tapandgo.activity.RemotePaymentGetCodeActivity", "members/com.dortenor.tapandgo.activity.RemotePaymentGetCodeActivity", false, RemotePaymentGetCodeActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        manager = (Binding<RemotePaymentGetCodeActivityManager>)linker.requestBinding(
            "com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager", 
            RemotePaymentGetCodeActivity.class, 
            getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>)linker.requestBinding(
            "com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", 
            RemotePaymentGetCodeActivity.class, 
            getClass().getClassLoader());
        // The "members/" key requests only the superclass's field injection, not a way to
        // construct it. The two extra flags relax the lookup so AbstractPINActivity is not
        // required to declare injections of its own.
        supertype = (Binding<AbstractPINActivity>)linker.requestBinding(
            "members/com.dortenor.tapandgo.activity.AbstractPINActivity", 
            RemotePaymentGetCodeActivity.class, 
            getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings needed for members injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                    Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into getBindings, because the activity is
        // built with its no-argument constructor and only its fields are injected.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemotePaymentGetCodeActivity get() {
        // The plain constructor leaves the injected fields null until injectMembers fills them.
        RemotePaymentGetCodeActivity result = new RemotePaymentGetCodeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemotePaymentGetCodeActivity injectTarget) {
    	// The subclass fields are filled first, and then the superclass binding fills the
    	// inherited fields on the same object.
    	injectTarget.manager = manager.get();
    	injectTarget.mppController = mppController.get();
        supertype.injectMembers(injectTarget);
    }

}
