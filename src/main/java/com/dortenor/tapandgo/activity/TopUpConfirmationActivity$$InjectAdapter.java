package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.dortenor.tapandgo.activity.TopUpConfirmationActivity}.
 */
public final class TopUpConfirmationActivity$$InjectAdapter extends Binding<TopUpConfirmationActivity>
    implements Provider<TopUpConfirmationActivity>, MembersInjector<TopUpConfirmationActivity> {
  /**
   * Dagger binding that injects manager and mppController, then delegates to the members binding
   * of AbstractPINActivity.
   */
  private Binding<TopUpConfirmationActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractPINActivity> supertype;

  public TopUpConfirmationActivity$$InjectAdapter() {
    // NOT_SINGLETON: every get() constructs a new activity instance.
    super("com.dortenor.tapandgo.activity.TopUpConfirmationActivity", "members/com.dortenor.tapandgo.activity.TopUpConfirmationActivity", NOT_SINGLETON, TopUpConfirmationActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TopUpConfirmationActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager", TopUpConfirmationActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpConfirmationActivity.class, getClass().getClassLoader());
    // Fills the fields declared in AbstractPINActivity, so they are set alongside this class's
    // own.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", TopUpConfirmationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings from a linked ordered set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance with its members injected. Does member injection in lieu of
   * constructor injection because the type does not have an {@code @Inject} constructor.
   */
  @Override
  public TopUpConfirmationActivity get() {
    // Uses the no-arg constructor. In this screen the activity is created by Android and injected
    // through ObjectGraph.inject in onCreate, which reaches injectMembers.
    TopUpConfirmationActivity result = new TopUpConfirmationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TopUpConfirmationActivity object) {
    // The class's own fields are set first, then the superclass members.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }
}
