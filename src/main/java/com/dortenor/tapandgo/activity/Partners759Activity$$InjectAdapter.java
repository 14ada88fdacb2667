/*
 * Lets Dagger create and fill Partners759Activity. attach resolves one binding for each injected
 * field and one for the superclass's members, and getDependencies reports those bindings to the
 * linker. injectMembers copies their values into the activity and then hands it to the superclass
 * binding. attach must have run before get or injectMembers, because both read the bindings it
 * stores.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.Partners759ActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding. 
 *
 */
public final class Partners759Activity$$InjectAdapter extends Binding<Partners759Activity> implements Provider<Partners759Activity>, MembersInjector<Partners759Activity> {
  private Binding<Partners759ActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public Partners759Activity$$InjectAdapter() {
    // The first key is used when the activity itself is provided and the second when only its
    // fields are injected. false marks it as not a singleton, so each get call builds a new
    // instance.
    super("com.dortenor.tapandgo.activity.Partners759Activity", "members/com.dortenor.tapandgo.activity.Partners759Activity", false, Partners759Activity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Partners759ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.Partners759ActivityManager", Partners759Activity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", Partners759Activity.class, getClass().getClassLoader());
    // Requested under a members key, so the superclass's injected fields are filled on the same
    // object and no separate AbstractMPPActivity is constructed.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", Partners759Activity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public Partners759Activity get() {
    Partners759Activity result = new Partners759Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Partners759Activity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Without this delegation, the injected fields declared in AbstractMPPActivity would stay
    // unset.
    supertype.injectMembers(object);
  }
}
