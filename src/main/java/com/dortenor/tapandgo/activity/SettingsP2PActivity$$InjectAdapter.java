/*
 * Lets a Dagger object graph build and fill a SettingsP2PActivity. attach asks the linker for the
 * controller binding, the manager binding and the members binding of AbstractMPPActivity.
 * getDependencies reports those three as members-injection dependencies. injectMembers sets the
 * two fields and then has the parent binding fill the inherited ones, and get constructs a new
 * activity and runs injectMembers on it. attach must run before get or injectMembers, because
 * until then all three binding fields are null.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsP2PActivity$$InjectAdapter extends Binding<SettingsP2PActivity> implements Provider<SettingsP2PActivity>, MembersInjector<SettingsP2PActivity>
{
    private Binding<SettingsP2PActivityManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPActivity> supertype;

    public SettingsP2PActivity$$InjectAdapter()
    {
        // The first key names the provided instance and the second names members injection; false
        // marks it as not a singleton, so each get call builds a new activity.
        super("com.dortenor.tapandgo.activity.SettingsP2PActivity",
              "members/com.dortenor.tapandgo.activity.SettingsP2PActivity", false,
              SettingsP2PActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        mppController = (Binding<MPPControllerImpl>) linker
                .requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsP2PActivity.class,
                                getClass().getClassLoader());
        manager = (Binding<SettingsP2PActivityManager>) linker
                .requestBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager", SettingsP2PActivity.class,
                                getClass().getClassLoader());
        // Requested as a library binding with no required injections, so linking does not fail
        // when AbstractMPPActivity declares no @Inject members of its own.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity",
                SettingsP2PActivity.class, getClass().getClassLoader(),
                /* mustHaveInjections = */ false, /* library = */ true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsP2PActivity get()
    {
        SettingsP2PActivity result = new SettingsP2PActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsP2PActivity object)
    {
        object.mppController = mppController.get();
        object.manager = manager.get();
        // Inherited fields are filled only after this class's own two fields are set.
        supertype.injectMembers(object);
    }
}
