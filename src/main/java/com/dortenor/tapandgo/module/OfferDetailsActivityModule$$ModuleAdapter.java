/*
 * Lets a Dagger 1 object graph use OfferDetailsActivityModule. The adapter declares the module's
 * injection target and flags, and getBindings adds an offer-details manager provider and a Context
 * provider, each holding the module instance. Linking calls attach on the manager provider to
 * obtain its implementation binding, which get() then uses to build the object the module returns.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager;
import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for com.dortenor.tapandgo.module.OfferDetailsActivityModule.
 */
public final class OfferDetailsActivityModule$$ModuleAdapter extends ModuleAdapter<OfferDetailsActivityModule> {
  /**
   * Declares OfferDetailsActivity as the one class injected through this module's members key.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.OfferDetailsActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public OfferDetailsActivityModule$$ModuleAdapter() {
    // Ends with overrides false, complete true and library true; the last matches library = true
    // on the module.
    super(OfferDetailsActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, OfferDetailsActivityModule module) {
    // Requests for the interface type reach the first adapter, and requests for Context reach the
    // second.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager", new ProvideOfferDetailsActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.OfferDetailsActivityModule#provideOfferDetailsActivityManager().
   */
  public static final class ProvideOfferDetailsActivityManagerProvidesAdapter extends ProvidesBinding<OfferDetailsActivityManager>
      implements Provider<OfferDetailsActivityManager> {
    private final OfferDetailsActivityModule module;
    /**
     * Assigned only in attach, so it is null before linking.
     */
    private Binding<OfferDetailsActivityManagerImpl> manager;

    public ProvideOfferDetailsActivityManagerProvidesAdapter(OfferDetailsActivityModule module) {
      // With singleton set to false, each get() makes a fresh call to the module.
      super("com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager", false, "com.dortenor.tapandgo.module.OfferDetailsActivityModule", "provideOfferDetailsActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Unchecked cast: the linker hands back a binding of unknown type for the Impl key.
      manager = (Binding<OfferDetailsActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManagerImpl", OfferDetailsActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the single dependency so the graph links it.
      getBindings.add(manager);
    }

    @Override
    public OfferDetailsActivityManager get() {
      // Delegates to the implementation binding; the module returns its argument unchanged.
      return module.provideOfferDetailsActivityManager(manager.get());
    }
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.OfferDetailsActivityModule#provideContext().
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final OfferDetailsActivityModule module;

    public ProvideContextProvidesAdapter(OfferDetailsActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.OfferDetailsActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
