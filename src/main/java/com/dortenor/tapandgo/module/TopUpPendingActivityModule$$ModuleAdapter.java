/*
 * Tells the Dagger 1 runtime what TopUpPendingActivityModule offers without reflection. The
 * constructor declares the one class open to member injection along with the module flags, and
 * getBindings hands the graph two bindings keyed by type name. The manager binding asks the Linker
 * for the TopUpPendingActivityManagerImpl binding in attach, reports it as a dependency, and on
 * get passes the resolved instance through the module method. The Context binding needs nothing
 * else and returns the module's stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TopUpPendingActivityModule}.
 */
public final class TopUpPendingActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpPendingActivityModule> {
  /**
   * The "members/" prefix marks a key for field injection into TopUpPendingActivity, not for
   * supplying that activity as a value.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpPendingActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpPendingActivityModule$$ModuleAdapter() {
    // No overrides and no included modules; library=true keeps bindings nobody requests from being
    // reported as unused.
    super(TopUpPendingActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES /*includes*/,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TopUpPendingActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager", new ProvidesTopUpPendingActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<TopUpPendingActivityManager>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopUpPendingActivityModule#providesTopUpPendingActivityManager(TopUpPendingActivityManagerImpl)}.
   */
  public static final class ProvidesTopUpPendingActivityManagerProvidesAdapter extends ProvidesBinding<TopUpPendingActivityManager>
      implements Provider<TopUpPendingActivityManager> {
    private final TopUpPendingActivityModule module;
    /**
     * Null until attach runs, and get dereferences it, so the Linker must attach this binding
     * before any get.
     */
    private Binding<TopUpPendingActivityManagerImpl> manager;

    public ProvidesTopUpPendingActivityManagerProvidesAdapter(TopUpPendingActivityModule module) {
      // The false marks the binding as not singleton, so the module method runs again on every
      // get; the last two arguments name the module and method that describe it.
      super("com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager", false, "com.dortenor.tapandgo.module.TopUpPendingActivityModule", "providesTopUpPendingActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The requested key is the concrete Impl class, so the graph must be able to supply it
      // independently of this module.
      manager = (Binding<TopUpPendingActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManagerImpl", TopUpPendingActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Only the provision set is filled; injectMembers stays untouched because nothing here needs
      // field injection.
      get.add(manager);
    }

    @Override public TopUpPendingActivityManager get() {
      return module.providesTopUpPendingActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopUpPendingActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TopUpPendingActivityModule module;

    public ProvideContextProvidesAdapter(TopUpPendingActivityModule module) {
      // With no parameters there is no attach or getDependencies, so get works right after
      // construction.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpPendingActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
