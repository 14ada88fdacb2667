/*
 * Lets Dagger's object graph build and fill a SlaveHistoryActivity. attach asks the linker for
 * three bindings: the history manager, the MPP controller and the members of AbstractPINActivity.
 * getDependencies reports those bindings to the graph, and injectMembers sets the two fields and
 * then hands the object to the superclass binding. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between the fields/methods of {@link SlaveHistoryActivity} and a
 * corresponding instance of {@link Binding} that can inject them.
 */
public final class SlaveHistoryActivity$$InjectAdapter extends Binding<SlaveHistoryActivity>
    implements Provider<SlaveHistoryActivity>, MembersInjector<SlaveHistoryActivity> {
  private Binding<SlaveHistoryActivityManager> historyManager;
  private Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl> mppController;
  /**
   * A members-only binding for AbstractPINActivity, so fields declared on the superclass are
   * injected as well.
   */
  private Binding<AbstractPINActivity> supertype;

  public SlaveHistoryActivity$$InjectAdapter() {
    // The provider key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.dortenor.tapandgo.activity.parentalcontrol.SlaveHistoryActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveHistoryActivity", false, SlaveHistoryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    historyManager = (Binding<SlaveHistoryActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager", SlaveHistoryActivity.class, getClass().getClassLoader());
    mppController = (Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SlaveHistoryActivity.class, getClass().getClassLoader());
    // This request uses the "members/" key with two extra flags, because it asks for the
    // superclass's injections rather than a provider of it.
    supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", SlaveHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings count as member-injection dependencies and none as get dependencies,
    // because get only calls the no-argument constructor.
    injectMembersBindings.add(historyManager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override public SlaveHistoryActivity get() {
    SlaveHistoryActivity result = new SlaveHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SlaveHistoryActivity object) {
    object.historyManager = historyManager.get();
    object.mppController = mppController.get();
    // The subclass fields are set first and the superclass members after, in one call per object.
    supertype.injectMembers(object);
  }

}
