package com.dortenor.tapandgo.activity.cashinout.addaccount;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager;
import com.dortenor.tapandgo.activity.otp.AbstractOtpActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field injections for VerifyAddBankOtpActivity
 */
public final class VerifyAddBankOtpActivity$$InjectAdapter extends Binding<VerifyAddBankOtpActivity>
    implements Provider<VerifyAddBankOtpActivity>, MembersInjector<VerifyAddBankOtpActivity> {
   /**
    * Binding for the manager field.
    */
   private Binding<VerifyAddBankOtpActivityManager> manager;

   // AbstractOtpActivity supertype


   private Binding<AbstractOtpActivity> supertype;

  /**
   * Creates a new {@code VerifyAddBankOtpActivity} binding.
   */
  public VerifyAddBankOtpActivity$$InjectAdapter() {
    // The keys are fully qualified class names. The "members/" prefix names the members-injection
    // binding. false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.cashinout.addaccount.VerifyAddBankOtpActivity", "members/com.dortenor.tapandgo.activity.cashinout.addaccount.VerifyAddBankOtpActivity", false, VerifyAddBankOtpActivity.class);
  }

  /**
   * Initialize this binding with {@link Binding} instances of dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The requested key must match the manager's class name exactly, or linking fails.
    manager = (Binding<VerifyAddBankOtpActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager", VerifyAddBankOtpActivity.class, getClass().getClassLoader());
    // Requests AbstractOtpActivity's members binding for its own inherited fields.
    supertype = (Binding<AbstractOtpActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.otp.AbstractOtpActivity", VerifyAddBankOtpActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the {@link Binding} instances needed for member injection to the provided set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings must be listed here so that linking resolves them.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new, member-injected instance of {@code VerifyAddBankOtpActivity}.
   */
  @Override
  public VerifyAddBankOtpActivity get() {
    // Created with the no-argument constructor, then member-injected.
    VerifyAddBankOtpActivity result = new VerifyAddBankOtpActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the fields of {@code VerifyAddBankOtpActivity} and then those of its supertype.
   */
  @Override
  public void injectMembers(VerifyAddBankOtpActivity object) {
    // This class's own field is set first, then the supertype's fields.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
