/*
 * Dagger binding that builds a TopUpCash711Activity and fills its injected fields. attach looks up
 * the bindings for the manager, the MPP controller and the members binding of AbstractMPPActivity,
 * and getDependencies reports all three as members-injection dependencies. get constructs the
 * activity and runs injectMembers, which sets the two fields and then passes the object to the
 * supertype binding. The linker has to call attach first, since the three binding fields stay null
 * until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.dortenor.tapandgo.activity.TopUpCash711Activity}.
 */
public final class TopUpCash711Activity$$InjectAdapter extends Binding<TopUpCash711Activity> implements Provider<TopUpCash711Activity>, MembersInjector<TopUpCash711Activity> {
  private Binding<TopUpCash711ActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpCash711Activity$$InjectAdapter() {
    // The two keys register this binding as both the provider and the members injector of the
    // activity, and false marks it as not a singleton.
    super("com.dortenor.tapandgo.activity.TopUpCash711Activity", "members/com.dortenor.tapandgo.activity.TopUpCash711Activity", false, TopUpCash711Activity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<TopUpCash711ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager", TopUpCash711Activity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpCash711Activity.class, getClass().getClassLoader());
    // Unlike the two requests above, this one asks for the members key of AbstractMPPActivity and
    // passes false for mustHaveInjections and true for library, so the linker does not demand
    // injected members in the parent.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpCash711Activity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for static bindings/providers to
   * their injection points according to their dependency graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TopUpCash711Activity get() {
    TopUpCash711Activity result = new TopUpCash711Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TopUpCash711Activity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The subclass fields are set before the parent's injected members are filled in.
    supertype.injectMembers(object);
  }

}
