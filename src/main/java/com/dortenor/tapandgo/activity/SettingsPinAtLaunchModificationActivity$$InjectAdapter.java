/*
 * Dagger binding that creates and fills a SettingsPinAtLaunchModificationActivity. attach looks up
 * bindings by key for the controller, the manager and the members of AbstractPINActivity, and
 * getDependencies reports them to the graph. injectMembers sets the two fields and then passes the
 * object to the supertype binding. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsPinAtLaunchModificationActivity$$InjectAdapter extends Binding<SettingsPinAtLaunchModificationActivity> implements Provider<SettingsPinAtLaunchModificationActivity>, MembersInjector<SettingsPinAtLaunchModificationActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SettingsPinAtLaunchModificationActivityManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public SettingsPinAtLaunchModificationActivity$$InjectAdapter() {
    // The first key is the provided type and the second, with the members/ prefix, is the
    // members-injection key; false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.SettingsPinAtLaunchModificationActivity", "members/com.dortenor.tapandgo.activity.SettingsPinAtLaunchModificationActivity", false, SettingsPinAtLaunchModificationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SettingsPinAtLaunchModificationActivity.class, getClass().getClassLoader());
    manager = (Binding<SettingsPinAtLaunchModificationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager", SettingsPinAtLaunchModificationActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the parent class; false lets that class
    // have no injectable members, and true marks the request as a library one.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SettingsPinAtLaunchModificationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set because they are only used to fill fields;
    // getBindings is left unchanged.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsPinAtLaunchModificationActivity get() {
    SettingsPinAtLaunchModificationActivity result = new SettingsPinAtLaunchModificationActivity();
    // The activity is built with its no-argument constructor, so each dependency arrives through
    // field injection.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsPinAtLaunchModificationActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // The parent's @Inject fields are filled last through the supertype binding; without this call
    // the members of AbstractPINActivity would stay unset.
    supertype.injectMembers(object);
  }

}
