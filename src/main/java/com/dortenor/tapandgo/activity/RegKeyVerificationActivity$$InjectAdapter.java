/*
 * Builds a RegKeyVerificationActivity for Dagger's object graph and fills its manager field. The
 * linker must call attach first, which resolves the binding for RegKeyVerificationActivityManager.
 * getDependencies then reports that binding as a members-injection dependency. get creates a new
 * activity and hands it to injectMembers, which copies in the manager taken from that binding.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegKeyVerificationActivity$$InjectAdapter extends Binding<RegKeyVerificationActivity> implements Provider<RegKeyVerificationActivity>, MembersInjector<RegKeyVerificationActivity> {
  private Binding<RegKeyVerificationActivityManager> manager;

  public RegKeyVerificationActivity$$InjectAdapter() {
    // The first key names the activity as a provided type, the second names its members-injection
    // entry, and false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.RegKeyVerificationActivity", "members/com.dortenor.tapandgo.activity.RegKeyVerificationActivity", false, RegKeyVerificationActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Until this runs, manager is null and get or injectMembers would throw a
    // NullPointerException.
    manager = (Binding<RegKeyVerificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager", RegKeyVerificationActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
  }

  @Override
  public RegKeyVerificationActivity get() {
    RegKeyVerificationActivity result = new RegKeyVerificationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RegKeyVerificationActivity object) {
    // Each call asks the binding for a manager, so scoping follows that binding, not this adapter.
    object.manager = manager.get();
  }

}
