/*
 * Dagger binding that creates a VerifyCustomerOTPActivity and fills its injected fields. attach
 * must run first: it asks the Linker for the manager binding and for the members-only binding of
 * AbstractActivity. getDependencies reports both as members-injection dependencies. get builds the
 * activity with its no-argument constructor and then calls injectMembers, which sets manager
 * before handing the same object to the superclass binding.
 */
package com.dortenor.tapandgo.activity.otp;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that supports field injection and constructor injection.
 */
public final class VerifyCustomerOTPActivity$$InjectAdapter extends Binding<VerifyCustomerOTPActivity>
    implements Provider<VerifyCustomerOTPActivity>, MembersInjector<VerifyCustomerOTPActivity> {
  private Binding<VerifyCustomerOTPActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public VerifyCustomerOTPActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix; false
    // marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity", "members/com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity", false, VerifyCustomerOTPActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<VerifyCustomerOTPActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager", VerifyCustomerOTPActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of AbstractActivity's fields, not for a way to
    // construct it.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", VerifyCustomerOTPActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VerifyCustomerOTPActivity get() {
    VerifyCustomerOTPActivity result = new VerifyCustomerOTPActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VerifyCustomerOTPActivity object) {
    object.manager = manager.get();
    // Runs after manager is set, so the fields declared in AbstractActivity are filled as well.
    supertype.injectMembers(object);
  }

}
