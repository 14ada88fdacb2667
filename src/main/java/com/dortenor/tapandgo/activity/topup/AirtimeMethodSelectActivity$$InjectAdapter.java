/*
 * Dagger 1 binding that builds and fills an AirtimeMethodSelectActivity. attach asks the Linker
 * for the controller, the manager and the members binding of AbstractMPPActivity, and
 * getDependencies reports all three as members-injection dependencies. get constructs the
 * activity; injectMembers sets its two fields and then hands the object to the superclass binding.
 * attach has to run before get or injectMembers, because the three binding fields stay null until
 * then.
 */
package com.dortenor.tapandgo.activity.topup;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AirtimeMethodSelectActivity$$InjectAdapter extends Binding<AirtimeMethodSelectActivity> implements Provider<AirtimeMethodSelectActivity>, MembersInjector<AirtimeMethodSelectActivity> {
  private Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl> mppController;
  private Binding<com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager> manager;
  private Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity> supertype;

  public AirtimeMethodSelectActivity$$InjectAdapter() {
    // Registers both the provider key and the members key for the activity; the false flag marks
    // the binding as not a singleton, so each get call returns a new activity.
    super("com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity", "members/com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity", false, com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity.class);
  }
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity.class, getClass().getClassLoader());
    manager = (Binding<TopupMethodSelectActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager", com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity.class, getClass().getClassLoader());
    // The members key requests field injection only for the superclass, not construction; the
    // first trailing flag lets the request pass even when AbstractMPPActivity has no injected
    // fields of its own.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  @Override public com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity get() {
    com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity result = new com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Subclass fields are set first, then the superclass's injected fields are filled on the same
    // object.
    supertype.injectMembers(object);
  }
}
