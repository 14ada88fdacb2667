/*
 * Injects SendOnlineActivity through Dagger. attach fetches the SendOnlineActivityManager binding
 * and the members-only binding of AbstractActivity. get constructs the activity and injects it.
 * injectMembers sets the manager field, then lets the AbstractActivity binding inject the
 * inherited fields. attach must run before get or injectMembers, because both bindings are null
 * until the linker supplies them.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and how to inject them.
 */
public final class SendOnlineActivity$$InjectAdapter extends Binding<SendOnlineActivity> implements Provider<SendOnlineActivity>, MembersInjector<SendOnlineActivity> {
  private Binding<SendOnlineActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public SendOnlineActivity$$InjectAdapter() {
    // The plain key provides new instances, and the "members/" key injects fields into an activity
    // that already exists.
    super("com.dortenor.tapandgo.activity.SendOnlineActivity", "members/com.dortenor.tapandgo.activity.SendOnlineActivity", false, SendOnlineActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<SendOnlineActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager", SendOnlineActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for AbstractActivity's field injection; no AbstractActivity is
    // created.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SendOnlineActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No constructor dependencies are listed, because get uses the no-argument constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendOnlineActivity get() {
    SendOnlineActivity result = new SendOnlineActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendOnlineActivity object) {
    // The package-visible manager field is assigned directly; the superclass fields follow.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
