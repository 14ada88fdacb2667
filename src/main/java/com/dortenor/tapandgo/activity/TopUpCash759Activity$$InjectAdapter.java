/*
 * Supplies TopUpCash759Activity instances to the Dagger 1 object graph and fills their injected
 * fields. attach gets the manager, controller and superclass member bindings from the Linker. It
 * must run before get or injectMembers, because until then the binding fields are null.
 * injectMembers sets this class's two fields and then passes the same object to the superclass
 * binding, so AbstractMPPActivity's own injected fields are filled as well.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code TopUpCash759Activity}.
 */
public final class TopUpCash759Activity$$InjectAdapter extends Binding<TopUpCash759Activity> implements MembersInjector<TopUpCash759Activity>, Provider<TopUpCash759Activity> {
  private Binding<TopUpCash759ActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpCash759Activity$$InjectAdapter() {
    // With NOT_SINGLETON, every get call builds a new activity instead of reusing one.
    super("com.dortenor.tapandgo.activity.TopUpCash759Activity", "members/com.dortenor.tapandgo.activity.TopUpCash759Activity", NOT_SINGLETON, TopUpCash759Activity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TopUpCash759ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager", TopUpCash759Activity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpCash759Activity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpCash759Activity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set only, because the activity is built with its
    // no-argument constructor and has no constructor dependencies.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TopUpCash759Activity get() {
    TopUpCash759Activity result = new TopUpCash759Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TopUpCash759Activity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
