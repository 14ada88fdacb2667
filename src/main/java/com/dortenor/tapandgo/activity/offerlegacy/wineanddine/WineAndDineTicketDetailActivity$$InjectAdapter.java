/*
 * Dagger binding for the ticket detail activity that both creates instances and fills their
 * injected fields. attach must run first: it resolves the manager binding by its class-name key
 * and the members binding of AbstractPINActivity, and both fields stay null until then. get builds
 * an activity with the no-argument constructor and passes it to injectMembers, which sets the
 * manager before handing the same object to the supertype binding.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WineAndDineTicketDetailActivity$$InjectAdapter extends Binding<WineAndDineTicketDetailActivity> implements Provider<WineAndDineTicketDetailActivity>, MembersInjector<WineAndDineTicketDetailActivity> {
  private Binding<WineAndDineTicketDetailActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public WineAndDineTicketDetailActivity$$InjectAdapter() {
    // Registers both the provide key and the members key under the activity's class name, with
    // false as the singleton flag, so get returns a new activity on every call.
    super("com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity", false, WineAndDineTicketDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<WineAndDineTicketDetailActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager", WineAndDineTicketDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", WineAndDineTicketDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported only as members-injection dependencies, because building the
    // activity itself needs no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WineAndDineTicketDetailActivity get() {
    WineAndDineTicketDetailActivity result = new WineAndDineTicketDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WineAndDineTicketDetailActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
