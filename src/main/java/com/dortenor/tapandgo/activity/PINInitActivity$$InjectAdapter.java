/*
 * Connects PINInitActivity to the dependency graph. attach looks up bindings for the manager, the
 * wallet PIN controller, the MPP controller and the AbstractMPPActivity members. getDependencies
 * reports all four as member dependencies. get builds an activity with its no-argument constructor
 * and then fills its fields through injectMembers. attach must run before get or injectMembers,
 * because both read the bindings it stores.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINInitActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for PINInitActivity
 */
public final class PINInitActivity$$InjectAdapter extends Binding<PINInitActivity> implements Provider<PINInitActivity>, MembersInjector<PINInitActivity> {
  private Binding<PINInitActivityManager> manager;
  private Binding<WalletPinControllerImpl> pinController;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PINInitActivity$$InjectAdapter() {
    // Both keys name PINInitActivity, and the false flag marks it as not a singleton, so each
    // get() returns a new instance.
    super("com.dortenor.tapandgo.activity.PINInitActivity", "members/com.dortenor.tapandgo.activity.PINInitActivity", false, com.dortenor.tapandgo.activity.PINInitActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PINInitActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINInitActivityManager", com.dortenor.tapandgo.activity.PINInitActivity.class, getClass().getClassLoader());
    pinController = (Binding<WalletPinControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl", com.dortenor.tapandgo.activity.PINInitActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.PINInitActivity.class, getClass().getClassLoader());
    // This is requested by its members key, so the binding fills the fields AbstractMPPActivity
    // itself declares instead of creating a superclass instance.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.PINInitActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because construction
    // takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(pinController);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PINInitActivity get() {
    PINInitActivity result = new PINInitActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PINInitActivity object) {
    object.manager =  manager.get();
    object.pinController =  pinController.get();
    object.mppController =  mppController.get();
    // Superclass fields are filled only after this class's own three.
    supertype.injectMembers(object);
  }
}
