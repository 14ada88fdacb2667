/*
 * Dagger binding that builds a LiteInfoEntryIdActivity and fills its injected manager field, then
 * hands the rest of the injection to the AbstractActivity members binding. The linker calls attach
 * first to resolve both bindings, and get and injectMembers depend on that.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LiteInfoEntryIdActivity$$InjectAdapter extends Binding<LiteInfoEntryIdActivity>
    implements Provider<LiteInfoEntryIdActivity>, MembersInjector<LiteInfoEntryIdActivity> {
  private Binding<LiteInfoEntryIdActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  /**
   * Passes the provide key, the members key, false for non-singleton, and the class that requires
   * the binding.
   */
  public LiteInfoEntryIdActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity", "members/com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity", false, LiteInfoEntryIdActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<LiteInfoEntryIdActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager", LiteInfoEntryIdActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for a way to
    // construct it.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", LiteInfoEntryIdActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LiteInfoEntryIdActivity get() {
    LiteInfoEntryIdActivity result = new LiteInfoEntryIdActivity();
    // A new instance is built with the no-argument constructor, so all of its injection comes from
    // injectMembers.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LiteInfoEntryIdActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
