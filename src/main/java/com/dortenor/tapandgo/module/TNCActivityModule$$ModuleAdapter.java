/*
 * Registers with Dagger 1 the two bindings of TNCActivityModule: TNCActivityManager and Context.
 * getBindings adds one adapter per key. The manager adapter links the TNCActivityManagerImpl
 * binding in attach, reports it as a dependency, and in get passes an Impl from it through
 * provideTNCActivityManager. The Context adapter returns the module's Context with no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TNCActivityManager;
import com.dortenor.tapandgo.activity.manager.TNCActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TNCActivityModule}.
 */
public final class TNCActivityModule$$ModuleAdapter extends ModuleAdapter<TNCActivityModule> {
  /**
   * TNCActivity is the only members-injection entry point this module declares.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TNCActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public TNCActivityModule$$ModuleAdapter() {
    // overrides false, complete true, library true, matching the module annotation's library =
    // true.
    super(TNCActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TNCActivityModule module) {
    // A request for TNCActivityManager resolves here, not to the Impl's own binding.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TNCActivityManager", new ProvideTNCActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideTNCActivityManagerProvidesAdapter extends ProvidesBinding<TNCActivityManager> implements Provider<TNCActivityManager> {
    private final TNCActivityModule module;

    /**
     * Filled by attach; calling get before linking would dereference null.
     */
    private Binding<TNCActivityManagerImpl> manager;

    public ProvideTNCActivityManagerProvidesAdapter(TNCActivityModule module) {
      // Not a singleton: each get calls provideTNCActivityManager again.
      super("com.dortenor.tapandgo.activity.manager.TNCActivityManager", false, "com.dortenor.tapandgo.module.TNCActivityModule", "provideTNCActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the Impl's binding with this module named as the requester.
      manager = (Binding<TNCActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TNCActivityManagerImpl", TNCActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding lets the graph link and check it first.
      getBindings.add(manager);
    }

    @Override
    public TNCActivityManager get() {
      // Returns the Impl instance from the linked binding, typed as TNCActivityManager.
      return module.provideTNCActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TNCActivityModule module;

    public ProvideContextProvidesAdapter(TNCActivityModule module) {
      // Takes no parameters, so it needs neither attach nor getDependencies.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TNCActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
