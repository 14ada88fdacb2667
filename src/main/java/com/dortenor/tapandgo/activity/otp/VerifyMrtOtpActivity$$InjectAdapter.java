/*
 * Lets the dependency graph build and fill a VerifyMrtOtpActivity. attach looks up the bindings
 * for the manager field and for the members of AbstractOtpActivity, and injectMembers sets the
 * manager and then hands the object to the superclass binding. attach must run before get or
 * injectMembers, because both read the bindings it sets.
 */
package com.dortenor.tapandgo.activity.otp;

import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of /com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity.
 * Note that this implementation does not support method injection. If you
 * want to inject VerifyMrtOtpActivity into an object graph, use a
 * public field annotated with @Inject.
 */
public final class VerifyMrtOtpActivity$$InjectAdapter extends Binding<VerifyMrtOtpActivity>
    implements Provider<VerifyMrtOtpActivity>, MembersInjector<VerifyMrtOtpActivity> {
  private Binding<VerifyMrtOtpActivityManager> manager;
  private Binding<AbstractOtpActivity> supertype;

  public VerifyMrtOtpActivity$$InjectAdapter() {
    // NOT_SINGLETON means each get call builds a new activity instead of reusing one.
    super("com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity", "members/com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity", NOT_SINGLETON, VerifyMrtOtpActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<VerifyMrtOtpActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager", VerifyMrtOtpActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractOtpActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.otp.AbstractOtpActivity", VerifyMrtOtpActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go only to the members set, because the activity is built with its no-argument
    // constructor and needs nothing to construct it.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VerifyMrtOtpActivity get() {
    VerifyMrtOtpActivity result = new VerifyMrtOtpActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VerifyMrtOtpActivity object) {
    object.manager = manager.get();
    // The inherited fields of AbstractOtpActivity are filled by their own binding, after this
    // class's own field is set.
    supertype.injectMembers(object);
  }

}
