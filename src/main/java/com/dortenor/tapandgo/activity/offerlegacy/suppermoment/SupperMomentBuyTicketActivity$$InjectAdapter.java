/*
 * Builds and injects SupperMomentBuyTicketActivity for Dagger's object graph. The linker first
 * calls attach to resolve the two bindings this adapter needs; only after that can get or
 * injectMembers fill an instance. Injection sets the manager field from its binding. It then hands
 * the same object to the AbstractActivity members binding, so the superclass's injected fields are
 * filled as well. Both bindings are reported to Dagger as members-injection dependencies.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SupperMomentBuyTicketActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields of SupperMomentBuyTicketActivity.</li>
 * </ul>
 */
public final class SupperMomentBuyTicketActivity$$InjectAdapter extends Binding<SupperMomentBuyTicketActivity>
    implements Provider<SupperMomentBuyTicketActivity>, MembersInjector<SupperMomentBuyTicketActivity> {
  private Binding<SupperMomentBuyTicketActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public SupperMomentBuyTicketActivity$$InjectAdapter() {
    // The first key serves get() and the members/ key serves injectMembers. The false marks the
    // binding as not a singleton, so each get() creates a new activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity", false, SupperMomentBuyTicketActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<SupperMomentBuyTicketActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager", SupperMomentBuyTicketActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SupperMomentBuyTicketActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public SupperMomentBuyTicketActivity get() {
    SupperMomentBuyTicketActivity result = new SupperMomentBuyTicketActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Requires attach to have run first, because both binding fields are null until then.
   */
  @Override public void injectMembers(SupperMomentBuyTicketActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
