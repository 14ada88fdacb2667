/*
 * Builds and injects SettingsRetailPaymentModificationActivity for the dependency graph. attach
 * asks the linker for the manager's binding and for AbstractPINActivity's members binding.
 * getDependencies reports both as members-injection dependencies. injectMembers sets the
 * activity's manager field and then runs the superclass's injection. get creates a new activity
 * and injects it through that path. attach must run before get or injectMembers, because both
 * binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsRetailPaymentModificationActivity$$InjectAdapter extends Binding<SettingsRetailPaymentModificationActivity> implements Provider<SettingsRetailPaymentModificationActivity>, MembersInjector<SettingsRetailPaymentModificationActivity> {
  private Binding<SettingsRetailPaymentModificationActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public SettingsRetailPaymentModificationActivity$$InjectAdapter() {
    // The first key is used when the activity is requested as a value, and the second when only
    // its fields are injected; false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.SettingsRetailPaymentModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsRetailPaymentModificationActivity", false, SettingsRetailPaymentModificationActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<SettingsRetailPaymentModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager", SettingsRetailPaymentModificationActivity.class, getClass().getClassLoader());
    // Asking for the superclass's members key lets the @Inject fields declared in
    // AbstractPINActivity be filled when this activity is injected.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SettingsRetailPaymentModificationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public SettingsRetailPaymentModificationActivity get() {
    SettingsRetailPaymentModificationActivity result = new SettingsRetailPaymentModificationActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SettingsRetailPaymentModificationActivity object) {
    object.manager = manager.get();
    // The subclass's own field is set first, then the superclass's fields are filled.
    supertype.injectMembers(object);
  }

}
