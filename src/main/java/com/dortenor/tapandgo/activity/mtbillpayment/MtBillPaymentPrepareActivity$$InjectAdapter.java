/*
 * Dagger binding that builds and fills MtBillPaymentPrepareActivity. attach looks up bindings for
 * the manager, the MPP controller and the AbstractMPPActivity members, and getDependencies reports
 * them to the graph. injectMembers fills the two fields, then lets the superclass binding fill the
 * inherited ones. attach must run before get or injectMembers, which call the looked-up bindings.
 * get builds the activity with its no-argument constructor and injects it.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MtBillPaymentPrepareActivity$$InjectAdapter extends Binding<MtBillPaymentPrepareActivity> implements Provider<MtBillPaymentPrepareActivity>, MembersInjector<MtBillPaymentPrepareActivity> {
  private Binding<MtBillPaymentPrepareActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public MtBillPaymentPrepareActivity$$InjectAdapter() {
    // Registers both the provide key and the members key under the class name, and false marks the
    // binding as not a singleton.
    super("com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentPrepareActivity", "members/com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentPrepareActivity", false, MtBillPaymentPrepareActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<MtBillPaymentPrepareActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager", MtBillPaymentPrepareActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MtBillPaymentPrepareActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injection rather than a way to construct
    // it, so the inherited fields of the activity get filled too.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MtBillPaymentPrepareActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because none is needed to construct the activity, only to
    // fill its fields after construction.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MtBillPaymentPrepareActivity get() {
    MtBillPaymentPrepareActivity result = new MtBillPaymentPrepareActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MtBillPaymentPrepareActivity object) {
    // Assigns the activity's package-private fields directly from the bindings resolved in attach,
    // before the superclass fields are injected.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
