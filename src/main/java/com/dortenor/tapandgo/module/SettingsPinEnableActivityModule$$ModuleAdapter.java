/*
 * Registers with a Dagger 1 object graph the two bindings that SettingsPinEnableActivityModule
 * declares: a Context and a SettingsPinEnableActivityManager. getBindings adds one ProvidesBinding
 * per provider method to the BindingsGroup, each under a fully qualified string key. The linker
 * then calls attach on the manager binding to resolve its dependency on
 * SettingsPinEnableActivityManagerImpl, and that must happen before get can be served. Every get
 * delegates to the single module instance passed in, so both bindings read state held by that one
 * object.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsPinEnableActivityModule}.
 */
public final class SettingsPinEnableActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsPinEnableActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection key, so a graph built from this module
   * can fill the injected fields of SettingsPinEnableActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsPinEnableActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public SettingsPinEnableActivityModule$$ModuleAdapter() {
    // The arguments give no static injections and set overrides to false, so these bindings cannot
    // replace another binding for the same key. They list no included modules, set complete to
    // true and set library to true, which lets bindings go unused by the listed target without
    // failing validation.
    super(SettingsPinEnableActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsPinEnableActivityModule module) {
    // The interface key is the type the activity asks for, while the Impl is reached only through
    // the dependency this binding requests in attach.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager", new ProvideSettingsPinEnableActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code android.content.Context} returned by {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsPinEnableActivityModule module;

    public ProvideContextProvidesAdapter(SettingsPinEnableActivityModule module) {
      // The false argument makes this binding non-singleton, so each lookup calls provideContext
      // again rather than caching the result. The last two arguments name the module class and the
      // method behind the binding.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsPinEnableActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the {@code SettingsPinEnableActivityManager} returned by {@code provideSettingsPinEnableActivityManager}.
   */
  public static final class ProvideSettingsPinEnableActivityManagerProvidesAdapter extends ProvidesBinding<SettingsPinEnableActivityManager> implements Provider<SettingsPinEnableActivityManager> {
    private final SettingsPinEnableActivityModule module;
    private Binding<SettingsPinEnableActivityManagerImpl> manager;

    public ProvideSettingsPinEnableActivityManagerProvidesAdapter(SettingsPinEnableActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager", false, "com.dortenor.tapandgo.module.SettingsPinEnableActivityModule", "provideSettingsPinEnableActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The manager field stays null until this runs, so get must not be called before the linker
      // has attached this binding.
      manager = (Binding<SettingsPinEnableActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManagerImpl", SettingsPinEnableActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding here lets the graph validate and link it as a dependency of
      // this one.
      getBindings.add(manager);
    }

    @Override public SettingsPinEnableActivityManager get() {
      // The Impl instance is resolved first and then passed through the module method, which
      // returns it unchanged, typed as the interface.
      return module.provideSettingsPinEnableActivityManager(manager.get());
    }
  }

}
