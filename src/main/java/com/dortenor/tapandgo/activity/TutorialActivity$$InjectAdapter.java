/*
 * Dagger binding that creates TutorialActivity instances and fills their injected fields. The
 * linker calls attach first, which resolves the TutorialActivityManager binding and a members-only
 * binding for AbstractActivity, and getDependencies reports both. get builds a new activity on
 * every call, since the binding is NOT_SINGLETON, and then runs injectMembers on it.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TutorialActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TutorialActivity$$InjectAdapter extends Binding<TutorialActivity> implements Provider<TutorialActivity>, MembersInjector<TutorialActivity> {
  private Binding<TutorialActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public TutorialActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.TutorialActivity", "members/com.dortenor.tapandgo.activity.TutorialActivity", NOT_SINGLETON, TutorialActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TutorialActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TutorialActivityManager", TutorialActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", TutorialActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TutorialActivity get() {
    TutorialActivity result = new TutorialActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TutorialActivity object) {
    object.manager = manager.get();
    // Runs after the subclass field is set; without this call the fields AbstractActivity injects
    // would stay null.
    supertype.injectMembers(object);
  }

}
