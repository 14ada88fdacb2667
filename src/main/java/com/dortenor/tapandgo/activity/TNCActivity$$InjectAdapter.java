/*
 * Dagger binding that creates and fills a TNCActivity. attach resolves a binding for the
 * TNCActivityManager key and a members-only binding for AbstractActivity, and getDependencies
 * reports both as member-injection dependencies. injectMembers sets the manager field and then
 * lets the supertype binding fill the inherited fields. attach has to run before get or
 * injectMembers, because both binding fields stay null until it does.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TNCActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TNCActivity$$InjectAdapter extends Binding<TNCActivity> implements Provider<TNCActivity>, MembersInjector<TNCActivity> {
  private Binding<TNCActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public TNCActivity$$InjectAdapter() {
    // The members/ key lets this binding inject fields into an activity that already exists, and
    // NOT_SINGLETON makes get build a new TNCActivity on every call.
    super("com.dortenor.tapandgo.activity.TNCActivity", "members/com.dortenor.tapandgo.activity.TNCActivity", NOT_SINGLETON, TNCActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<TNCActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TNCActivityManager", TNCActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", TNCActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public TNCActivity get() {
    TNCActivity result = new TNCActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TNCActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
