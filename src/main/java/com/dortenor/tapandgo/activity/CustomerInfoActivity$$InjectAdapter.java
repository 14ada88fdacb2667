package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and how to inject them.
 */
public final class CustomerInfoActivity$$InjectAdapter extends Binding<CustomerInfoActivity> implements Provider<CustomerInfoActivity>, MembersInjector<CustomerInfoActivity> {
  /**
   * Bindings are looked up by class-name strings, so renaming the activity or the manager breaks
   * the lookup at run time rather than at compile time.
   */
  private Binding<CustomerInfoActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public CustomerInfoActivity$$InjectAdapter() {
    // The "members/" key serves field injection only. The false makes the binding non-singleton,
    // so every get() builds a new activity.
    super("com.dortenor.tapandgo.activity.CustomerInfoActivity", "members/com.dortenor.tapandgo.activity.CustomerInfoActivity", false, CustomerInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<CustomerInfoActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager", CustomerInfoActivity.class, getClass().getClassLoader());
    // Requested as members-only, so the fields AbstractActivity declares are filled as well.
    supertype = (Binding<AbstractActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", CustomerInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code CustomerInfoActivity}.
   */
  @Override
  public CustomerInfoActivity get() {
    CustomerInfoActivity result = new CustomerInfoActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(CustomerInfoActivity object) {
    // The activity's own field is set first, then the superclass members.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
