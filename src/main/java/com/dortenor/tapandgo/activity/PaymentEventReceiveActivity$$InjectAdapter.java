/*
 * Supplies Dagger with a binding for PaymentEventReceiveActivity. attach looks up bindings for the
 * activity's manager, its MPP controller and the member injection of AbstractMPPActivity, and
 * getDependencies reports those three bindings to the graph. get builds an activity and fills it
 * through injectMembers. attach must run before get or injectMembers, because the three binding
 * fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PaymentEventReceiverActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for telling dagger how to inject the dependencies of {@link PaymentEventReceiveActivity},
 * and how to "inject" them (technically, how to construct instances with the correct dependencies).
 */
public final class PaymentEventReceiveActivity$$InjectAdapter extends Binding<PaymentEventReceiveActivity> implements
		Provider<PaymentEventReceiveActivity>, MembersInjector<PaymentEventReceiveActivity> {
	/**
	 * Set in attach and read in injectMembers to fill the activity's manager field.
	 */
	private Binding<PaymentEventReceiverActivityManager> manager;
	private Binding<MPPControllerImpl> mppController;
	/**
	 * Injects the superclass's own fields into the same instance; the key is a members key, so it
	 * injects fields and does not construct an AbstractMPPActivity.
	 */
	private Binding<AbstractMPPActivity> supertype;

	public PaymentEventReceiveActivity$$InjectAdapter() {
		// The first key lets other classes ask for an instance; the members key lets them ask for
		// field injection only. The false flag means no single shared instance is kept.
		super("com.dortenor.tapandgo.activity.PaymentEventReceiveActivity",
				"members/com.dortenor.tapandgo.activity.PaymentEventReceiveActivity", false,
				PaymentEventReceiveActivity.class);
	}

	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		manager = (Binding<PaymentEventReceiverActivityManager>) linker.requestBinding(
				"com.dortenor.tapandgo.activity.manager.PaymentEventReceiverActivityManager",
				PaymentEventReceiveActivity.class, getClass().getClassLoader());
		mppController = (Binding<MPPControllerImpl>) linker.requestBinding(
				"com.dortenor.tapandgo.simcard.controller.MPPControllerImpl",
				PaymentEventReceiveActivity.class, getClass().getClassLoader());
		// Unlike the two lookups above, this one passes extra flags, because only the superclass's
		// fields are wanted here.
		supertype = (Binding<AbstractMPPActivity>) linker.requestBinding(
				"members/com.dortenor.tapandgo.activity.AbstractMPPActivity",
				PaymentEventReceiveActivity.class, getClass().getClassLoader(), false, true);
	}

	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembersBindings) {
		// All three bindings are listed as member-injection dependencies, since get only calls the
		// constructor and every lookup happens inside injectMembers.
		injectMembersBindings.add(manager);
		injectMembersBindings.add(mppController);
		injectMembersBindings.add(supertype);
	}

	@Override
	public PaymentEventReceiveActivity get() {
		PaymentEventReceiveActivity result = new PaymentEventReceiveActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PaymentEventReceiveActivity object) {
		object.manager = manager.get();
		object.mppController = mppController.get();
		// Runs after this class's two fields are set, so the superclass fields are filled last.
		supertype.injectMembers(object);
	}
}
