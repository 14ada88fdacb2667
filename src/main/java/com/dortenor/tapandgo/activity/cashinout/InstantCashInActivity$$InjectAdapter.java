/*
 * Lets a Dagger object graph create InstantCashInActivity and fill its injected fields. attach
 * must run first: it looks up the bindings for the manager, the MPP controller and the members of
 * the AbstractMPPActivity base class. Until attach runs, the three binding fields are null. get
 * builds a new activity and passes it to injectMembers. injectMembers sets this class's two fields
 * and then hands the same object to the base-class binding, so inherited injections are filled as
 * well.
 */
package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InstantCashInActivity$$InjectAdapter extends Binding<InstantCashInActivity> implements Provider<InstantCashInActivity>, MembersInjector<InstantCashInActivity> {
  private Binding<InstantCashInActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public InstantCashInActivity$$InjectAdapter() {
    // The object is registered under both the plain class key and the "members/" key; false makes
    // each get() return a new instance rather than a shared one.
    super("com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity", "members/com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity", false, InstantCashInActivity.class);
  }

  @Override 
  public void attach(Linker linker) {
    manager = (Binding<InstantCashInActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager", InstantCashInActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", InstantCashInActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the base class, not for a way to
    // construct it.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", InstantCashInActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersFieldBindings) {
    injectMembersFieldBindings.add(manager);
    injectMembersFieldBindings.add(mppController);
    injectMembersFieldBindings.add(supertype);
  }

  @Override 
  public InstantCashInActivity get() {
    InstantCashInActivity result = new InstantCashInActivity();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(InstantCashInActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The base-class members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
