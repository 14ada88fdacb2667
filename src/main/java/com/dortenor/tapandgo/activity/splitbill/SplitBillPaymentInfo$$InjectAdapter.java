/*
 * Supplies SplitBillPaymentInfo instances to Dagger's object graph and fills their injected
 * fields. attach resolves bindings for the manager, the MPP controller and the AbstractMPPActivity
 * members, so it must run before get or injectMembers. get builds an activity with its no-argument
 * constructor and then injects it. injectMembers copies each dependency into the activity's fields
 * and lets the supertype binding fill the inherited ones.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representing a type that can be injected.
 */
public final class SplitBillPaymentInfo$$InjectAdapter extends Binding<SplitBillPaymentInfo> implements Provider<SplitBillPaymentInfo>, MembersInjector<SplitBillPaymentInfo> {
  private Binding<SplitBillPaymentInfoManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public SplitBillPaymentInfo$$InjectAdapter() {
    // The first key provides instances and the second injects members; false marks the binding as
    // not a singleton.
    super("com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo", "members/com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo", false, SplitBillPaymentInfo.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<SplitBillPaymentInfoManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager", SplitBillPaymentInfo.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SplitBillPaymentInfo.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key, so only its field injection is reused,
    // not a provider for it.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SplitBillPaymentInfo.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, since they are only used while
    // injecting fields.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplitBillPaymentInfo get() {
    SplitBillPaymentInfo result = new SplitBillPaymentInfo();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplitBillPaymentInfo object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
