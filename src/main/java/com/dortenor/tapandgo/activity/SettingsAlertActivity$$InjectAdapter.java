/*
 * Dagger binding that builds and fills a SettingsAlertActivity. attach asks the Linker for
 * bindings of the manager, the controller and the AbstractMPPActivity members injector.
 * getDependencies reports all three as members-injection dependencies. get and injectMembers use
 * them to set the two fields and then run the supertype's injection. attach must run first, since
 * until then the three binding fields are null.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The generated class to map class member to provide an instance of this class.
 */
public final class SettingsAlertActivity$$InjectAdapter extends Binding<SettingsAlertActivity> implements Provider<SettingsAlertActivity>, MembersInjector<SettingsAlertActivity> {
  /**
   * Resolved in attach and read in injectMembers, so each injection gets whatever instance the
   * linked binding supplies.
   */
  private Binding<SettingsAlertActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public SettingsAlertActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, false for not a singleton (each get builds a
    // new activity), and the class that requires the binding.
    super("com.dortenor.tapandgo.activity.SettingsAlertActivity", "members/com.dortenor.tapandgo.activity.SettingsAlertActivity", false, SettingsAlertActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<SettingsAlertActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager", SettingsAlertActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsAlertActivity.class, getClass().getClassLoader());
    // Asks for the members-only key of the superclass, passing false for must-have-injections and
    // true for library.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SettingsAlertActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are added, because get uses the no-argument constructor
    // and needs no provided arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsAlertActivity get() {
    SettingsAlertActivity result = new SettingsAlertActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsAlertActivity object) {
    // The subclass fields are set first, and then the superclass injection runs on the same
    // object.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
