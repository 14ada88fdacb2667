/*
 * Supplies the dependency-injection binding for the split-bill confirmation activity. attach
 * resolves the bindings for the manager and for the parent activity's members. get builds an
 * instance with the no-argument constructor and then runs injectMembers, which sets the manager
 * field and then injects the parent activity's fields.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * SplitBillPayment Confirmation $$InjectAdapter
 */
public final class SplitBillPaymentConfirmation$$InjectAdapter extends Binding<SplitBillPaymentConfirmation> implements Provider<SplitBillPaymentConfirmation>, MembersInjector<SplitBillPaymentConfirmation> {
  private Binding<SplitBillPaymentConfirmationManager> manager;
  private Binding<AbstractPINActivity> supertype;

  public SplitBillPaymentConfirmation$$InjectAdapter() {
    // The two keys are the provide key and the members key of the activity; false marks the
    // binding as not a singleton, so each get call creates a new activity.
    super("com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation", "members/com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation", false, SplitBillPaymentConfirmation.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<SplitBillPaymentConfirmationManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager", SplitBillPaymentConfirmation.class, getClass().getClassLoader());
    // The flags passed here are false for mustHaveInjections and true for library, which relaxes
    // the checks on this parent members binding.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SplitBillPaymentConfirmation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplitBillPaymentConfirmation get() {
    SplitBillPaymentConfirmation result = new SplitBillPaymentConfirmation();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplitBillPaymentConfirmation object) {
    object.manager = manager.get();
    // The parent binding injects whatever fields AbstractPINActivity itself declares into the same
    // object.
    supertype.injectMembers(object);
  }

}
