/*
 * Exposes the two provider methods of TopUpCash711ActivityModule to a Dagger 1 object graph.
 * getBindings contributes a manager binding and a Context binding, each bound to the module
 * instance. Linking comes first: attach fetches the TopUpCash711ActivityManagerImpl binding and
 * getDependencies reports it. Only after that does get() resolve the Impl and hand it to the
 * module's provider method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code TopUpCash711ActivityModule}.
 */
public final class TopUpCash711ActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpCash711ActivityModule> {
  /**
   * The "members/" key lets the graph inject the fields of TopUpCash711Activity, matching the
   * injects entry on the module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpCash711Activity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpCash711ActivityModule$$ModuleAdapter() {
    // Flags in order are overrides = false, no includes, complete = true so unresolved
    // dependencies are errors, and library = true so bindings nobody requests are not errors.
    super(TopUpCash711ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TopUpCash711ActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager", new ProvideTopUpCash711ActivityManagerProvidesAdapter(module));
    // The same Context key is bound by the other top-up modules; placing two of them in one graph
    // without overrides fails as a duplicate.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides {@link TopUpCash711ActivityManager com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager}
   * using {@link TopUpCash711ActivityModule#provideTopUpCash711ActivityManager}
   */
  public static final class ProvideTopUpCash711ActivityManagerProvidesAdapter extends ProvidesBinding<TopUpCash711ActivityManager> implements Provider<TopUpCash711ActivityManager> {
    /**
     * Assigned in attach; until then it is null and get() would fail.
     */
    private Binding<TopUpCash711ActivityManagerImpl> manager;

    private final TopUpCash711ActivityModule module;

    public ProvideTopUpCash711ActivityManagerProvidesAdapter(TopUpCash711ActivityModule module) {
      // Unscoped (false), so no instance is cached; the module class and method name identify
      // where the binding comes from.
      super("com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager", false, "com.dortenor.tapandgo.module.TopUpCash711ActivityModule", "provideTopUpCash711ActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The returned binding may still be unlinked at this point; the linker completes it before
      // get() is used.
      manager = (Binding<TopUpCash711ActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManagerImpl", TopUpCash711ActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the Impl as a dependency so graph validation checks that it is bound.
      getBindings.add(manager);
    }

    @Override
    public TopUpCash711ActivityManager get() {
      // Each call asks the Impl binding for an instance, and the module passes it back typed as
      // the interface.
      return module.provideTopUpCash711ActivityManager(manager.get());
    }
  }

  /**
   * Provides {@link Context android.content.Context}
   * using {@link TopUpCash711ActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpCash711ActivityModule module;

    public ProvideContextProvidesAdapter(TopUpCash711ActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpCash711ActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Takes no dependencies; it returns the single Context the module was built with.
      return module.provideContext();
    }
  }
}
