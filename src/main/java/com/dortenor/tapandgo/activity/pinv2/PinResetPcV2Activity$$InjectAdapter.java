package com.dortenor.tapandgo.activity.pinv2;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class injector for PinResetPcV2Activity.
 */
public final class PinResetPcV2Activity$$InjectAdapter extends Binding<PinResetPcV2Activity>
implements Provider<PinResetPcV2Activity>, MembersInjector<PinResetPcV2Activity> {
  /**
   * Binding for the injected PinResetPcV2ActivityManager.
   */
  private Binding<PinResetPcV2ActivityManager> manager;
  /**
   * Injects the members declared on AbstractMPPActivity.
   */
  private Binding<AbstractMPPActivity> supertype;

  public PinResetPcV2Activity$$InjectAdapter() {
    // The keys name the provided type and its members binding; false marks it as not a singleton.
    super("com.dortenor.tapandgo.activity.pinv2.PinResetPcV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinResetPcV2Activity", false, PinResetPcV2Activity.class);
  }

  /**
   * Requests the bindings for the manager and the supertype members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PinResetPcV2ActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager", PinResetPcV2Activity.class, getClass().getClassLoader());
    // The supertype is requested as a members-only binding with the library flag set.
    supertype = (Binding<AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PinResetPcV2Activity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the manager and supertype bindings to the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new PinResetPcV2Activity and injects its members.
   */
  @Override
  public PinResetPcV2Activity get() {
    PinResetPcV2Activity injectedPinResetPcV2Activity = new PinResetPcV2Activity();
    // Built with the no-arg constructor, then given its members.
    injectMembers(injectedPinResetPcV2Activity);
    return injectedPinResetPcV2Activity;
  }

  /**
   * Sets the activity's manager and injects the supertype members.
   */
  @Override
  public void injectMembers(PinResetPcV2Activity object) {
    object.manager = manager.get();
    // The manager is set first, then the superclass fields.
    supertype.injectMembers(object);
  }

}
