/*
 * Creates and fills SettingsP2PModificationActivity for the Dagger object graph. attach looks up
 * bindings for the controller and the manager by class-name key, plus a members-only binding for
 * AbstractPINActivity. getDependencies reports all three as member-injection dependencies. get
 * builds a new activity and runs injectMembers on it. injectMembers sets the two fields and then
 * hands the object to the parent binding. attach has to run before get or injectMembers, because
 * the binding fields stay null until the linker fills them.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code-gen'd ProvisionBinding for com.dortenor.tapandgo.activity.SettingsP2PModificationActivity
 */
public final class SettingsP2PModificationActivity$$InjectAdapter extends Binding<SettingsP2PModificationActivity> implements Provider<SettingsP2PModificationActivity>, MembersInjector<SettingsP2PModificationActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SettingsP2PModificationActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;
  /**
   * The first key is used to request instances and the second, with the members/ prefix, is used
   * for field injection alone. The false flag marks the binding as not a singleton, so each get()
   * builds a separate activity.
   */
  public SettingsP2PModificationActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.SettingsP2PModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsP2PModificationActivity", false, SettingsP2PModificationActivity.class);
  }
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsP2PModificationActivity.class, getClass().getClassLoader());
    manager = (Binding<SettingsP2PModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager", SettingsP2PModificationActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the parent class's field injection, not for a way to
    // construct it. The false flag lets the parent have no injected fields at all.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SettingsP2PModificationActivity.class, getClass().getClassLoader(), false, true);
  }
  /**
   * getBindings is left empty because the activity is built with its no-argument constructor, so
   * every dependency is a field injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  @Override public SettingsP2PModificationActivity get() {
    SettingsP2PModificationActivity result = new SettingsP2PModificationActivity();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(SettingsP2PModificationActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Delegating to the parent binding last fills AbstractPINActivity's own injected fields on the
    // same object.
    supertype.injectMembers(object);
  }
}
