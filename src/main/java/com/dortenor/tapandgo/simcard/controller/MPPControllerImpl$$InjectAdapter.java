/*
 * Dagger binding that creates MPPControllerImpl with its no-argument constructor and injects no
 * members, so mppApp and mppEngine stay null until their setters run.
 */
package com.dortenor.tapandgo.simcard.controller;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class MPPControllerImpl$$InjectAdapter extends Binding<MPPControllerImpl> implements
		Provider<MPPControllerImpl> {

	public MPPControllerImpl$$InjectAdapter() {
		super("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl",
				"members/com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", true,
				MPPControllerImpl.class);
	}

	/**
	 * Returns the fully injected instance.
	 */
	@Override
	public MPPControllerImpl get() {
		return new MPPControllerImpl();
	}

}
