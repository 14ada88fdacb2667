/*
 * Binds RubberBandOwnedTicketActivity into a Dagger object graph. attach looks up the manager
 * binding and the AbstractActivity members binding, getDependencies reports both as
 * member-injection dependencies, and get builds a new instance and fills it through injectMembers.
 * attach must run before get or injectMembers, because both read the two bindings it sets.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RubberBandOwnedTicketActivity$$InjectAdapter extends Binding<RubberBandOwnedTicketActivity> implements Provider<RubberBandOwnedTicketActivity>, MembersInjector<RubberBandOwnedTicketActivity> {
  private Binding<RubberBandOwnedTicketActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public RubberBandOwnedTicketActivity$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection key.
    // NOT_SINGLETON means each get returns a fresh activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandOwnedTicketActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandOwnedTicketActivity", NOT_SINGLETON, RubberBandOwnedTicketActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<RubberBandOwnedTicketActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager", RubberBandOwnedTicketActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", RubberBandOwnedTicketActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RubberBandOwnedTicketActivity get() {
    RubberBandOwnedTicketActivity result = new RubberBandOwnedTicketActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RubberBandOwnedTicketActivity object) {
    object.manager = manager.get();
    // Superclass fields are filled after this class's own manager field, through the
    // AbstractActivity members binding.
    supertype.injectMembers(object);
  }

}
