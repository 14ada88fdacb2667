/*
 * Dagger binding that creates SettingsPinEnableActivity and fills its manager and controller
 * fields, then passes the object to the AbstractMPPActivity members binding. The bindings are
 * resolved by key in attach, which must precede get or injectMembers.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsPinEnableActivity$$InjectAdapter extends Binding<SettingsPinEnableActivity> implements Provider<SettingsPinEnableActivity>, MembersInjector<SettingsPinEnableActivity> {
  private Binding<SettingsPinEnableActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public SettingsPinEnableActivity$$InjectAdapter() {
    // The plain key serves provision and the members/ key serves field injection; false means a
    // new instance on each get.
    super("com.dortenor.tapandgo.activity.SettingsPinEnableActivity", "members/com.dortenor.tapandgo.activity.SettingsPinEnableActivity", false, SettingsPinEnableActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<SettingsPinEnableActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager", SettingsPinEnableActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsPinEnableActivity.class, getClass().getClassLoader());
    // Only the parent's fields are requested here, not a way to construct it; false tolerates a
    // parent without @Inject members.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SettingsPinEnableActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members dependencies because the constructor takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsPinEnableActivity get() {
    // Uses the public no-argument constructor, then relies on field injection for every
    // dependency.
    SettingsPinEnableActivity result = new SettingsPinEnableActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsPinEnableActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The parent class's fields are filled after this class's own two.
    supertype.injectMembers(object);
  }

}
