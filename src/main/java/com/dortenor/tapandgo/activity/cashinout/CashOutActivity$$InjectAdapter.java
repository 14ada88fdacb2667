package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for CashOutActivity. It fills manager and mppController, then the superclass
 * members.
 */
public final class CashOutActivity$$InjectAdapter extends Binding<CashOutActivity> implements Provider<CashOutActivity>, MembersInjector<CashOutActivity> {
  private Binding<CashOutActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public CashOutActivity$$InjectAdapter() {
    // With NOT_SINGLETON, every get() builds a new instance.
    super("com.dortenor.tapandgo.activity.cashinout.CashOutActivity", "members/com.dortenor.tapandgo.activity.cashinout.CashOutActivity", NOT_SINGLETON, CashOutActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bindings are looked up by fully qualified class name, so these strings must match the
    // injected field types.
    manager = (Binding<CashOutActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager", CashOutActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", CashOutActivity.class, getClass().getClassLoader());
    // The "members/" key asks for member injection of AbstractMPPActivity, so fields declared
    // there are filled as well.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", CashOutActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings needed to inject the members of {@code CashOutActivity}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly-created {@code CashOutActivity} 
   * based on the fully resolved dependencies of its members.
   */
  @Override public CashOutActivity get() {
    CashOutActivity result = new CashOutActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any members of {@code CashOutActivity} that this {@code InjectAdapter} is responsible for.
   */
  @Override public void injectMembers(CashOutActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
