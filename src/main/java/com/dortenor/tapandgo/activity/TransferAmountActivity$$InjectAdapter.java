/*
 * Builds and fills TransferAmountActivity for Dagger's runtime graph. The constructor registers
 * the class under a provider key and a members key. attach must run before any injection so the
 * linker can resolve the manager, the MPP controller and the AbstractPINActivity members binding.
 * get creates an instance with the no-argument constructor, then injectMembers sets the two fields
 * and passes the same object to the supertype binding so inherited fields are filled too.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TransferAmountActivity>} implementation which satisfies
 * Dagger's required API for compile-time generated classes.
 */
public final class TransferAmountActivity$$InjectAdapter extends Binding<TransferAmountActivity>
    implements Provider<TransferAmountActivity>, MembersInjector<TransferAmountActivity> {
  private Binding<TransferAmountActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractPINActivity> supertype;

  public TransferAmountActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call yields a new
    // activity.
    super("com.dortenor.tapandgo.activity.TransferAmountActivity", "members/com.dortenor.tapandgo.activity.TransferAmountActivity", false, TransferAmountActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<TransferAmountActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager", TransferAmountActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TransferAmountActivity.class, getClass().getClassLoader());
    // The members/ key asks for the parent's field injector rather than a provider, because only
    // the parent's fields are filled into an object that already exists.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", TransferAmountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies for the dependency graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go in the members set and none in the get set, since construction needs
    // no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public TransferAmountActivity get() {
    TransferAmountActivity result = new TransferAmountActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TransferAmountActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
