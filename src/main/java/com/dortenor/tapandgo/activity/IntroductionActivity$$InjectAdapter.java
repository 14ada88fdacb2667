/*
 * Lets Dagger build and fill an IntroductionActivity. attach resolves the manager binding and the
 * AbstractActivity members binding, and getDependencies lists both as member-injection needs.
 * injectMembers assigns the manager, then delegates parent fields to the supertype binding. attach
 * must run first, because both binding fields are null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.IntroductionActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IntroductionActivity$$InjectAdapter extends Binding<IntroductionActivity> implements Provider<IntroductionActivity>, MembersInjector<IntroductionActivity> {
  private Binding<IntroductionActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public IntroductionActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.IntroductionActivity", "members/com.dortenor.tapandgo.activity.IntroductionActivity", false, IntroductionActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<IntroductionActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.IntroductionActivityManager", IntroductionActivity.class, getClass().getClassLoader());
    // The members/ key requests only field injection of the parent class, not construction.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", IntroductionActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Uses the no-argument constructor, then the same injectMembers path as an activity that Android
   * created.
   */
  @Override public IntroductionActivity get() {
    IntroductionActivity result = new IntroductionActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(IntroductionActivity object) {
    object.manager = manager.get();
    // Parent-class fields are filled after this class's own field.
    supertype.injectMembers(object);
  }
}
