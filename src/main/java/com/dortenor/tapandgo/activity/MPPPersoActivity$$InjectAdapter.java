package com.dortenor.tapandgo.activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Note: This class was generated using Dagger's compile-time
 * code generation. Modifications to this file will be lost.
 */
public final class MPPPersoActivity$$InjectAdapter extends Binding<MPPPersoActivity> implements javax.inject.Provider<com.dortenor.tapandgo.activity.MPPPersoActivity>, dagger.MembersInjector<com.dortenor.tapandgo.activity.MPPPersoActivity> {
  private Binding<com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager> manager;
  private Binding<com.dortenor.tapandgo.activity.AbstractActivity> supertype;

  public MPPPersoActivity$$InjectAdapter() {
    // Arguments are the provide key, the members-injection key, not a singleton, and the class
    // that requires these bindings.
    super("com.dortenor.tapandgo.activity.MPPPersoActivity", "members/com.dortenor.tapandgo.activity.MPPPersoActivity", false, com.dortenor.tapandgo.activity.MPPPersoActivity.class);
  }

  /**
   * {@inheritDoc}
   *
   * <p>Prepares bindings for the graph representing
   * this {@code Binding}, laying out the requirement in terms of
   * other bindings that will need to be resolved.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager", com.dortenor.tapandgo.activity.MPPPersoActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for member injection of the superclass. The flags mark it as
    // not required to have injections and as a library binding.
    supertype = (Binding<com.dortenor.tapandgo.activity.AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", com.dortenor.tapandgo.activity.MPPPersoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked during the standard
   * resolution process used to assemble the object graph.
   * All dependencies can be expected to have been
   * resolved at this point.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member-injection dependencies. getBindings stays empty because the constructor
    // takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public com.dortenor.tapandgo.activity.MPPPersoActivity get() {
    com.dortenor.tapandgo.activity.MPPPersoActivity result = new com.dortenor.tapandgo.activity.MPPPersoActivity();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.MPPPersoActivity object) {
    // This class's own field is set first, then the inherited fields through the supertype
    // binding.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
