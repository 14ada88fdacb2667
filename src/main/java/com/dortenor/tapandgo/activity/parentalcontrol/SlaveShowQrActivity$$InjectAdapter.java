/*
 * Dagger binding for SlaveShowQrActivity. attach asks the Linker for bindings of
 * MPPControllerImpl, SlaveShowQrActivityManager and the members of AbstractPINActivity.
 * getDependencies reports all three as member-injection dependencies. injectMembers sets the two
 * fields and then lets the supertype binding inject the inherited members, and get builds a new
 * activity and injects it the same way.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SlaveShowQrActivity$$InjectAdapter extends Binding<SlaveShowQrActivity> implements Provider<SlaveShowQrActivity>, MembersInjector<SlaveShowQrActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SlaveShowQrActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public SlaveShowQrActivity$$InjectAdapter() {
    // Passes the provider key, the "members/" key for field injection, false for a non-singleton
    // binding, and the class that requires it.
    super("com.dortenor.tapandgo.activity.parentalcontrol.SlaveShowQrActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveShowQrActivity", false, SlaveShowQrActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SlaveShowQrActivity.class, getClass().getClassLoader());
    manager = (Binding<SlaveShowQrActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager", SlaveShowQrActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for AbstractPINActivity's field injection, not for a way to
    // construct it.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SlaveShowQrActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and getBindings stays empty, because get
    // uses the no-argument constructor.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SlaveShowQrActivity get() {
    SlaveShowQrActivity result = new SlaveShowQrActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SlaveShowQrActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Supertype injection runs after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
