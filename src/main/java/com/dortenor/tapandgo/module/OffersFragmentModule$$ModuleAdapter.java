/*
 * Registers OffersFragmentModule's two provides methods with Dagger's runtime graph, keyed by full
 * class-name strings, so that OffersFragment can be members-injected. getBindings gives the graph
 * one binding per method, and both bindings share the module instance passed in. The Context
 * binding calls straight into the module. The manager binding first resolves an
 * OffersFragmentManagerImpl binding through the Linker in attach, and then in get passes that
 * binding's instance to the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.OffersFragmentManager;
import com.dortenor.tapandgo.fragment.manager.OffersFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.OffersFragmentModule}.
 */
public final class OffersFragmentModule$$ModuleAdapter extends ModuleAdapter<OffersFragmentModule> {
  /**
   * The "members/" prefix makes this a members-injection key, the only entry point this module
   * declares.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.OffersFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public OffersFragmentModule$$ModuleAdapter() {
    // The flags are, in order, overrides false, complete true and library true, matching the
    // @Module annotation and its defaults; the empty arrays mean no static injections and no
    // included modules.
    super(OffersFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      OffersFragmentModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.OffersFragmentManager", new ProvideOffersFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>  implements Provider<Context> {
    private final OffersFragmentModule module;

    public ProvideContextProvidesAdapter(OffersFragmentModule module) {
      // The false marks the binding as not singleton, so each get runs provideContext again; the
      // last two strings name the module and method for error reports.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.OffersFragmentModule", "provideContext");
      this.module = module;
      // Library bindings are not reported as unused when nothing in the graph asks for them.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideOffersFragmentManagerProvidesAdapter extends ProvidesBinding<OffersFragmentManager>  implements Provider<OffersFragmentManager> {
    private final OffersFragmentModule module;
    /**
     * Stays null until attach runs, so get must only be called after linking.
     */
    private Binding<OffersFragmentManagerImpl> manager;

    public ProvideOffersFragmentManagerProvidesAdapter(OffersFragmentModule module) {
      super("com.dortenor.tapandgo.fragment.manager.OffersFragmentManager", false, "com.dortenor.tapandgo.module.OffersFragmentModule", "provideOffersFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<OffersFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.OffersFragmentManagerImpl", OffersFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the Impl binding is listed, which lets graph validation see the manager's one
      // dependency; no members-injection dependencies are added.
      getBindings.add(manager);
    }

    @Override public OffersFragmentManager get() {
      // Each call asks the Impl binding for an instance, so whether callers share one object is
      // decided by that binding, not here.
      return module.provideOffersFragmentManager(manager.get());
    }
  }
}
