/*
 * Registers the two bindings of TopUpFragmentModule with a Dagger 1 object graph, one keyed by the
 * fragment manager interface and one by Context. getBindings adds one adapter per key. The linker
 * attaches the manager adapter to the Impl binding. After that, get() delegates to the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides adapters.
 */
public final class TopUpFragmentModule$$ModuleAdapter extends ModuleAdapter<TopUpFragmentModule> {
  private static final Class<?>[] INCLUDES = new Class<?>[] {};
  /**
   * The "members/" prefix requests field injection of the fragment, the only injectable type this
   * module lists.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.dortenor.tapandgo.fragment.TopUpFragment"
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public TopUpFragmentModule$$ModuleAdapter() {
    // The booleans mark the module as not overriding, complete, and a library.
    super(TopUpFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, TopUpFragmentModule module) {
    // The key is the fragment manager interface name in the fragment.manager package, which
    // requests must match exactly.
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager", new ProvideTopUpFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides Binding Adapter for {@link com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager}.
   *
   * <p>TopUpFragmentModule#provideTopUpFragmentManager(TopUpFragmentManagerImpl)
   */
  public static final class ProvideTopUpFragmentManagerProvidesAdapter extends ProvidesBinding<TopUpFragmentManager> implements Provider<TopUpFragmentManager> {
    private final TopUpFragmentModule module;
    /**
     * Stays null until attach runs, so get() depends on linking having happened.
     */
    private Binding<TopUpFragmentManagerImpl> manager;

    public ProvideTopUpFragmentManagerProvidesAdapter(TopUpFragmentModule module) {
      // The false flag means each get() calls the module method again, with no caching.
      super("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager", false, "com.dortenor.tapandgo.module.TopUpFragmentModule", "provideTopUpFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the Impl binding by class name, with the module class given as its requester.
      manager = (Binding<TopUpFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl", TopUpFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Includes the Impl binding in graph linking and validation; no members bindings are needed.
      getBindings.add(manager);
    }

    @Override public TopUpFragmentManager get() {
      // Takes an Impl from the resolved binding and returns it as the interface.
      return module.provideTopUpFragmentManager(manager.get());
    }
  }

  /**
   * Provides Binding Adapter for {@link android.content.Context android.content.Context}.
   *
   * <p>TopUpFragmentModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpFragmentModule module;

    public ProvideContextProvidesAdapter(TopUpFragmentModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored Context unchanged.
      return module.provideContext();
    }
  }
}
