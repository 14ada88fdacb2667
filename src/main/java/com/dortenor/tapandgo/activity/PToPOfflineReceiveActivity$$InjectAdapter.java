package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a grouping of callbacks and other objects used to implement injection.
 * Every injectable class has a binding used to both reflectively inject its members
 * and to inject other classes' fields that point to it.
 */
public final class PToPOfflineReceiveActivity$$InjectAdapter extends Binding<PToPOfflineReceiveActivity>
    implements Provider<PToPOfflineReceiveActivity>, MembersInjector<PToPOfflineReceiveActivity> {
  /**
   * These bindings are resolved in attach and read in injectMembers.
   */
  private Binding<PToPOfflineReceiveActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PToPOfflineReceiveActivity$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, not a singleton, and the
    // class that requires the binding.
    super("com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity", "members/com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity", false, PToPOfflineReceiveActivity.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<PToPOfflineReceiveActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager", PToPOfflineReceiveActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PToPOfflineReceiveActivity.class, getClass().getClassLoader());
    // The superclass is requested as a members binding so that its own @Inject fields are filled
    // too.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PToPOfflineReceiveActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain a complete list of transitive injections and
   * challenges. This set is used to determine which bindings are reachable
   * and should remain in a reachable graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are reported as members-injection dependencies, so they stay reachable in
    // the graph.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance this binding describes.
   */
  @Override
  public PToPOfflineReceiveActivity get() {
    // Uses the no-argument constructor, then fills the fields exactly as injectMembers does.
    PToPOfflineReceiveActivity result = new PToPOfflineReceiveActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects other instances' fields so that they refer to the instance
   * this binding describes.
   */
  @Override
  public void injectMembers(PToPOfflineReceiveActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
