/*
 * Registers the providers of MerchantPaymentInfoActivityModule with a Dagger 1 object graph.
 * getBindings receives a module instance and adds two adapters, one keyed by the manager interface
 * and one by Context, each forwarding get() to the matching module method. The manager adapter
 * only works after the linker has called attach, which fills in its binding to the implementation
 * class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule.
 */
public final class MerchantPaymentInfoActivityModule$$ModuleAdapter extends ModuleAdapter<MerchantPaymentInfoActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection key, naming the single activity whose
   * fields this module is declared to inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MerchantPaymentInfoActivityModule$$ModuleAdapter() {
    // The trailing flags mean overrides is false, complete is true and library is true, so the
    // graph does not complain about bindings here that go unused.
    super(MerchantPaymentInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, MerchantPaymentInfoActivityModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager", new ProvideAuthPaymentInfoActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule#provideAuthPaymentInfoActivityManager().
   */
  public static final class ProvideAuthPaymentInfoActivityManagerProvidesAdapter extends ProvidesBinding<MerchantPaymentInfoActivityManager>
      implements Provider<MerchantPaymentInfoActivityManager> {
    private final MerchantPaymentInfoActivityModule module;
    /**
     * Null until attach runs, so get() would throw a NullPointerException if called before
     * linking.
     */
    private Binding<MerchantPaymentInfoActivityManagerImpl> manager;

    public ProvideAuthPaymentInfoActivityManagerProvidesAdapter(MerchantPaymentInfoActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager", false, "com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule", "provideAuthPaymentInfoActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Passing the module class as the requester lets linking errors name it, and the adapter's
      // class loader is used to find the implementation class.
      manager = (Binding<MerchantPaymentInfoActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManagerImpl", MerchantPaymentInfoActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring this dependency lets the graph validate and link the implementation before this
      // binding is used.
      getBindings.add(manager);
    }

    @Override
    public MerchantPaymentInfoActivityManager get() {
      // Gets an implementation instance and passes it through the module, which returns it
      // unchanged.
      return module.provideAuthPaymentInfoActivityManager(manager.get());
    }
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule#provideContext().
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final MerchantPaymentInfoActivityModule module;

    public ProvideContextProvidesAdapter(MerchantPaymentInfoActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.MerchantPaymentInfoActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the Context the module was constructed with, as stored.
      return module.provideContext();
    }
  }
}
