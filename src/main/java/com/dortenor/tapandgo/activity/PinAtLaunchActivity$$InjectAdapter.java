package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PinAtLaunchActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectConstructor>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * Owns the responsibility for injecting instance fields and constructor
 * parameters.
 */
public final class PinAtLaunchActivity$$InjectAdapter extends Binding<PinAtLaunchActivity> implements Provider<PinAtLaunchActivity>, MembersInjector<PinAtLaunchActivity> {
  private Binding<PinAtLaunchActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PinAtLaunchActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.PinAtLaunchActivity", "members/com.dortenor.tapandgo.activity.PinAtLaunchActivity", NOT_SINGLETON, PinAtLaunchActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each binding is looked up by fully qualified key. Renaming a field's class changes the key.
    manager = (Binding<PinAtLaunchActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PinAtLaunchActivityManager", PinAtLaunchActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PinAtLaunchActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the superclass's field injection, not for an instance of
    // it.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PinAtLaunchActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies for an object graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members bindings, since this adapter injects fields and has no constructor
    // dependencies.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override public PinAtLaunchActivity get() {
    // Uses the no-arg constructor. Activities created by Android are injected through
    // injectMembers instead.
    PinAtLaunchActivity result = new PinAtLaunchActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override public void injectMembers(PinAtLaunchActivity object) {
    // Own fields are set first, then the superclass fields.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }
}
