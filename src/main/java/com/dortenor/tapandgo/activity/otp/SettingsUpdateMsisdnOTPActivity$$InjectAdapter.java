/*
 * Lets a Dagger object graph build and fill a SettingsUpdateMsisdnOTPActivity. attach asks the
 * linker for the manager binding and for the members binding of AbstractMPPActivity,
 * getDependencies reports both as members-injection dependencies, and injectMembers sets the
 * manager field and then hands the same object to the parent's members binding. get constructs the
 * activity with its no-argument constructor and injects it, so attach must run before get or
 * injectMembers, because both bindings stay null until then.
 */
package com.dortenor.tapandgo.activity.otp;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsUpdateMsisdnOTPActivity$$InjectAdapter extends Binding<SettingsUpdateMsisdnOTPActivity> implements Provider<SettingsUpdateMsisdnOTPActivity>, MembersInjector<SettingsUpdateMsisdnOTPActivity> {
  private Binding<SettingsUpdateMsisdnOTPActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SettingsUpdateMsisdnOTPActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key serves members injection; false
    // marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity", "members/com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity", false, SettingsUpdateMsisdnOTPActivity.class);
  }
  
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<SettingsUpdateMsisdnOTPActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager", SettingsUpdateMsisdnOTPActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SettingsUpdateMsisdnOTPActivity.class, getClass().getClassLoader(), false, true);
  }
  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  
  @Override public SettingsUpdateMsisdnOTPActivity get() {
    SettingsUpdateMsisdnOTPActivity result = new SettingsUpdateMsisdnOTPActivity();
    injectMembers(result);
    return result;
  }
  
  @Override public void injectMembers(SettingsUpdateMsisdnOTPActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
