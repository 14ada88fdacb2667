package com.dortenor.tapandgo.simcard.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding. It builds CRSControllerImpl with its no-argument constructor, then injects the
 * members declared on AppletController.
 */
public final class CRSControllerImpl$$InjectAdapter extends Binding<CRSControllerImpl>
		implements Provider<CRSControllerImpl>, MembersInjector<CRSControllerImpl> {
	private Binding<AppletController> supertype;

	public CRSControllerImpl$$InjectAdapter() {
		// The true argument makes the binding a singleton, matching @Singleton on the class.
		super("com.dortenor.tapandgo.simcard.controller.CRSControllerImpl",
				"members/com.dortenor.tapandgo.simcard.controller.CRSControllerImpl", true,
				CRSControllerImpl.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time according to their dependencies.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// CRSControllerImpl declares no injected fields of its own, so member injection is
		// delegated to the AppletController members binding.
		supertype = (Binding<AppletController>) linker
				.requestBinding("members/com.dortenor.tapandgo.simcard.controller.AppletController",
						CRSControllerImpl.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependencies.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// The supertype is needed only for member injection, not to construct the instance.
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns the fully injected instance.
	 */
	@Override
	public CRSControllerImpl get() {
		CRSControllerImpl result = new CRSControllerImpl();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the given instance through the supertype binding.
	 */
	@Override
	public void injectMembers(CRSControllerImpl object) {
		supertype.injectMembers(object);
	}

}
