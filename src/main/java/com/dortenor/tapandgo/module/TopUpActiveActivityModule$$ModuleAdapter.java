/*
 * Registers the two provider methods of TopUpActiveActivityModule with a Dagger 1 object graph.
 * getBindings adds one ProvidesBinding per method, keyed by fully qualified type name. The linker
 * then calls attach on the manager binding to resolve its TopUpActiveActivityManagerImpl
 * dependency. Every get() call forwards to the module instance that was passed into getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code TopUpActiveActivityModule}.
 */
public final class TopUpActiveActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpActiveActivityModule> {
  /**
   * The "members/" prefix marks this as a members-injection key, letting the graph inject fields
   * of TopUpActiveActivity; it mirrors the injects list on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpActiveActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpActiveActivityModule$$ModuleAdapter() {
    // Arguments in order: no overrides, no included modules, complete = true so every dependency
    // must resolve inside the graph, library = true so unused bindings are not reported.
    super(TopUpActiveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TopUpActiveActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager", new ProvidesTopUpActiveActivityManagerProvidesAdapter(module));
    // The other top-up modules contribute this same Context key, so two of them in one graph
    // without overrides would be rejected as duplicate bindings.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides {@link TopUpActiveActivityManager com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager}
   * using {@link TopUpActiveActivityModule#providesTopUpActiveActivityManager}
   */
  public static final class ProvidesTopUpActiveActivityManagerProvidesAdapter extends ProvidesBinding<TopUpActiveActivityManager> implements Provider<TopUpActiveActivityManager> {
    /**
     * Set by attach; it stays null until linking has run, so a get() call before linking fails.
     */
    private Binding<TopUpActiveActivityManagerImpl> manager;

    private final TopUpActiveActivityModule module;

    public ProvidesTopUpActiveActivityManagerProvidesAdapter(TopUpActiveActivityModule module) {
      // false leaves the binding unscoped, so each get() calls the module method again rather than
      // caching; the last two strings identify the provider method.
      super("com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager", false, "com.dortenor.tapandgo.module.TopUpActiveActivityModule", "providesTopUpActiveActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The linker may return this binding before it is linked itself, which is why it is only
      // dereferenced later, in get().
      manager = (Binding<TopUpActiveActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManagerImpl", TopUpActiveActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding as a dependency lets graph validation catch a missing binding
      // at link time rather than on first get().
      getBindings.add(manager);
    }

    @Override
    public TopUpActiveActivityManager get() {
      // Builds or fetches the Impl through its own binding, then the module returns that same
      // object typed as the interface.
      return module.providesTopUpActiveActivityManager(manager.get());
    }
  }

  /**
   * Provides {@link Context android.content.Context}
   * using {@link TopUpActiveActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpActiveActivityModule module;

    public ProvideContextProvidesAdapter(TopUpActiveActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpActiveActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // No dependencies, so attach and getDependencies are not overridden; each call returns the
      // Context held by the module.
      return module.provideContext();
    }
  }
}
