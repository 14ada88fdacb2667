/*
 * Dagger field-injection adapter that fills in the injected members of UnblockSlaveActivity and
 * can also build a new instance. attach asks the linker for the manager binding and for a
 * members-only binding of AbstractPINActivity, and stores both in fields. get and injectMembers
 * read those fields, so attach must run before either is called. injectMembers sets this class's
 * own manager field first, then hands the same object to the supertype binding for the fields
 * declared higher up.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UnblockSlaveActivity$$InjectAdapter extends Binding<UnblockSlaveActivity> implements Provider<UnblockSlaveActivity>, MembersInjector<UnblockSlaveActivity> {
  private Binding<UnblockSlaveActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public UnblockSlaveActivity$$InjectAdapter() {
    // Passes the provides key and the members key for the activity, and false so the binding is
    // not a singleton.
    super("com.dortenor.tapandgo.activity.parentalcontrol.UnblockSlaveActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.UnblockSlaveActivity", false, UnblockSlaveActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<UnblockSlaveActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager", UnblockSlaveActivity.class, getClass().getClassLoader());
    // The "members/" key asks for field injection into AbstractPINActivity only, not for a way to
    // construct one.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", UnblockSlaveActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are needed only for member injection, so none is added to the set for get.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UnblockSlaveActivity get() {
    UnblockSlaveActivity result = new UnblockSlaveActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UnblockSlaveActivity object) {
    object.manager = manager.get();
    // The subclass field is set before the inherited fields are injected.
    supertype.injectMembers(object);
  }

}
