/*
 * Registers with Dagger 1 the three bindings declared by SupperMomentIntroActivityModule: its two
 * manager interfaces and its Context. getBindings puts one adapter per key into the graph's
 * BindingsGroup, and each adapter keeps the module instance it was built with. At link time each
 * manager adapter looks up the binding for its concrete Impl class in attach and reports it from
 * getDependencies. Its get then takes an Impl instance from that binding and passes it through the
 * module's method. The Context adapter needs no linking and returns the Context the module stores.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SupperMomentIntroActivityModule}.
 */
public final class SupperMomentIntroActivityModule$$ModuleAdapter extends ModuleAdapter<SupperMomentIntroActivityModule> {
  /**
   * Members-injection keys for the two activities this module can inject; the "members/" prefix
   * marks them as field-injection entry points rather than provided types.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentIntroActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentPremiumIntroActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public SupperMomentIntroActivityModule$$ModuleAdapter() {
    // The arguments after INCLUDES are overrides false, complete true and library true, matching
    // the module annotation: these bindings cannot replace another module's, and unused ones are
    // not reported as errors.
    super(SupperMomentIntroActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SupperMomentIntroActivityModule module) {
    // Keys are fully qualified type names, so a request for the interface type, not the Impl,
    // resolves to these adapters.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager", new ProvidesSupperMomentIntroActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager", new ProvidesSupperMomentPremiumIntroActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidesSupperMomentIntroActivityManagerProvidesAdapter extends ProvidesBinding<SupperMomentIntroActivityManager> implements Provider<SupperMomentIntroActivityManager> {
    private final SupperMomentIntroActivityModule module;

    /**
     * Stays null until attach runs, so get must only be called after the linker has attached this
     * binding.
     */
    private Binding<SupperMomentIntroActivityManagerImpl> manager;

    public ProvidesSupperMomentIntroActivityManagerProvidesAdapter(SupperMomentIntroActivityModule module) {
      // The false marks the binding as not a singleton: every get call invokes the module method
      // again, and whether the manager is shared depends only on the Impl's own binding.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager", false, "com.dortenor.tapandgo.module.SupperMomentIntroActivityModule", "providesSupperMomentIntroActivityManager");
      this.module = module;
      // Library status keeps this binding from being flagged when nothing in the graph requests
      // it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the Impl's binding and names the module as the requester, so an
      // unresolvable key can be traced back to this module.
      manager = (Binding<SupperMomentIntroActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManagerImpl", SupperMomentIntroActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph link and validate it before this binding is
      // used.
      getBindings.add(manager);
    }

    @Override
    public SupperMomentIntroActivityManager get() {
      // The module method returns its argument unchanged, so callers receive the Impl instance
      // typed as the interface.
      return module.providesSupperMomentIntroActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidesSupperMomentPremiumIntroActivityManagerProvidesAdapter extends ProvidesBinding<SupperMomentPremiumIntroActivityManager> implements Provider<SupperMomentPremiumIntroActivityManager> {
    private final SupperMomentIntroActivityModule module;

    private Binding<SupperMomentPremiumIntroActivityManagerImpl> manager;

    public ProvidesSupperMomentPremiumIntroActivityManagerProvidesAdapter(SupperMomentIntroActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager", false, "com.dortenor.tapandgo.module.SupperMomentIntroActivityModule", "providesSupperMomentPremiumIntroActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same linking as the standard-manager adapter, but for the premium Impl key.
      manager = (Binding<SupperMomentPremiumIntroActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManagerImpl", SupperMomentIntroActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SupperMomentPremiumIntroActivityManager get() {
      // Delegates to the premium provides method with the Impl from the linked binding.
      return module.providesSupperMomentPremiumIntroActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SupperMomentIntroActivityModule module;

    public ProvideContextProvidesAdapter(SupperMomentIntroActivityModule module) {
      // There is no attach or getDependencies override: the provides method takes no arguments, so
      // there is nothing to link.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SupperMomentIntroActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the module's stored Context, which is whatever was passed to its constructor,
      // including null.
      return module.provideContext();
    }
  }
}
