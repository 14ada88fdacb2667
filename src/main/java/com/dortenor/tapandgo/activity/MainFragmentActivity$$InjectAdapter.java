package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link MainFragmentActivity} objects.
 */
public final class MainFragmentActivity$$InjectAdapter extends Binding<MainFragmentActivity> implements Provider<MainFragmentActivity>, MembersInjector<MainFragmentActivity> {
  /**
   * Both bindings are resolved in attach before injectMembers reads them.
   */
  private Binding<MainFragmentActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * Creates a binding for {@link MainFragmentActivity} objects.
   */
  public MainFragmentActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.MainFragmentActivity", "members/com.dortenor.tapandgo.activity.MainFragmentActivity", false, MainFragmentActivity.class);
  }

  /**
   * Links to objects.
   *
   * @param linker    container of all bindings
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    manager = (Binding<MainFragmentActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager", MainFragmentActivity.class, getClass().getClassLoader());
    // The members/ key binds only the injectable fields of AbstractMPPActivity, not a way to
    // construct one.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MainFragmentActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds all dependencies of this instance.
   *
   * @param getBindings         any bindings discovered in the {@code @Provide} methods of modules.
   * @param injectMembersBindings  any bindings discovered in the {@code @Inject} constructor or
   *     {@code @Inject}-annotated members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance.
   */
  @Override
  public MainFragmentActivity get() {
    // Builds the activity through its no-arg constructor, so the constructor defaults apply before
    // injection.
    MainFragmentActivity result = new MainFragmentActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members onto {@code instance}. This may be invoked with a subtype of the type this
   * provider normally binds.
   *
   * @param instance an instance requiring members injection.
   */
  @Override
  public void injectMembers(MainFragmentActivity instance) {
    // The subclass field is set first, then the supertype's fields.
    instance.manager = manager.get();
    supertype.injectMembers(instance);
  }
}
