package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources for {@link com.dortenor.tapandgo.activity.AttachPcToVcActivity}.
 */
public final class AttachPcToVcActivity$$InjectAdapter extends Binding<AttachPcToVcActivity> implements Provider<AttachPcToVcActivity>, MembersInjector<AttachPcToVcActivity> {
  /**
   * Both bindings stay null until attach() runs, so injectMembers must not be called before
   * linking.
   */
  private Binding<AttachPcToVcActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public AttachPcToVcActivity$$InjectAdapter() {
    // The "members/" key names the field-injection binding. false marks the activity as not a
    // singleton.
    super("com.dortenor.tapandgo.activity.AttachPcToVcActivity", "members/com.dortenor.tapandgo.activity.AttachPcToVcActivity", false, com.dortenor.tapandgo.activity.AttachPcToVcActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<AttachPcToVcActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager", com.dortenor.tapandgo.activity.AttachPcToVcActivity.class, getClass().getClassLoader());
    // The supertype is requested as members-only, so AbstractActivity's own @Inject fields are
    // filled. false lets it have no injectable fields.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", com.dortenor.tapandgo.activity.AttachPcToVcActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go only into the members set: the activity is built with its no-argument constructor
    // and needs no constructor dependencies.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<AttachPcToVcActivity>}.
   */
  @Override
  public com.dortenor.tapandgo.activity.AttachPcToVcActivity get() {
    // Builds an instance directly. The activity itself instead injects through ObjectGraph.inject
    // in onCreate.
    com.dortenor.tapandgo.activity.AttachPcToVcActivity result = new com.dortenor.tapandgo.activity.AttachPcToVcActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<AttachPcToVcActivity>}.
   */
  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.AttachPcToVcActivity object) {
    // The subclass field is set first, then AbstractActivity's fields are filled.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
