/*
 * Adds the Context and SettingsPinEnableModificationActivityManager bindings of
 * SettingsPinEnableModificationActivityModule to a Dagger 1 object graph. getBindings creates one
 * ProvidesBinding per provider method, keyed by type name, and both bindings share the module
 * instance passed in. Before the manager binding can serve get, the linker must call attach so
 * that it can look up the SettingsPinEnableModificationActivityManagerImpl binding.
 * getDependencies then exposes that lookup so the graph can validate it.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsPinEnableModificationActivityModule}.
 */
public final class SettingsPinEnableModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsPinEnableModificationActivityModule> {
  /**
   * This members-injection key lets the graph inject the fields of
   * SettingsPinEnableModificationActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsPinEnableModificationActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public SettingsPinEnableModificationActivityModule$$ModuleAdapter() {
    // Here overrides is false, there are no static injections or includes, and complete and
    // library are both true. Every dependency must therefore resolve within the graph, and unused
    // bindings are tolerated.
    super(SettingsPinEnableModificationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsPinEnableModificationActivityModule module) {
    // The adapter class bears the name ProvideSettingsPinEnableActivityManagerProvidesAdapter, but
    // the key it is registered under is the Modification manager interface.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager", new ProvideSettingsPinEnableActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code android.content.Context} returned by {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsPinEnableModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsPinEnableModificationActivityModule module) {
      // With singleton set to false, no instance is cached, and every get calls the module method
      // anew.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsPinEnableModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the {@code SettingsPinEnableModificationActivityManager} returned by {@code provideSettingsPinEnableActivityManager}.
   */
  public static final class ProvideSettingsPinEnableActivityManagerProvidesAdapter extends ProvidesBinding<SettingsPinEnableModificationActivityManager> implements Provider<SettingsPinEnableModificationActivityManager> {
    private final SettingsPinEnableModificationActivityModule module;
    private Binding<SettingsPinEnableModificationActivityManagerImpl> manager;

    public ProvideSettingsPinEnableActivityManagerProvidesAdapter(SettingsPinEnableModificationActivityModule module) {
      // The method name passed here has to match the module's provider method, which carries the
      // same name without the Modification part.
      super("com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager", false, "com.dortenor.tapandgo.module.SettingsPinEnableModificationActivityModule", "provideSettingsPinEnableActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This resolves the Impl key on behalf of the module class. Until it runs, manager is null
      // and get would fail.
      manager = (Binding<SettingsPinEnableModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManagerImpl", SettingsPinEnableModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the Impl binding is declared, because the module method takes no other parameter.
      getBindings.add(manager);
    }

    @Override public SettingsPinEnableModificationActivityManager get() {
      // Obtains the Impl from its own binding, then returns it as the interface through the module
      // method.
      return module.provideSettingsPinEnableActivityManager(manager.get());
    }
  }

}
