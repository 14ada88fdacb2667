package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for TopUpPendingActivity. It fills manager and mppController, then defers to
 * AbstractMPPActivity for the superclass's injected fields.
 */
public final class TopUpPendingActivity$$InjectAdapter extends Binding<TopUpPendingActivity> implements Provider<TopUpPendingActivity>, MembersInjector<TopUpPendingActivity> {
  private Binding<TopUpPendingActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpPendingActivity$$InjectAdapter() {
    // NOT_SINGLETON means each get call builds a new instance.
    super("com.dortenor.tapandgo.activity.TopUpPendingActivity", "members/com.dortenor.tapandgo.activity.TopUpPendingActivity", NOT_SINGLETON, TopUpPendingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TopUpPendingActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager", TopUpPendingActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpPendingActivity.class, getClass().getClassLoader());
    // Keyed with the members/ prefix, so this binds only the superclass's field injection, not a
    // way to construct it.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpPendingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the complete list of bindings/providers that
   * this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    // The superclass binding is listed too, so it is linked before injectMembers runs.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of the class.
   */
  @Override
  public TopUpPendingActivity get() {
    // Built with the no-arg constructor. The instance Android starts is filled by
    // ObjectGraph.inject in onCreate.
    TopUpPendingActivity result = new TopUpPendingActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * and any of its supertypes.
   */
  @Override
  public void injectMembers(TopUpPendingActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // This class's fields are set first, then the superclass's.
    supertype.injectMembers(object);
  }
}
