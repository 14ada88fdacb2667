/*
 * Dagger binding that builds and fills a DeleteSplitBillActivity. attach looks up the binding for
 * its manager field and the members binding for AbstractPINActivity. get constructs the activity
 * and passes it to injectMembers, which sets manager and then delegates to the superclass binding
 * for the inherited fields. attach must run first, because both binding fields are null until it
 * does.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DeleteSplitBillActivity$$InjectAdapter extends Binding<DeleteSplitBillActivity> implements Provider<DeleteSplitBillActivity>, MembersInjector<DeleteSplitBillActivity> {
  private Binding<DeleteSplitBillActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public DeleteSplitBillActivity$$InjectAdapter() {
    // The false flag marks this as not a singleton, so each get() call yields a new activity.
    super("com.dortenor.tapandgo.activity.splitbill.DeleteSplitBillActivity", "members/com.dortenor.tapandgo.activity.splitbill.DeleteSplitBillActivity", false, DeleteSplitBillActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<DeleteSplitBillActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager", DeleteSplitBillActivity.class, getClass().getClassLoader());
    // The members/ key requests the field-injection binding of AbstractPINActivity, so the
    // parent's own injected fields are filled in the same pass.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", DeleteSplitBillActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection needs are listed. getBindings stays empty because the no-argument
    // constructor needs nothing.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeleteSplitBillActivity get() {
    DeleteSplitBillActivity result = new DeleteSplitBillActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeleteSplitBillActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
