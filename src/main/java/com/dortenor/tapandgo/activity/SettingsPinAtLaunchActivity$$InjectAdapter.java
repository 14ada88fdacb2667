/*
 * Creates and fills SettingsPinAtLaunchActivity for the Dagger object graph. attach looks up the
 * manager binding by class name and a members-only binding for AbstractActivity. getDependencies
 * lists both as field-injection dependencies. get constructs the activity and injects it.
 * injectMembers sets manager first and then lets the parent binding fill AbstractActivity's fields
 * on the same object. attach must run first, since the binding fields are null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code-gen'd ProvisionBinding for com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity
 */
public final class SettingsPinAtLaunchActivity$$InjectAdapter extends Binding<SettingsPinAtLaunchActivity> implements Provider<SettingsPinAtLaunchActivity>, MembersInjector<SettingsPinAtLaunchActivity> {
  private Binding<SettingsPinAtLaunchActivityManager> manager;
  private Binding<AbstractActivity> supertype;
  /**
   * The provider key and members key are separate, and the false flag means each get() returns a
   * new activity rather than a shared one.
   */
  public SettingsPinAtLaunchActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity", "members/com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity", false, SettingsPinAtLaunchActivity.class);
  }
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<SettingsPinAtLaunchActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager", SettingsPinAtLaunchActivity.class, getClass().getClassLoader());
    // The false flag lets AbstractActivity have no injected fields without failing the lookup.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SettingsPinAtLaunchActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  @Override public SettingsPinAtLaunchActivity get() {
    SettingsPinAtLaunchActivity result = new SettingsPinAtLaunchActivity();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(SettingsPinAtLaunchActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
