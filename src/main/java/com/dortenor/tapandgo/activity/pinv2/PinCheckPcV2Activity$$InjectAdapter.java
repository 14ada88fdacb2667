/*
 * Lets Dagger create and fill a PinCheckPcV2Activity. attach looks up the binding for the manager
 * and the members binding for AbstractMPPActivity. get builds a new instance and injects it, and
 * injectMembers sets the manager before handing the object to the superclass binding for the
 * inherited fields. attach has to run before get or injectMembers, because both read the bindings
 * that attach stores.
 */
package com.dortenor.tapandgo.activity.pinv2;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckPcV2ActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PinCheckPcV2Activity$$InjectAdapter extends Binding<PinCheckPcV2Activity> implements Provider<PinCheckPcV2Activity>, MembersInjector<PinCheckPcV2Activity> {
  private Binding<PinCheckPcV2ActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public PinCheckPcV2Activity$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call builds a fresh
    // activity.
    super("com.dortenor.tapandgo.activity.pinv2.PinCheckPcV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinCheckPcV2Activity", false, PinCheckPcV2Activity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<PinCheckPcV2ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinCheckPcV2ActivityManager", PinCheckPcV2Activity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PinCheckPcV2Activity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both entries are member-injection needs only. The no-argument constructor that get calls needs
   * no bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public PinCheckPcV2Activity get() {
    PinCheckPcV2Activity result = new PinCheckPcV2Activity();
    injectMembers(result);
    return result;
  }

  /**
   * The manager is set first, and the superclass fields are injected after it.
   */
  @Override public void injectMembers(PinCheckPcV2Activity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
