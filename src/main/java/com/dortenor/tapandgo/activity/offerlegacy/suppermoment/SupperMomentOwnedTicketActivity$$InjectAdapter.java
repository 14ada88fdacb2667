/*
 * Supplies and fills SupperMomentOwnedTicketActivity for a Dagger object graph. attach must run
 * first, because it looks up the manager binding and the members binding of AbstractActivity.
 * getDependencies then reports both as members-injection dependencies. get builds a new activity
 * and passes it to injectMembers, which sets the manager field and then lets the AbstractActivity
 * binding fill the inherited fields.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SupperMomentOwnedTicketActivity$$InjectAdapter extends Binding<SupperMomentOwnedTicketActivity> implements Provider<SupperMomentOwnedTicketActivity>, MembersInjector<SupperMomentOwnedTicketActivity> {
  private Binding<SupperMomentOwnedTicketActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public SupperMomentOwnedTicketActivity$$InjectAdapter() {
    // The two keys name the provided type and its members form; false marks this binding as not a
    // singleton.
    super("com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentOwnedTicketActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentOwnedTicketActivity", false, SupperMomentOwnedTicketActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<SupperMomentOwnedTicketActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager", SupperMomentOwnedTicketActivity.class, getClass().getClassLoader());
    // Requested by its members key, so only the fields declared for AbstractActivity are filled on
    // the existing object and no new instance is made.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SupperMomentOwnedTicketActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SupperMomentOwnedTicketActivity get() {
    SupperMomentOwnedTicketActivity result = new SupperMomentOwnedTicketActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SupperMomentOwnedTicketActivity object) {
    // The own field is set first, then the inherited ones; both bindings stay null until attach
    // has run.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
