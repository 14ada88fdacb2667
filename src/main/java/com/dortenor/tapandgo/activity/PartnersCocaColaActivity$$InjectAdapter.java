/*
 * Lets Dagger build and fill the activity. attach resolves the manager binding and the superclass
 * members binding, and getDependencies reports both to the linker. injectMembers sets the manager
 * and then passes the object to the superclass binding. attach must run before get or
 * injectMembers, because both read those bindings.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding. 
 *
 */
public final class PartnersCocaColaActivity$$InjectAdapter extends Binding<PartnersCocaColaActivity> implements Provider<PartnersCocaColaActivity>, MembersInjector<PartnersCocaColaActivity> {
  private Binding<PartnersCocaColaActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public PartnersCocaColaActivity$$InjectAdapter() {
    // Provide key and members key for the activity. false means it is not a singleton, so each get
    // builds a new instance.
    super("com.dortenor.tapandgo.activity.PartnersCocaColaActivity", "members/com.dortenor.tapandgo.activity.PartnersCocaColaActivity", false, PartnersCocaColaActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PartnersCocaColaActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager", PartnersCocaColaActivity.class, getClass().getClassLoader());
    // A members-only key: the superclass's injected fields are filled on this object, and no new
    // one is created.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PartnersCocaColaActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PartnersCocaColaActivity get() {
    PartnersCocaColaActivity result = new PartnersCocaColaActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PartnersCocaColaActivity object) {
    object.manager = manager.get();
    // Without this, the fields injected in AbstractMPPActivity would stay unset.
    supertype.injectMembers(object);
  }
}
