/*
 * Wires the activity's dependencies for the Dagger 1 object graph. attach resolves bindings for
 * the controller, the manager and the superclass members, and getDependencies reports those
 * bindings to the graph. injectMembers copies the provided controller and manager into the
 * activity's fields, then hands the inherited fields to the superclass binding. attach must run
 * before get or injectMembers, because both read the bindings it fills.
 */
package com.dortenor.tapandgo.activity.ptom;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MerchantPaymentCustomAmountActivity$$InjectAdapter extends Binding<MerchantPaymentCustomAmountActivity> implements Provider<MerchantPaymentCustomAmountActivity>, MembersInjector<MerchantPaymentCustomAmountActivity> {
  /**
   * The three bindings are null until attach resolves them through the linker.
   */
  private Binding<MPPControllerImpl> mppController;
  private Binding<MerchantPaymentCustomAmountActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public MerchantPaymentCustomAmountActivity$$InjectAdapter() {
    // Registers both the provider key and the members key; the false marks the binding as not a
    // singleton.
    super("com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity", false, com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity.class, getClass().getClassLoader());
    manager = (Binding<MerchantPaymentCustomAmountActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager", com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so only field injection into an existing
    // instance is asked of it, and it is not required to have injectable members.
    supertype = (Binding<AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies, and none goes into getBindings, because the
    // activity is built with its no-argument constructor.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity get() {
    // Builds the activity with its no-argument constructor and fills its fields before returning
    // it; onCreate's objectGraph.inject reaches the same injectMembers path.
    com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity result = new com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // The superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
