/*
 * Supplies MtBillPaymentEnterPINActivity instances and fills their injected fields for the Dagger
 * 1 object graph. attach resolves bindings for the manager, the controller and the
 * AbstractMPPActivity members, and getDependencies reports them so the linker can resolve them.
 * injectMembers then sets each subclass field from its binding and passes the same object to the
 * superclass binding.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the injected members of {@code MtBillPaymentEnterPINActivity}.
 */
public final class MtBillPaymentEnterPINActivity$$InjectAdapter extends Binding<MtBillPaymentEnterPINActivity>
    implements Provider<MtBillPaymentEnterPINActivity>, MembersInjector<MtBillPaymentEnterPINActivity> {
  /**
   * Each is null until attach has run, so injectMembers and get need the linker to have attached
   * this binding first.
   */
  private Binding<BillPaymentEnterPINActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public MtBillPaymentEnterPINActivity$$InjectAdapter() {
    // The provide key and the "members/" key name the same class, and false marks the binding as
    // not a singleton, so every get builds a new activity.
    super("com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentEnterPINActivity", "members/com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentEnterPINActivity", false, MtBillPaymentEnterPINActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    manager = (Binding<BillPaymentEnterPINActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager", MtBillPaymentEnterPINActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MtBillPaymentEnterPINActivity.class, getClass().getClassLoader());
    // Requested by its members key, so this binding injects the fields AbstractMPPActivity
    // declares rather than creating an object.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MtBillPaymentEnterPINActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because only injectMembers uses them; the no-argument
    // constructor used by get needs nothing.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MtBillPaymentEnterPINActivity get() {
    MtBillPaymentEnterPINActivity result = new MtBillPaymentEnterPINActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MtBillPaymentEnterPINActivity object) {
    // Subclass fields are set first, then the superclass binding fills the inherited fields of the
    // same object.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
