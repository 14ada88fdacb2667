/*
 * Dagger binding for WineAndDineTicketShareActivity that both creates instances and fills the
 * injected fields of existing ones. The linker first calls attach to resolve the manager binding
 * and the AbstractPINActivity members binding. get and injectMembers read those two bindings, so
 * they must not run before attach. Field injection sets manager first and then hands the object to
 * the superclass binding.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WineAndDineTicketShareActivity$$InjectAdapter extends Binding<WineAndDineTicketShareActivity>
    implements Provider<WineAndDineTicketShareActivity>, MembersInjector<WineAndDineTicketShareActivity> {
  private Binding<WineAndDineTicketShareActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public WineAndDineTicketShareActivity$$InjectAdapter() {
    // The first key is used when the activity itself is provided, the second, prefixed with
    // members/, when only its fields are injected; false marks the binding as not singleton, so
    // every get call builds a new activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketShareActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketShareActivity", false, WineAndDineTicketShareActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<WineAndDineTicketShareActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager", WineAndDineTicketShareActivity.class, getClass().getClassLoader());
    // Only the superclass's members are requested, and the false argument lets the request succeed
    // even if AbstractPINActivity has no injectable fields of its own.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", WineAndDineTicketShareActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members-injection dependencies, not get dependencies, because neither is
    // passed to a constructor; the activity is built with its no-argument constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WineAndDineTicketShareActivity get() {
    WineAndDineTicketShareActivity result = new WineAndDineTicketShareActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WineAndDineTicketShareActivity object) {
    object.manager = manager.get();
    // Superclass injection runs after this class's own field, on the same object, so
    // AbstractPINActivity's injected fields are filled too.
    supertype.injectMembers(object);
  }

}
