/*
 * Lets Dagger build and fill a PartnersPacificCoffeeActivity. attach looks up bindings for the
 * manager, the MPP controller and the AbstractMPPActivity members, and getDependencies reports
 * those bindings to the graph. injectMembers copies the resolved values into the activity's fields
 * and then hands the object to the supertype binding. attach must run before get or injectMembers,
 * because the binding fields start out null.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<T>} implementation which uses Dagger to inject instances.
 */
public final class PartnersPacificCoffeeActivity$$InjectAdapter extends Binding<PartnersPacificCoffeeActivity> implements Provider<PartnersPacificCoffeeActivity>, MembersInjector<PartnersPacificCoffeeActivity> {
  private Binding<PartnersPacificCoffeeActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PartnersPacificCoffeeActivity$$InjectAdapter() {
    // The first key is the provider key and the "members/" key names members injection; false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.dortenor.tapandgo.activity.PartnersPacificCoffeeActivity", "members/com.dortenor.tapandgo.activity.PartnersPacificCoffeeActivity", false, PartnersPacificCoffeeActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PartnersPacificCoffeeActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager", PartnersPacificCoffeeActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PartnersPacificCoffeeActivity.class, getClass().getClassLoader());
    // Requested by its members key with the extra flags, so AbstractMPPActivity may have no
    // injectable members and its fields can still be filled from injectMembers.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PartnersPacificCoffeeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go only into the members-injection set, because the constructor call in get takes
    // no injected arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PartnersPacificCoffeeActivity get() {
    PartnersPacificCoffeeActivity result = new PartnersPacificCoffeeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PartnersPacificCoffeeActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
