/*
 * Builds PINChangeForPlasticCardActivity instances and fills their injected fields for the Dagger
 * 1 object graph. attach must run first. It looks up the binding for the activity's manager and
 * the members binding of AbstractMPPActivity. get and injectMembers then read those two bindings,
 * so calling them before attach dereferences null fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code PINChangeForPlasticCardActivity}.
 */
public final class PINChangeForPlasticCardActivity$$InjectAdapter extends Binding<PINChangeForPlasticCardActivity> implements Provider<PINChangeForPlasticCardActivity>, MembersInjector<PINChangeForPlasticCardActivity> {
  private Binding<PINChangeForPlasticCardActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * Registers both the provide key and the members key for the activity. The false flag marks the
   * binding as not a singleton, so each get builds a new instance.
   */
  public PINChangeForPlasticCardActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity", "members/com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity", false, PINChangeForPlasticCardActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PINChangeForPlasticCardActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager", PINChangeForPlasticCardActivity.class, getClass().getClassLoader());
    // Requests the superclass's members binding rather than a provider, so the field injection
    // already defined for AbstractMPPActivity is reused.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINChangeForPlasticCardActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because the activity is built with its no-argument
    // constructor and needs nothing at construction time.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PINChangeForPlasticCardActivity get() {
    PINChangeForPlasticCardActivity result = new PINChangeForPlasticCardActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PINChangeForPlasticCardActivity object) {
    object.manager = manager.get();
    // Runs after this class's own field is set, so the superclass fields are filled by the
    // AbstractMPPActivity binding.
    supertype.injectMembers(object);
  }
}
