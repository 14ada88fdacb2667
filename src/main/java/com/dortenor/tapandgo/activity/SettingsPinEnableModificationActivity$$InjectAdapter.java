/*
 * Dagger binding that builds a SettingsPinEnableModificationActivity and fills its controller and
 * manager before passing it to the AbstractMPPActivity members binding. attach must resolve the
 * three bindings by key first, since injectMembers calls get on each of them and would otherwise
 * hit null fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsPinEnableModificationActivity$$InjectAdapter extends Binding<SettingsPinEnableModificationActivity> implements Provider<SettingsPinEnableModificationActivity>, MembersInjector<SettingsPinEnableModificationActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SettingsPinEnableModificationActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SettingsPinEnableModificationActivity$$InjectAdapter() {
    // Registers both the provision key and the members/ key for this class; false keeps it from
    // being cached as a singleton.
    super("com.dortenor.tapandgo.activity.SettingsPinEnableModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsPinEnableModificationActivity", false, SettingsPinEnableModificationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsPinEnableModificationActivity.class, getClass().getClassLoader());
    manager = (Binding<SettingsPinEnableModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager", SettingsPinEnableModificationActivity.class, getClass().getClassLoader());
    // Asks only for the parent's field injection; false allows that class to have no injectable
    // members, and true marks the request as a library one.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SettingsPinEnableModificationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as members dependencies because they feed fields rather than a constructor.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsPinEnableModificationActivity get() {
    SettingsPinEnableModificationActivity result = new SettingsPinEnableModificationActivity();
    // Built with the no-argument constructor, then filled with fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsPinEnableModificationActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // The supertype runs last, so the parent's fields are set after mppController and manager.
    supertype.injectMembers(object);
  }

}
