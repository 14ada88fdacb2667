/*
 * Lets Dagger build and fill a ForceUpdateMsisdnActivity. attach asks the Linker for the manager
 * binding and for the AbstractActivity members binding, and getDependencies reports both as needs
 * of member injection. injectMembers sets the manager field, then passes the same object to the
 * supertype binding. attach must run before get or injectMembers, because both binding fields stay
 * null until it does.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ForceUpdateMsisdnActivity$$InjectAdapter extends Binding<ForceUpdateMsisdnActivity> implements Provider<ForceUpdateMsisdnActivity>, MembersInjector<ForceUpdateMsisdnActivity> {
  private Binding<ForceUpdateMsisdnActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public ForceUpdateMsisdnActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity", "members/com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity", false, ForceUpdateMsisdnActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<ForceUpdateMsisdnActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager", ForceUpdateMsisdnActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the parent class, not for a way to
    // construct it.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", ForceUpdateMsisdnActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the activity with the no-argument constructor, then fills its fields the same way as an
   * activity that Android created.
   */
  @Override public ForceUpdateMsisdnActivity get() {
    ForceUpdateMsisdnActivity result = new ForceUpdateMsisdnActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ForceUpdateMsisdnActivity object) {
    object.manager = manager.get();
    // Parent-class fields are filled after this class's own manager field.
    supertype.injectMembers(object);
  }
}
