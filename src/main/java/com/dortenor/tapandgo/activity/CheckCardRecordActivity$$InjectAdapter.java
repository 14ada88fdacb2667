package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources for {@link com.dortenor.tapandgo.activity.CheckCardRecordActivity}.
 */
public final class CheckCardRecordActivity$$InjectAdapter extends Binding<CheckCardRecordActivity> implements Provider<CheckCardRecordActivity>, MembersInjector<CheckCardRecordActivity> {
  /**
   * Both bindings are null until attach() runs, so injectMembers depends on linking having
   * happened first.
   */
  private Binding<CheckCardRecordActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public CheckCardRecordActivity$$InjectAdapter() {
    // The "members/" key names the field-injection binding. false marks the activity as not a
    // singleton.
    super("com.dortenor.tapandgo.activity.CheckCardRecordActivity", "members/com.dortenor.tapandgo.activity.CheckCardRecordActivity", false, com.dortenor.tapandgo.activity.CheckCardRecordActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<CheckCardRecordActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager", com.dortenor.tapandgo.activity.CheckCardRecordActivity.class, getClass().getClassLoader());
    // The supertype is requested as members-only so AbstractActivity's @Inject fields are filled.
    // false allows it to have none.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", com.dortenor.tapandgo.activity.CheckCardRecordActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go only into the members set, because construction uses the no-argument constructor and
    // needs no dependencies.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<CheckCardRecordActivity>}.
   */
  @Override
  public com.dortenor.tapandgo.activity.CheckCardRecordActivity get() {
    // Builds an instance directly. The activity itself injects through ObjectGraph.inject in
    // onCreate.
    com.dortenor.tapandgo.activity.CheckCardRecordActivity result = new com.dortenor.tapandgo.activity.CheckCardRecordActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<CheckCardRecordActivity>}.
   */
  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.CheckCardRecordActivity object) {
    // The subclass field is set before AbstractActivity's fields are injected.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
