/*
 * Dagger binding that builds CashInActivity instances and fills their @Inject fields. attach must
 * run first: it looks up the bindings for CashInActivityManager, MPPControllerImpl and the
 * AbstractMPPActivity members, and get and injectMembers then read from them.
 */
package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates CashInActivity and injects its members.
 */
public final class CashInActivity$$InjectAdapter extends Binding<CashInActivity> implements Provider<CashInActivity>, MembersInjector<CashInActivity> {
  private Binding<CashInActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * The first key provides the activity itself and the members/ key injects an existing one;
   * NOT_SINGLETON means each get call builds a new object.
   */
  public CashInActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.cashinout.CashInActivity", "members/com.dortenor.tapandgo.activity.cashinout.CashInActivity", NOT_SINGLETON, CashInActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<CashInActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager", CashInActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", CashInActivity.class, getClass().getClassLoader());
    // The supertype binding only injects members, so its key carries the members/ prefix and it is
    // not required to have injections of its own.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", CashInActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CashInActivity get() {
    CashInActivity result = new CashInActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CashInActivity object) {
    // This class's own fields are set first, then the superclass binding fills the fields declared
    // in AbstractMPPActivity.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
