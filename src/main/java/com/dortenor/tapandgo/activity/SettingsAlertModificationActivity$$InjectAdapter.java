/*
 * Lets the dependency graph create and fill a SettingsAlertModificationActivity. attach must run
 * first to resolve the three bindings. After that, get builds an instance, and injectMembers sets
 * the manager and controller fields and then passes the object to the superclass's members
 * binding. getDependencies reports the same bindings as member-injection dependencies so the graph
 * can link them.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsAlertModificationActivity$$InjectAdapter
    extends Binding<SettingsAlertModificationActivity>
    implements Provider<SettingsAlertModificationActivity>, MembersInjector<SettingsAlertModificationActivity> {
  private Binding<SettingsAlertModificationActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractPINActivity> supertype;

  public SettingsAlertModificationActivity$$InjectAdapter() {
    // Registers the provide key and the members key for the activity. The false flag marks it as
    // not a singleton, so each get call builds a new instance.
    super("com.dortenor.tapandgo.activity.SettingsAlertModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsAlertModificationActivity", false, SettingsAlertModificationActivity.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<SettingsAlertModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager", SettingsAlertModificationActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsAlertModificationActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of AbstractPINActivity, so fields declared
    // there are filled through that class's own binding.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SettingsAlertModificationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to acquire instances.
   */
  @Override
  public SettingsAlertModificationActivity get() {
    SettingsAlertModificationActivity result = new SettingsAlertModificationActivity();
    // An instance built by get is filled the same way as one created elsewhere and passed to
    // injectMembers.
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject members on an instance.
   */
  @Override
  public void injectMembers(SettingsAlertModificationActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Runs after this class's two fields are set, so the superclass's fields are filled last.
    supertype.injectMembers(object);
  }

}
