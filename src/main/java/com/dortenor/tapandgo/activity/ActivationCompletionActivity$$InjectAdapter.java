/*
 * Lets the Dagger object graph create and inject ActivationCompletionActivity. attach must run
 * first to resolve the manager binding and the supertype binding for AbstractActivity's members.
 * injectMembers fills this class's own field and then hands the same object to the supertype
 * binding, and get builds a new instance and runs that same injection on it.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ActivationCompletionActivity$$InjectAdapter extends Binding<ActivationCompletionActivity> implements Provider<ActivationCompletionActivity>, MembersInjector<ActivationCompletionActivity> {
  /**
   * Resolved in attach; it provides the value written to the activity's manager field.
   */
  private Binding<ActivationCompletionActivityManager> manager;
  /**
   * Injects the fields declared on AbstractActivity, so superclass dependencies are filled on the
   * same object.
   */
  private Binding<AbstractActivity> supertype;

  /**
   * The two keys register this binding for providing whole instances and, with the "members/"
   * prefix, for injecting fields into an existing activity.
   */
  public ActivationCompletionActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.ActivationCompletionActivity", "members/com.dortenor.tapandgo.activity.ActivationCompletionActivity", false, ActivationCompletionActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Looks up the manager binding by its class name, recording this activity as the one requiring
    // it.
    manager = (Binding<ActivationCompletionActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager", ActivationCompletionActivity.class, getClass().getClassLoader());
    // Requests AbstractActivity's members binding under its "members/" key, because the supertype
    // is only field-injected and never constructed on its own.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", ActivationCompletionActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's member dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member dependencies, so the graph must link them before injectMembers can
    // run.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new, fully injected instance.
   */
  @Override
  public ActivationCompletionActivity get() {
    // The no-argument constructor is used, and fields are only set through injectMembers
    // afterwards.
    ActivationCompletionActivity result = new ActivationCompletionActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the member fields of {@code object} and its supertypes.
   */
  @Override
  public void injectMembers(ActivationCompletionActivity object) {
    // This class's own field is set first, then the supertype binding injects AbstractActivity's
    // fields into the same object.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
