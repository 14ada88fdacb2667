/*
 * Supplies SlaveAccountSettingActivity instances to Dagger and fills their injected fields. attach
 * resolves bindings for the controller, the manager and the AbstractMPPActivity members, and
 * getDependencies reports them. get and injectMembers then read from those bindings, so attach
 * must run first or the binding fields are still null.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides the activity and injects its members.
 */
public final class SlaveAccountSettingActivity$$InjectAdapter extends Binding<SlaveAccountSettingActivity> implements Provider<SlaveAccountSettingActivity>, MembersInjector<SlaveAccountSettingActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SlaveAccountSettingActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * Passes the provide key, the members key, false so that each get() builds a new activity
   * instead of reusing one, and the class that requires the binding.
   */
  public SlaveAccountSettingActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity", false, SlaveAccountSettingActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SlaveAccountSettingActivity.class, getClass().getClassLoader());
    manager = (Binding<SlaveAccountSettingActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager", SlaveAccountSettingActivity.class, getClass().getClassLoader());
    // Requests the members binding of the superclass rather than a provider for it, so that the
    // superclass's own injected fields can be filled on the same object.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SlaveAccountSettingActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SlaveAccountSettingActivity get() {
    SlaveAccountSettingActivity result = new SlaveAccountSettingActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SlaveAccountSettingActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Delegating to the superclass binding last fills AbstractMPPActivity's injected fields on the
    // same object; skipping it would leave them null.
    supertype.injectMembers(object);
  }

}
