/*
 * Lets a Dagger object graph create and fill a PINValidateForPlasticCardActivity. attach looks up
 * the bindings for the two injected fields and for the superclass's members. getDependencies
 * reports all three as members-injection dependencies. injectMembers copies values from the first
 * two bindings into the activity's fields, then passes the same object to the superclass binding.
 * attach must run before get or injectMembers, because the three binding fields stay null until
 * then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity},
 * acting both as its provider and as its members injector.
 * {@code get()} returns a new instance on every call.
 */
public final class PINValidateForPlasticCardActivity$$InjectAdapter extends Binding<PINValidateForPlasticCardActivity>
    implements Provider<PINValidateForPlasticCardActivity>, MembersInjector<PINValidateForPlasticCardActivity>
{
    private Binding<MPPControllerImpl> mppController;
    private Binding<PINValidateForPlasticCardActivityManager> manager;
    /**
     * Binding for AbstractMPPActivity's own injected members, so that injection also covers fields
     * declared in the superclass.
     */
    private Binding<AbstractMPPActivity> supertype;

    public PINValidateForPlasticCardActivity$$InjectAdapter()
    {
        // The false argument marks this binding as not a singleton.
        super("com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity", "members/com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity", false, PINValidateForPlasticCardActivity.class);
    }

    @Override
    public void attach(Linker linker)
    {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PINValidateForPlasticCardActivity.class, getClass().getClassLoader());
        manager = (Binding<PINValidateForPlasticCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager", PINValidateForPlasticCardActivity.class, getClass().getClassLoader());
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINValidateForPlasticCardActivity.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All three go into the members set and none into getBindings, because the activity is
        // built through its no-argument constructor.
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PINValidateForPlasticCardActivity get()
    {
        PINValidateForPlasticCardActivity result = new PINValidateForPlasticCardActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PINValidateForPlasticCardActivity object)
    {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // Superclass members are injected after this class's own fields.
        supertype.injectMembers(object);
    }

}
