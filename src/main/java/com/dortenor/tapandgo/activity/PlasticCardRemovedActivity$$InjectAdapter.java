package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager;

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
public final class PlasticCardRemovedActivity$$InjectAdapter extends Binding<PlasticCardRemovedActivity> implements Provider<PlasticCardRemovedActivity>, MembersInjector<PlasticCardRemovedActivity> {
  /**
   * Binding for the manager field, filled in by attach.
   */
  private Binding<PlasticCardRemovedActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  /**
   * Not a singleton: each request gives a new instance.
   */
  public PlasticCardRemovedActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.PlasticCardRemovedActivity", "members/com.dortenor.tapandgo.activity.PlasticCardRemovedActivity", NOT_SINGLETON, PlasticCardRemovedActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Looked up by fully qualified class name, so the key must follow any rename.
    manager = (Binding<PlasticCardRemovedActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager", PlasticCardRemovedActivity.class, getClass().getClassLoader());
    // The "members/" key injects only AbstractActivity's fields into this object.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", PlasticCardRemovedActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies for an object graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override public PlasticCardRemovedActivity get() {
    // No-arg construction; an activity created by Android is injected through injectMembers
    // instead.
    PlasticCardRemovedActivity result = new PlasticCardRemovedActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override public void injectMembers(PlasticCardRemovedActivity object) {
    // The subclass field is set first, then the superclass fields.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
