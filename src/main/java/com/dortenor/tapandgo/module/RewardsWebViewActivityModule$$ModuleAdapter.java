/*
 * Bridges RewardsWebViewActivityModule to a Dagger 1 object graph. getBindings registers a Context
 * provider and a RewardsWebViewActivityManager provider under their type-name keys, and both share
 * the one module instance. The Context provider just forwards to the module. The manager provider
 * needs the linker to call attach first, which fetches the RewardsWebViewActivityManagerImpl
 * binding that get() later unwraps and passes to the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager;
import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and factory for {@link Binding} instances.
 */
public final class RewardsWebViewActivityModule$$ModuleAdapter extends ModuleAdapter<RewardsWebViewActivityModule> {
  /**
   * Members-injection key for RewardsWebViewActivity: the graph fills its fields instead of
   * constructing it.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.RewardsWebViewActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RewardsWebViewActivityModule$$ModuleAdapter() {
    // Complete and library are both true, overrides is false and nothing is included, so
    // dependencies must resolve within the graph and unused bindings are tolerated.
    super(RewardsWebViewActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, RewardsWebViewActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager", new ProvideRewardsWebViewActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * @see RewardsWebViewActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RewardsWebViewActivityModule module;

    public ProvideContextProvidesAdapter(RewardsWebViewActivityModule module) {
      // Unscoped binding: provideContext is called per request and returns the same stored Context
      // each time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RewardsWebViewActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see RewardsWebViewActivityModule#provideRewardsWebViewActivityManager(com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManagerImpl)
   */
  public static final class ProvideRewardsWebViewActivityManagerProvidesAdapter extends ProvidesBinding<RewardsWebViewActivityManager> implements Provider<RewardsWebViewActivityManager> {
    private final RewardsWebViewActivityModule module;
    /**
     * Set only by attach; until then it is null and get() would fail with NullPointerException.
     */
    private Binding<RewardsWebViewActivityManagerImpl> manager;

    public ProvideRewardsWebViewActivityManagerProvidesAdapter(RewardsWebViewActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager", false, "com.dortenor.tapandgo.module.RewardsWebViewActivityModule", "provideRewardsWebViewActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the Impl binding through the linker, recording this module as the requester.
      manager = (Binding<RewardsWebViewActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManagerImpl", RewardsWebViewActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public RewardsWebViewActivityManager get() {
      // Each call pulls an Impl instance from its binding and returns it typed as the manager
      // interface.
      return module.provideRewardsWebViewActivityManager(manager.get());
    }
  }
}
