/*
 * Exposes the two provider methods of RemotePaymentGetCodeActivityModule to a Dagger 1 object
 * graph under string keys, for members injection into RemotePaymentGetCodeActivity. getBindings
 * gives the graph two providers that share one module instance. The Context provider calls
 * straight into the module. The manager provider must first be attached by the linker, which gives
 * it the binding for the implementation that it then passes to the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager;
import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManagerImpl;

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
public final class RemotePaymentGetCodeActivityModule$$ModuleAdapter extends ModuleAdapter<RemotePaymentGetCodeActivityModule> {
  /**
   * The members/ prefix is a members-injection key: the graph fills the activity's fields rather
   * than constructing the activity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.RemotePaymentGetCodeActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RemotePaymentGetCodeActivityModule$$ModuleAdapter() {
    // No overrides or includes. Complete means every dependency must resolve in the graph, and
    // library keeps unused bindings from being reported.
    super(RemotePaymentGetCodeActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, RemotePaymentGetCodeActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager", new ProvideRemotePaymentGetCodeActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * @see RemotePaymentGetCodeActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RemotePaymentGetCodeActivityModule module;

    public ProvideContextProvidesAdapter(RemotePaymentGetCodeActivityModule module) {
      // The false argument marks the binding as not a singleton, so provideContext runs on each
      // request, though it returns the same held Context every time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RemotePaymentGetCodeActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see RemotePaymentGetCodeActivityModule#provideRemotePaymentGetCodeActivityManager(com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManagerImpl)
   */
  public static final class ProvideRemotePaymentGetCodeActivityManagerProvidesAdapter extends ProvidesBinding<RemotePaymentGetCodeActivityManager> implements Provider<RemotePaymentGetCodeActivityManager> {
    private final RemotePaymentGetCodeActivityModule module;
    /**
     * Stays null until attach runs, so calling get() before linking throws NullPointerException.
     */
    private Binding<RemotePaymentGetCodeActivityManagerImpl> manager;

    public ProvideRemotePaymentGetCodeActivityManagerProvidesAdapter(RemotePaymentGetCodeActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager", false, "com.dortenor.tapandgo.module.RemotePaymentGetCodeActivityModule", "provideRemotePaymentGetCodeActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the implementation's binding by its full class name, naming this module as the
      // requester and using this class's loader.
      manager = (Binding<RemotePaymentGetCodeActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManagerImpl", RemotePaymentGetCodeActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding lets the graph validate the chain; no members-injection
      // dependencies are added.
      getBindings.add(manager);
    }

    @Override public RemotePaymentGetCodeActivityManager get() {
      return module.provideRemotePaymentGetCodeActivityManager(manager.get());
    }
  }
}
