/*
 * Plugs PayNowActivity into a Dagger object graph. attach asks the linker for three bindings:
 * PayNowActivityManager, MPPControllerImpl and the members binding of AbstractMPPActivity.
 * getDependencies reports all three as member-injection dependencies. injectMembers fills the two
 * fields from their bindings and then hands the same object to the supertype binding. attach must
 * run before get or injectMembers, because the three binding fields stay null until it does.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.fragment.manager.PayNowActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PayNowActivity$$InjectAdapter extends Binding<PayNowActivity> implements Provider<PayNowActivity>, MembersInjector<PayNowActivity> {
  private Binding<PayNowActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PayNowActivity$$InjectAdapter() {
    // The first key serves get(); the "members/" key serves injectMembers(). The false flag marks
    // this binding as not a singleton, so each get() builds a fresh activity.
    super("com.dortenor.tapandgo.activity.PayNowActivity", "members/com.dortenor.tapandgo.activity.PayNowActivity", false, PayNowActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<PayNowActivityManager>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.PayNowActivityManager", PayNowActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PayNowActivity.class, getClass().getClassLoader());
    // Requesting the "members/" key of the superclass yields a binding that only fills
    // AbstractMPPActivity's own injected fields on an existing object; it never constructs one.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PayNowActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public PayNowActivity get() {
    PayNowActivity result = new PayNowActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PayNowActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The subclass fields are set first, and then the superclass's injected fields are filled on
    // the same instance.
    supertype.injectMembers(object);
  }
}
