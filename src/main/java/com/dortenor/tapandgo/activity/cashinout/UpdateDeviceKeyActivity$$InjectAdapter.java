/*
 * Dagger binding that creates UpdateDeviceKeyActivity and fills its injected fields. The linker
 * first calls attach to look up bindings for the manager, the controller and the members injector
 * of AbstractMPPActivity. getDependencies then reports all three as member dependencies. get
 * builds a new activity and hands it to injectMembers, which sets manager and mppController and
 * then lets the parent binding fill the inherited fields.
 */
package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpdateDeviceKeyActivity$$InjectAdapter extends Binding<UpdateDeviceKeyActivity> implements Provider<UpdateDeviceKeyActivity>, MembersInjector<UpdateDeviceKeyActivity> {
  private Binding<UpdateDeviceKeyActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public UpdateDeviceKeyActivity$$InjectAdapter() {
    // The plain class name is the key used for get and the members/ key is the one used for
    // injectMembers; false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.cashinout.UpdateDeviceKeyActivity", "members/com.dortenor.tapandgo.activity.cashinout.UpdateDeviceKeyActivity", false, UpdateDeviceKeyActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<UpdateDeviceKeyActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager", UpdateDeviceKeyActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", UpdateDeviceKeyActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", UpdateDeviceKeyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public UpdateDeviceKeyActivity get() {
    UpdateDeviceKeyActivity result = new UpdateDeviceKeyActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UpdateDeviceKeyActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The parent's members are filled only after this class's own two fields are set.
    supertype.injectMembers(object);
  }
}
