/*
 * Dagger binding that both creates MPPPINValidateActivity instances and injects existing ones.
 * attach must run first: it resolves the binding for MPPControllerImpl and the members-only
 * binding of AbstractMPPActivity. getDependencies reports both as members-injection dependencies.
 * injectMembers sets mppController, then lets the AbstractMPPActivity binding fill the inherited
 * fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MPPPINValidateActivity$$InjectAdapter extends Binding<MPPPINValidateActivity>
    implements Provider<MPPPINValidateActivity>, MembersInjector<MPPPINValidateActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public MPPPINValidateActivity$$InjectAdapter() {
    // Registered under both the class key and its "members/" key, and not as a singleton.
    super("com.dortenor.tapandgo.activity.MPPPINValidateActivity", "members/com.dortenor.tapandgo.activity.MPPPINValidateActivity", false, MPPPINValidateActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MPPPINValidateActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MPPPINValidateActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MPPPINValidateActivity get() {
    MPPPINValidateActivity result = new MPPPINValidateActivity();
    // New instances get the same field injection as activities passed straight to injectMembers.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MPPPINValidateActivity object) {
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
