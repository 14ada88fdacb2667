/*
 * Creates VerificationActivity instances and fills their injected fields inside a dependency
 * graph. attach must run first, because it resolves the VerificationActivityManager binding and
 * the members binding of AbstractActivity that get and injectMembers then read. get builds a new
 * activity with the no-argument constructor and passes it to injectMembers.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.VerificationActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides and injects VerificationActivity.
 */
public final class VerificationActivity$$InjectAdapter extends Binding<VerificationActivity> implements Provider<VerificationActivity>, MembersInjector<VerificationActivity> {
  private Binding<VerificationActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public VerificationActivity$$InjectAdapter() {
    // The members key lets the graph inject an activity the platform already created. The false
    // flag marks the binding as not a singleton, so each get returns a new instance.
    super("com.dortenor.tapandgo.activity.VerificationActivity", "members/com.dortenor.tapandgo.activity.VerificationActivity", false, VerificationActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<VerificationActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerificationActivityManager", VerificationActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", VerificationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VerificationActivity get() {
    VerificationActivity result = new VerificationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VerificationActivity object) {
    object.manager = manager.get();
    // The own field is set first, then injection is delegated to AbstractActivity's members
    // binding so that inherited injected fields are filled as well.
    supertype.injectMembers(object);
  }

}
