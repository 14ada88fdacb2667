/*
 * Builds and injects SettingsUnpairCardActivity for the dependency graph. attach requests the
 * manager binding and AbstractActivity's members binding. getDependencies lists both as
 * members-injection dependencies. injectMembers sets the manager field and then delegates to the
 * superclass injection. get creates an activity and runs the same injection. Both fields stay null
 * until attach has run.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsUnpairCardActivity$$InjectAdapter extends Binding<SettingsUnpairCardActivity> implements Provider<SettingsUnpairCardActivity>, MembersInjector<SettingsUnpairCardActivity> {
  private Binding<SettingsUnpairCardActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public SettingsUnpairCardActivity$$InjectAdapter() {
    // The provider key and the members key for this activity; false means each get() builds a new
    // instance.
    super("com.dortenor.tapandgo.activity.SettingsUnpairCardActivity", "members/com.dortenor.tapandgo.activity.SettingsUnpairCardActivity", false, SettingsUnpairCardActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<SettingsUnpairCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager", SettingsUnpairCardActivity.class, getClass().getClassLoader());
    // The superclass's members key, so AbstractActivity's own injected fields are filled as well.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SettingsUnpairCardActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public SettingsUnpairCardActivity get() {
    SettingsUnpairCardActivity result = new SettingsUnpairCardActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SettingsUnpairCardActivity object) {
    object.manager = manager.get();
    // The subclass field is assigned before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
