/*
 * Dagger binding that both creates PINValidateActivity instances and fills their injected fields.
 * The linker first calls attach to resolve bindings for the controller, the manager and the parent
 * class's members. get and injectMembers then read from those bindings, so they depend on attach
 * having run first. All three dependencies are reported as member-injection dependencies because
 * the activity is built through a no-argument constructor.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINValidateActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PINValidateActivity$$InjectAdapter extends Binding<PINValidateActivity> implements Provider<PINValidateActivity>, MembersInjector<PINValidateActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<PINValidateActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * Registers both the provide key and the "members/" key for the activity; the false flag makes
   * the binding non-singleton, so each get call builds a new activity.
   */
  public PINValidateActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.PINValidateActivity", "members/com.dortenor.tapandgo.activity.PINValidateActivity", false, com.dortenor.tapandgo.activity.PINValidateActivity.class);
  }
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.PINValidateActivity.class, getClass().getClassLoader());
    manager = (Binding<PINValidateActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINValidateActivityManager", com.dortenor.tapandgo.activity.PINValidateActivity.class, getClass().getClassLoader());
    // Requested under the "members/" key so this binding only injects the fields declared in
    // AbstractMPPActivity and never constructs one.
    supertype = (Binding<AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.PINValidateActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  @Override public PINValidateActivity get() {
    com.dortenor.tapandgo.activity.PINValidateActivity result = new com.dortenor.tapandgo.activity.PINValidateActivity();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(PINValidateActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Runs after the activity's own two fields are set, so inherited fields are filled last.
    supertype.injectMembers(object);
  }
}
