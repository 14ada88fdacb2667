/*
 * Adapts SplitBillPaymentInfoModule for a Dagger 1 graph. getBindings turns each provides method
 * into a binding keyed by type name. The manager binding depends on the
 * SplitBillPaymentInfoManagerImpl binding, found in attach and listed in getDependencies, and
 * get() returns that instance through the module method. The Context binding returns the module's
 * stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SplitBillPaymentInfoModule}.
 */
public final class SplitBillPaymentInfoModule$$ModuleAdapter extends ModuleAdapter<SplitBillPaymentInfoModule> {
  /**
   * Only SplitBillPaymentInfo's fields can be injected from a graph that includes this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SplitBillPaymentInfoModule$$ModuleAdapter() {
    // With overrides false, binding SplitBillPaymentInfoManager or Context again in another module
    // of the same graph counts as a duplicate rather than replacing these.
    super(SplitBillPaymentInfoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SplitBillPaymentInfoModule module) {
    // A request for the interface key lands here and yields the Impl instance, typed as the
    // interface.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager", new ProvideSplitBillPaymentInfoManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides binding for method {@code SplitBillPaymentInfoModule.provideSplitBillPaymentInfoManager}.
   */
  public static final class ProvideSplitBillPaymentInfoManagerProvidesAdapter extends ProvidesBinding<SplitBillPaymentInfoManager> implements Provider<SplitBillPaymentInfoManager> {
    private final SplitBillPaymentInfoModule module;
    private Binding<SplitBillPaymentInfoManagerImpl> manager;

    public ProvideSplitBillPaymentInfoManagerProvidesAdapter(SplitBillPaymentInfoModule module) {
      super("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager", false, "com.dortenor.tapandgo.module.SplitBillPaymentInfoModule", "provideSplitBillPaymentInfoManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Uses this adapter's class loader and names SplitBillPaymentInfoModule as the requester of
      // the Impl binding.
      manager = (Binding<SplitBillPaymentInfoManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManagerImpl", SplitBillPaymentInfoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the Impl binding so the graph links and checks it before this binding is used.
      getBindings.add(manager);
    }

    @Override
    public SplitBillPaymentInfoManager get() {
      return module.provideSplitBillPaymentInfoManager(manager.get());
    }
  }

  /**
   * Provides binding for method {@code SplitBillPaymentInfoModule.provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SplitBillPaymentInfoModule module;

    public ProvideContextProvidesAdapter(SplitBillPaymentInfoModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SplitBillPaymentInfoModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Needs no attach, since the value comes straight from the module field.
      return module.provideContext();
    }
  }
}
