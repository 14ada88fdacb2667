/*
 * Gives a Dagger 1 graph access to the two provider methods of TopUpCash759ActivityModule.
 * getBindings contributes a manager binding and a Context binding, both of which share the module
 * instance. At link time, attach obtains the binding for TopUpCash759ActivityManagerImpl and
 * getDependencies hands it to graph validation. After linking, get() builds the Impl and routes it
 * through the module's provider method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code TopUpCash759ActivityModule}.
 */
public final class TopUpCash759ActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpCash759ActivityModule> {
  /**
   * A members-injection key; it allows field injection into TopUpCash759Activity and matches the
   * module annotation's injects list.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpCash759Activity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpCash759ActivityModule$$ModuleAdapter() {
    // The constructor flags are: overrides = false; no included modules; complete = true, so a
    // dependency left unbound is an error; library = true, so an unused binding is not.
    super(TopUpCash759ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TopUpCash759ActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager", new ProvideTopUpCash759ActivityManagerProvidesAdapter(module));
    // The sibling top-up modules register this same Context key, which makes two of them in a
    // single graph a duplicate-binding error unless overrides are set.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides {@link TopUpCash759ActivityManager com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager}
   * using {@link TopUpCash759ActivityModule#provideTopUpCash759ActivityManager}
   */
  public static final class ProvideTopUpCash759ActivityManagerProvidesAdapter extends ProvidesBinding<TopUpCash759ActivityManager> implements Provider<TopUpCash759ActivityManager> {
    /**
     * Empty until attach assigns it, so linking must precede get().
     */
    private Binding<TopUpCash759ActivityManagerImpl> manager;

    private final TopUpCash759ActivityModule module;

    public ProvideTopUpCash759ActivityManagerProvidesAdapter(TopUpCash759ActivityModule module) {
      // false disables singleton caching; every get() calls provideTopUpCash759ActivityManager
      // again.
      super("com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager", false, "com.dortenor.tapandgo.module.TopUpCash759ActivityModule", "provideTopUpCash759ActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the Impl binding, naming this module as the one that needs it and
      // loading through this adapter's class loader.
      manager = (Binding<TopUpCash759ActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManagerImpl", TopUpCash759ActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the Impl binding here is what lets validation report it as missing before the first
      // get().
      getBindings.add(manager);
    }

    @Override
    public TopUpCash759ActivityManager get() {
      // Fetches the Impl from its binding, then the module returns the same object typed as the
      // interface.
      return module.provideTopUpCash759ActivityManager(manager.get());
    }
  }

  /**
   * Provides {@link Context android.content.Context}
   * using {@link TopUpCash759ActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpCash759ActivityModule module;

    public ProvideContextProvidesAdapter(TopUpCash759ActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpCash759ActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // With no dependencies, attach and getDependencies are left as inherited; the result is
      // always the module's stored Context.
      return module.provideContext();
    }
  }
}
