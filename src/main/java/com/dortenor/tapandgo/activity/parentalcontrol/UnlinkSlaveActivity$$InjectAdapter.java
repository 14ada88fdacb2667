/*
 * Supplies and fills UnlinkSlaveActivity instances for a Dagger object graph. attach looks up
 * bindings for the two injected fields and for the members of AbstractPINActivity. getDependencies
 * reports those bindings so the linker can resolve them, and get or injectMembers then reads each
 * binding into the activity. attach must run before get or injectMembers, because the binding
 * fields stay null until it does.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the dependencies of the UnlinkSlaveActivity.
 */
public final class UnlinkSlaveActivity$$InjectAdapter extends Binding<UnlinkSlaveActivity> implements Provider<UnlinkSlaveActivity>, MembersInjector<UnlinkSlaveActivity>
{
	private Binding<MPPControllerImpl> mppController;
	private Binding<UnlinkSlaveActivityManager> manager;
	private Binding<AbstractPINActivity> supertype;

	public UnlinkSlaveActivity$$InjectAdapter()
	{
		// Registers both the provider key (the class name) and the members key (the same name
		// prefixed with "members/"). The false argument marks the binding as not a singleton, so
		// every get call builds a new activity.
		super("com.dortenor.tapandgo.activity.parentalcontrol.UnlinkSlaveActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.UnlinkSlaveActivity", false, UnlinkSlaveActivity.class);
	}

	@Override
	public void attach(Linker linker)
	{
		mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", UnlinkSlaveActivity.class, getClass().getClassLoader());
		manager = (Binding<UnlinkSlaveActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager", UnlinkSlaveActivity.class, getClass().getClassLoader());
		// The members/ key requests only injection of AbstractPINActivity's fields, not a new
		// instance. The trailing false and true are Dagger 1's mustHaveInjections and library
		// flags.
		supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", UnlinkSlaveActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mppController);
		injectMembersBindings.add(manager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public UnlinkSlaveActivity get()
	{
		UnlinkSlaveActivity result = new UnlinkSlaveActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(UnlinkSlaveActivity object)
	{
		object.mppController = mppController.get();
		object.manager = manager.get();
		// Superclass members are injected after this class's own two fields, so the inherited
		// injected fields are filled as well.
		supertype.injectMembers(object);
	}

}
