package com.dortenor.tapandgo.activity.cashinout;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing injectable fields in {@code CashOutSelectMethodActivity}.
 *
 * @generated
 */
public final class CashOutSelectMethodActivity$$InjectAdapter extends Binding<CashOutSelectMethodActivity>
    implements Provider<CashOutSelectMethodActivity>, MembersInjector<CashOutSelectMethodActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<CashOutSelectMethodActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public CashOutSelectMethodActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.cashinout.CashOutSelectMethodActivity", "members/com.dortenor.tapandgo.activity.cashinout.CashOutSelectMethodActivity", false, CashOutSelectMethodActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", CashOutSelectMethodActivity.class, getClass().getClassLoader());
    manager = (Binding<CashOutSelectMethodActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager", CashOutSelectMethodActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", CashOutSelectMethodActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies according to the dependency
   * graph between bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CashOutSelectMethodActivity get() {
    CashOutSelectMethodActivity result = new CashOutSelectMethodActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CashOutSelectMethodActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
