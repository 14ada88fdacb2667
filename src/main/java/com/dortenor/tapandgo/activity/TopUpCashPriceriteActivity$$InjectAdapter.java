/*
 * Supplies TopUpCashPriceriteActivity instances and fills their injected fields within a Dagger
 * object graph. The linker calls attach to look up bindings for the manager, the MPP controller
 * and the AbstractMPPActivity members. getDependencies then reports them, and get or injectMembers
 * reads them, so attach must run before either.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TopUpCashPriceriteActivity$$InjectAdapter extends Binding<TopUpCashPriceriteActivity> implements Provider<TopUpCashPriceriteActivity>, MembersInjector<TopUpCashPriceriteActivity> {
  private Binding<TopUpCashPriceriteActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpCashPriceriteActivity$$InjectAdapter() {
    // The first key provides the activity itself and the members/ key injects into an existing
    // instance; false marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity", "members/com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity", false, TopUpCashPriceriteActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<TopUpCashPriceriteActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager", TopUpCashPriceriteActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpCashPriceriteActivity.class, getClass().getClassLoader());
    // This is a members-only binding for the superclass, so AbstractMPPActivity's own fields get
    // filled too.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpCashPriceriteActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every dependency is a members dependency, because the activity is built with its no-argument
   * constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public TopUpCashPriceriteActivity get() {
    TopUpCashPriceriteActivity result = new TopUpCashPriceriteActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TopUpCashPriceriteActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }
}
