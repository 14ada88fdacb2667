/*
 * Supplies and fills MerchantShowQrActivity instances for a Dagger object graph. The constructor
 * registers both the plain key and the "members/" key for the class, marked NOT_SINGLETON. attach
 * must run before get or injectMembers, because it asks the Linker for the MPPControllerImpl,
 * MerchantShowQrActivityManager and AbstractMPPActivity members bindings and stores them in the
 * three fields those methods read. getDependencies reports all three as members-injection
 * dependencies.
 */
package com.dortenor.tapandgo.activity.ptom;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of <strong>members</strong> which the set of {@linkplain
 * javax.inject.Inject injectable} constructors, methods and fields available.
 *
 * <em>(no description provided)</em>
 *
 */
public final class MerchantShowQrActivity$$InjectAdapter extends Binding<MerchantShowQrActivity>
		implements
			Provider<MerchantShowQrActivity>,
			MembersInjector<MerchantShowQrActivity> {

	private Binding<MPPControllerImpl> mppController ;

	private Binding<MerchantShowQrActivityManager> manager ;

	private Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity> supertype ;

	public MerchantShowQrActivity$$InjectAdapter() {
		super("com.dortenor.tapandgo.activity.ptom.MerchantShowQrActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantShowQrActivity", NOT_SINGLETON, MerchantShowQrActivity.class) ;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MerchantShowQrActivity.class, getClass().getClassLoader()) ;
		manager = (Binding<MerchantShowQrActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager", MerchantShowQrActivity.class, getClass().getClassLoader()) ;
		// The supertype is requested by its members key, so this binding only fills the fields
		// declared in AbstractMPPActivity and never constructs an object.
		supertype = (Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MerchantShowQrActivity.class, getClass().getClassLoader(), false, true) ;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mppController) ;
		injectMembersBindings.add(manager) ;
		injectMembersBindings.add(supertype) ;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public MerchantShowQrActivity get() {
		// Each call builds a fresh activity, which matches NOT_SINGLETON, and fills its fields
		// before returning it.
		MerchantShowQrActivity result = new MerchantShowQrActivity() ;
		injectMembers(result) ;
		return result ;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void injectMembers(MerchantShowQrActivity object) {
		object.mppController = mppController.get() ;
		object.manager = manager.get() ;
		// The activity's own two fields are set first, then the supertype binding fills the
		// AbstractMPPActivity fields on the same object.
		supertype.injectMembers(object) ;
	}

}
