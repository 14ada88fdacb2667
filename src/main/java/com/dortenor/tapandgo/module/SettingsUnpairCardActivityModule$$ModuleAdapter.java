/*
 * Makes the Context and SettingsUnpairCardActivityManager provider methods of
 * SettingsUnpairCardActivityModule available to a Dagger 1 object graph. getBindings registers one
 * ProvidesBinding for each, keyed by type name and sharing a single module instance. The manager
 * binding needs the SettingsUnpairCardActivityManagerImpl binding, which attach fetches from the
 * linker and getDependencies reports back. get can only succeed after attach has run.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsUnpairCardActivityModule}.
 */
public final class SettingsUnpairCardActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsUnpairCardActivityModule> {
  /**
   * The "members/" key asks the graph to support field injection into SettingsUnpairCardActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsUnpairCardActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public SettingsUnpairCardActivityModule$$ModuleAdapter() {
    // Here overrides is false, there are no includes, and complete and library are both true. All
    // dependencies must therefore resolve in the graph, and unused bindings are accepted.
    super(SettingsUnpairCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsUnpairCardActivityModule module) {
    // The interface key is what SettingsUnpairCardActivityManager injections resolve to.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager", new ProvideUnpairCardActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code android.content.Context} returned by {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsUnpairCardActivityModule module;

    public ProvideContextProvidesAdapter(SettingsUnpairCardActivityModule module) {
      // With singleton false, each lookup calls provideContext, which here returns the stored
      // field every time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsUnpairCardActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the {@code SettingsUnpairCardActivityManager} returned by {@code provideUnpairCardActivityManager}.
   */
  public static final class ProvideUnpairCardActivityManagerProvidesAdapter extends ProvidesBinding<SettingsUnpairCardActivityManager> implements Provider<SettingsUnpairCardActivityManager> {
    private final SettingsUnpairCardActivityModule module;
    private Binding<SettingsUnpairCardActivityManagerImpl> manager;

    public ProvideUnpairCardActivityManagerProvidesAdapter(SettingsUnpairCardActivityModule module) {
      // The method name points at provideUnpairCardActivityManager, which is the module method
      // that get calls.
      super("com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager", false, "com.dortenor.tapandgo.module.SettingsUnpairCardActivityModule", "provideUnpairCardActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // manager is null until the linker resolves the Impl key here, so this must run before get.
      manager = (Binding<SettingsUnpairCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManagerImpl", SettingsUnpairCardActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding lets the graph link and validate it as this binding's
      // dependency.
      getBindings.add(manager);
    }

    @Override public SettingsUnpairCardActivityManager get() {
      // Resolves the Impl, then returns it unchanged through the module method.
      return module.provideUnpairCardActivityManager(manager.get());
    }
  }

}
