package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.otp.AbstractOtpActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ReAddBankAccountActivity>} implementation which satisfies Dagger's infrastructure
 * requirements including: Creating new instances via reflection, injection of @Inject annotated
 * fields, and injecting any {@link dagger.Lazy Lazy&lt;T&gt;} and {@link javax.inject.Provider Provider&lt;T&gt;} members.
 */
public final class ReAddBankAccountActivity$$InjectAdapter extends Binding<ReAddBankAccountActivity> implements Provider<ReAddBankAccountActivity>, MembersInjector<ReAddBankAccountActivity> {
  private Binding<ReAddBankAccountActivityManager> manager;
  private Binding<AbstractOtpActivity> supertype;

  /**
   * The arguments are the provision key, the members-injection key, singleton = false, and the
   * injected class.
   */
  public ReAddBankAccountActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.cashinout.ReAddBankAccountActivity", "members/com.dortenor.tapandgo.activity.cashinout.ReAddBankAccountActivity", false, ReAddBankAccountActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The manager binding is resolved by its fully qualified class name. The requesting class is
    // recorded for error reporting.
    manager = (Binding<ReAddBankAccountActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager", ReAddBankAccountActivity.class, getClass().getClassLoader());
    // This requests the superclass members binding with mustHaveInjections = false and library =
    // true. AbstractOtpActivity may therefore have no @Inject fields of its own.
    supertype = (Binding<AbstractOtpActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.otp.AbstractOtpActivity", ReAddBankAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for member injection 
   * Members injections are a collection of member bindings used to inject a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectionSet, Set<Binding<?>> dependenciesSet) {
    dependenciesSet.add(manager);
    dependenciesSet.add(supertype);
  }

  /**
   * Used internally to inject members of the asked type.
   * Members injections are a collection of member bindings used to inject a type.
   */
  @Override
  public void injectMembers(ReAddBankAccountActivity object) {
    // This class's field is set first, then the superclass fields are injected into the same
    // object.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

  /**
   * Used internally to provide a <code>T</code> instance to {@link dagger.ObjectGraph} clients
   */
  @Override
  public ReAddBankAccountActivity get() {
    // Creates the activity with its no-argument constructor, bypassing the Android launch path.
    // Members are still injected before the object is returned.
    ReAddBankAccountActivity result = new ReAddBankAccountActivity();
    injectMembers(result);
    return result;
  }
}
