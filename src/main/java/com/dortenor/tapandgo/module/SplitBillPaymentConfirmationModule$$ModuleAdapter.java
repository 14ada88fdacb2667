/*
 * Publishes SplitBillPaymentConfirmationModule's provides methods to a Dagger 1 graph. getBindings
 * registers one adapter per key, each holding the same module instance. For the manager key,
 * attach fetches the SplitBillPaymentConfirmationManagerImpl binding, getDependencies reports it,
 * and get() passes its instance through the module method; the Context key returns the module's
 * stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SplitBillPaymentConfirmationModule}.
 */
public final class SplitBillPaymentConfirmationModule$$ModuleAdapter extends ModuleAdapter<SplitBillPaymentConfirmationModule> {
  /**
   * Only SplitBillPaymentConfirmation's fields can be injected from a graph built with this
   * module; the "members/" prefix marks that kind of key.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SplitBillPaymentConfirmationModule$$ModuleAdapter() {
    // complete true means every dependency of these bindings must be met within the graph; library
    // true matches the @Module flag.
    super(SplitBillPaymentConfirmationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SplitBillPaymentConfirmationModule module) {
    // Each key maps to a new adapter holding this module instance, and the graph looks bindings up
    // by these exact strings.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager", new ProvideSplitBillPaymentConfirmationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides binding for method {@code SplitBillPaymentConfirmationModule.provideSplitBillPaymentConfirmationManager}.
   */
  public static final class ProvideSplitBillPaymentConfirmationManagerProvidesAdapter extends ProvidesBinding<SplitBillPaymentConfirmationManager> implements Provider<SplitBillPaymentConfirmationManager> {
    private final SplitBillPaymentConfirmationModule module;
    /**
     * Filled by attach, and get() relies on it being set.
     */
    private Binding<SplitBillPaymentConfirmationManagerImpl> manager;

    public ProvideSplitBillPaymentConfirmationManagerProvidesAdapter(SplitBillPaymentConfirmationModule module) {
      // Arguments are the provided key, the singleton flag (false, so no caching here), the module
      // class name and the method name.
      super("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager", false, "com.dortenor.tapandgo.module.SplitBillPaymentConfirmationModule", "provideSplitBillPaymentConfirmationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      manager = (Binding<SplitBillPaymentConfirmationManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManagerImpl", SplitBillPaymentConfirmationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SplitBillPaymentConfirmationManager get() {
      // Each call asks the Impl binding for an instance, then returns what the module method gives
      // back, which is that same object.
      return module.provideSplitBillPaymentConfirmationManager(manager.get());
    }
  }

  /**
   * Provides binding for method {@code SplitBillPaymentConfirmationModule.provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SplitBillPaymentConfirmationModule module;

    public ProvideContextProvidesAdapter(SplitBillPaymentConfirmationModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SplitBillPaymentConfirmationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
