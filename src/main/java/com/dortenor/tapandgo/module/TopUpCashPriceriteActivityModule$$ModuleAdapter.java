/*
 * Registers the two bindings of TopUpCashPriceriteActivityModule with a Dagger 1 object graph, one
 * under the manager interface key and one under the Context key. getBindings hands one adapter per
 * key to the BindingsGroup. The linker then calls attach on the manager adapter to resolve the
 * Impl binding. After that, each get() call passes through to the module's provide methods with
 * the resolved values.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManagerImpl;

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
public final class TopUpCashPriceriteActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpCashPriceriteActivityModule> {
  private static final Class<?>[] INCLUDES = new Class<?>[] {};
  /**
   * The "members/" prefix makes this a members-injection key, so the graph can fill the fields of
   * that activity; it is the only injectable type this module declares.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity"
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public TopUpCashPriceriteActivityModule$$ModuleAdapter() {
    // The booleans mark the module as not overriding other bindings, complete, and a library, so
    // bindings nobody consumes are not reported.
    super(TopUpCashPriceriteActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      TopUpCashPriceriteActivityModule module) {
    // Both keys are fully qualified type names, and the binding contributed here is what any
    // request for that exact name resolves to.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager", new ProvideTopUpCashPriceriteActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides Binding Adapter for {@link com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager}.
   *
   * <p>TopUpCashPriceriteActivityModule#provideTopUpCashPriceriteActivityManager(TopUpCashPriceriteActivityManagerImpl)
   */
  public static final class ProvideTopUpCashPriceriteActivityManagerProvidesAdapter extends ProvidesBinding<TopUpCashPriceriteActivityManager> implements Provider<TopUpCashPriceriteActivityManager> {
    private final TopUpCashPriceriteActivityModule module;
    /**
     * Stays null until attach runs; get() dereferences it, so linking must happen before the first
     * get.
     */
    private Binding<TopUpCashPriceriteActivityManagerImpl> manager;

    public ProvideTopUpCashPriceriteActivityManagerProvidesAdapter(TopUpCashPriceriteActivityModule module) {
      // The false flag leaves the binding unscoped, so each get() calls the module method again
      // rather than caching a result.
      super("com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager", false, "com.dortenor.tapandgo.module.TopUpCashPriceriteActivityModule", "provideTopUpCashPriceriteActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the concrete Impl by its class name and passes the module class to requestBinding
      // as the one that needs it.
      manager = (Binding<TopUpCashPriceriteActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManagerImpl", TopUpCashPriceriteActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding brings it into graph linking and validation; the members set is
      // left alone because this adapter injects no fields.
      getBindings.add(manager);
    }

    @Override public TopUpCashPriceriteActivityManager get() {
      // Asks the resolved binding for an Impl and returns it through the module method, typed as
      // the interface.
      return module.provideTopUpCashPriceriteActivityManager(manager.get());
    }
  }

  /**
   * Provides Binding Adapter for {@link android.content.Context android.content.Context}.
   *
   * <p>TopUpCashPriceriteActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpCashPriceriteActivityModule module;

    public ProvideContextProvidesAdapter(TopUpCashPriceriteActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpCashPriceriteActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the Context the module was constructed with, unchanged.
      return module.provideContext();
    }
  }
}
