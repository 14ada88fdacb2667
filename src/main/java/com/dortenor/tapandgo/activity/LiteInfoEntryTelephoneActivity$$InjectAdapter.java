/*
 * Lets Dagger build and fill LiteInfoEntryTelephoneActivity. attach resolves one binding for the
 * manager and one for the members of AbstractActivity, and getDependencies reports both so the
 * linker can check the graph. get and injectMembers both read those bindings, so attach must run
 * first. When the activity injects itself through ObjectGraph, injectMembers sets its manager
 * field and then lets the AbstractActivity binding fill the inherited fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to help inject instances of LiteInfoEntryTelephoneActivity.
 *
 */
public final class LiteInfoEntryTelephoneActivity$$InjectAdapter extends Binding<LiteInfoEntryTelephoneActivity> implements Provider<LiteInfoEntryTelephoneActivity>, MembersInjector<LiteInfoEntryTelephoneActivity> {
  private Binding<LiteInfoEntryTelephoneActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public LiteInfoEntryTelephoneActivity$$InjectAdapter() {
    // The first key is for providing the whole activity and the second for member injection only;
    // false marks it as not a singleton, so each get call builds a new instance.
    super("com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity", "members/com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity", false, LiteInfoEntryTelephoneActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<LiteInfoEntryTelephoneActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager", LiteInfoEntryTelephoneActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", LiteInfoEntryTelephoneActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve bindings/providers for dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set and none in the get set, because the no-argument constructor used
    // by get takes no injected parameters.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LiteInfoEntryTelephoneActivity get() {
    LiteInfoEntryTelephoneActivity result = new LiteInfoEntryTelephoneActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LiteInfoEntryTelephoneActivity object) {
    // The subclass field is set before the superclass members are injected.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
