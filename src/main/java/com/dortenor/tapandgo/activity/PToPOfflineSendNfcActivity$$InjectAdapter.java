/*
 * Builds and fills PToPOfflineSendNfcActivity for the Dagger object graph. attach must run first:
 * it asks the linker for the manager binding and for the members binding of AbstractPINActivity,
 * and getDependencies reports both so the graph can check them. get creates an instance with the
 * no-argument constructor and hands it to injectMembers. injectMembers sets the manager field and
 * then lets the supertype binding fill the inherited fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PToPOfflineSendNfcActivity$$InjectAdapter extends Binding<PToPOfflineSendNfcActivity> implements Provider<PToPOfflineSendNfcActivity>, MembersInjector<PToPOfflineSendNfcActivity> {
  private Binding<PToPOfflineSendNfcActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public PToPOfflineSendNfcActivity$$InjectAdapter() {
    // The two keys are the provide key and the members key; false marks the binding as not a
    // singleton, so each get call returns a new activity.
    super("com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity", "members/com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity", false, PToPOfflineSendNfcActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<PToPOfflineSendNfcActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager", PToPOfflineSendNfcActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", PToPOfflineSendNfcActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public PToPOfflineSendNfcActivity get() {
    PToPOfflineSendNfcActivity result = new PToPOfflineSendNfcActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PToPOfflineSendNfcActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
