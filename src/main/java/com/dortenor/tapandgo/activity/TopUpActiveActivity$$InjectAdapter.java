/*
 * Creates and fills TopUpActiveActivity instances for Dagger 1's object graph. attach looks up
 * three bindings by string key, getDependencies reports them as members-injection dependencies,
 * and injectMembers reads from them, so attach must run before get or injectMembers. get builds
 * the activity with its no-argument constructor and then injects it. injectMembers sets manager
 * and mppController, then hands the same object to the AbstractMPPActivity members binding so the
 * superclass fields are filled too.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for Dagger's object graph.
 *
 */
public final class TopUpActiveActivity$$InjectAdapter extends Binding<TopUpActiveActivity> implements Provider<TopUpActiveActivity>, MembersInjector<TopUpActiveActivity> {
  private Binding<TopUpActiveActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpActiveActivity$$InjectAdapter() {
    // The first key names the provider, the second the members injector; false marks the binding
    // as not a singleton, and the class is recorded as the requester.
    super("com.dortenor.tapandgo.activity.TopUpActiveActivity", "members/com.dortenor.tapandgo.activity.TopUpActiveActivity", false, TopUpActiveActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TopUpActiveActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager", TopUpActiveActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpActiveActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than a provider; the
    // trailing false and true relax the check, so a superclass without injectable fields is not an
    // error.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpActiveActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public TopUpActiveActivity get() {
    TopUpActiveActivity result = new TopUpActiveActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(TopUpActiveActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Runs after this class's own two fields are set, so superclass fields are filled last on the
    // same instance.
    supertype.injectMembers(object);
  }

}
