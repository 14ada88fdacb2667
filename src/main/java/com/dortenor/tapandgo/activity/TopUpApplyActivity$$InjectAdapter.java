/*
 * Dagger binding that creates and fills a TopUpApplyActivity. attach resolves bindings for
 * TopUpApplyActivityManager, for MPPControllerImpl under its concrete class key, and a
 * members-only binding for AbstractMPPActivity. getDependencies lists all three as
 * member-injection dependencies. injectMembers sets manager and mppController and then lets the
 * supertype binding fill the inherited fields. attach must run before get or injectMembers,
 * because until then the binding fields are null.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TopUpApplyActivity$$InjectAdapter extends Binding<TopUpApplyActivity> implements Provider<TopUpApplyActivity>, MembersInjector<TopUpApplyActivity> {
  private Binding<TopUpApplyActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpApplyActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.TopUpApplyActivity", "members/com.dortenor.tapandgo.activity.TopUpApplyActivity", NOT_SINGLETON, TopUpApplyActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<TopUpApplyActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager", TopUpApplyActivity.class, getClass().getClassLoader());
    // The key is the concrete MPPControllerImpl class, so the module must provide this exact type
    // and not an interface.
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpApplyActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpApplyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public TopUpApplyActivity get() {
    TopUpApplyActivity result = new TopUpApplyActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TopUpApplyActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The supertype fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
