/*
 * Connects MtBillPaymentPrepareActivityModule to a Dagger 1 object graph by describing the module
 * and contributing its two providers. The graph creates this adapter, then calls getBindings with
 * the module instance so that the bill-payment manager interface and Context each map to an
 * adapter. The manager adapter's binding to the implementation class is left null by the
 * constructor and filled by attach, so linking must finish before get() is called.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager;
import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule.
 */
public final class MtBillPaymentPrepareActivityModule$$ModuleAdapter extends ModuleAdapter<MtBillPaymentPrepareActivityModule> {
  /**
   * Only MtBillPaymentPrepareActivity is listed for members injection; the "members/" prefix
   * separates such keys from provider keys.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentPrepareActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MtBillPaymentPrepareActivityModule$$ModuleAdapter() {
    // Flag order after the arrays is overrides, complete and library; library true lets these
    // bindings go unused without errors.
    super(MtBillPaymentPrepareActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, MtBillPaymentPrepareActivityModule module) {
    // Each key is a fully qualified type name: the manager is offered under its interface, while
    // its dependency is looked up under the Impl name in attach.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager", new ProvideMtBillPaymentPrepareActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule#provideMtBillPaymentPrepareActivityManager().
   */
  public static final class ProvideMtBillPaymentPrepareActivityManagerProvidesAdapter extends ProvidesBinding<MtBillPaymentPrepareActivityManager>
      implements Provider<MtBillPaymentPrepareActivityManager> {
    private final MtBillPaymentPrepareActivityModule module;
    /**
     * Set by attach and listed by getDependencies; get() reads it.
     */
    private Binding<MtBillPaymentPrepareActivityManagerImpl> manager;

    public ProvideMtBillPaymentPrepareActivityManagerProvidesAdapter(MtBillPaymentPrepareActivityModule module) {
      // Not a singleton, so each injection of the manager interface calls the module method
      // afresh.
      super("com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager", false, "com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule", "provideMtBillPaymentPrepareActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The module class is passed as the requesting party, and the adapter's class loader loads
      // the implementation.
      manager = (Binding<MtBillPaymentPrepareActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManagerImpl", MtBillPaymentPrepareActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lets the graph validate the implementation binding too.
      getBindings.add(manager);
    }

    @Override
    public MtBillPaymentPrepareActivityManager get() {
      // The module only widens the implementation to its interface type, so the result is that
      // same object.
      return module.provideMtBillPaymentPrepareActivityManager(manager.get());
    }
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule#provideContext().
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final MtBillPaymentPrepareActivityModule module;

    public ProvideContextProvidesAdapter(MtBillPaymentPrepareActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.MtBillPaymentPrepareActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
