/*
 * Dagger binding that builds and fills a DeclineSplitBillActivity. attach looks up two bindings:
 * one for the activity's manager field and one for the AbstractActivity members. get creates the
 * activity with its no-argument constructor and passes it to injectMembers, which sets manager and
 * then lets the superclass binding inject its own fields. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DeclineSplitBillActivity$$InjectAdapter extends Binding<DeclineSplitBillActivity> implements Provider<DeclineSplitBillActivity>, MembersInjector<DeclineSplitBillActivity> {
  private Binding<DeclineSplitBillActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public DeclineSplitBillActivity$$InjectAdapter() {
    // The false flag marks this as not a singleton, so each get() call yields a new activity.
    super("com.dortenor.tapandgo.activity.splitbill.DeclineSplitBillActivity", "members/com.dortenor.tapandgo.activity.splitbill.DeclineSplitBillActivity", false, DeclineSplitBillActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<DeclineSplitBillActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager", DeclineSplitBillActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field-injection binding rather than a provider,
    // so AbstractActivity's own fields are filled in the same pass.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", DeclineSplitBillActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are only members-injection needs. Nothing goes into getBindings because the
    // constructor takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeclineSplitBillActivity get() {
    DeclineSplitBillActivity result = new DeclineSplitBillActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeclineSplitBillActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
