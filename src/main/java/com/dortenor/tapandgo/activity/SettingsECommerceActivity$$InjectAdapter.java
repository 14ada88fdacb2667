/*
 * Lets Dagger's object graph build and field-inject SettingsECommerceActivity. attach looks up
 * bindings for the controller, the manager and AbstractMPPActivity's members, and getDependencies
 * reports them for graph checks. injectMembers copies their values into the activity's
 * package-private fields, then passes the object to the superclass binding. attach must have run
 * before get or injectMembers, since both read the binding fields it sets.
 */
package com.dortenor.tapandgo.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsECommerceActivity$$InjectAdapter extends Binding<com.dortenor.tapandgo.activity.SettingsECommerceActivity> implements Provider<com.dortenor.tapandgo.activity.SettingsECommerceActivity>, MembersInjector<com.dortenor.tapandgo.activity.SettingsECommerceActivity> {
  private Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl> mppController;
  private Binding<com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager> manager;
  /**
   * A members-only binding for the superclass, so AbstractMPPActivity's own injected fields get
   * filled too; it never constructs anything.
   */
  private Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity> supertype;

  public SettingsECommerceActivity$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key, not as a singleton, so each
    // get() returns a new instance.
    super("com.dortenor.tapandgo.activity.SettingsECommerceActivity", "members/com.dortenor.tapandgo.activity.SettingsECommerceActivity", false, com.dortenor.tapandgo.activity.SettingsECommerceActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.SettingsECommerceActivity.class, getClass().getClassLoader());
    manager = (Binding<com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager", com.dortenor.tapandgo.activity.SettingsECommerceActivity.class, getClass().getClassLoader());
    // Unlike the two lines above, this asks for the members/ key, which injects fields into an
    // object that already exists instead of providing one.
    supertype = (Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.SettingsECommerceActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because construction here is
    // only a no-arg constructor with no injected parameters.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.dortenor.tapandgo.activity.SettingsECommerceActivity get() {
    com.dortenor.tapandgo.activity.SettingsECommerceActivity result = new com.dortenor.tapandgo.activity.SettingsECommerceActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.SettingsECommerceActivity object) {
    // The subclass fields are set first, then the superclass binding fills the inherited ones;
    // both bindings must already be attached.
    object.mppController = mppController.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
