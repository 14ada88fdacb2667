/*
 * Exposes MerchantShowQrActivityModule's two provider methods to a Dagger 1 object graph. The
 * constructor declares what the module injects and its flags, getBindings adds one adapter per
 * provider under its type-name key, and each adapter calls back into the module instance it was
 * created with. The QR manager adapter depends on a second binding that the linker supplies
 * through attach before any get() call.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for com.dortenor.tapandgo.module.MerchantShowQrActivityModule.
 */
public final class MerchantShowQrActivityModule$$ModuleAdapter extends ModuleAdapter<MerchantShowQrActivityModule> {
  /**
   * The key for injecting the fields of MerchantShowQrActivity, the only target this module lists.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ptom.MerchantShowQrActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MerchantShowQrActivityModule$$ModuleAdapter() {
    // After the empty static-injection and include arrays come overrides false, complete true and
    // library true, the last matching the module annotation's library = true.
    super(MerchantShowQrActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, MerchantShowQrActivityModule module) {
    // Registered under the interface name, so any request for MerchantShowQrActivityManager is
    // answered by this adapter rather than by the implementation directly.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager", new ProvideMerchantShowQrActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MerchantShowQrActivityModule#provideMerchantShowQrActivityManager().
   */
  public static final class ProvideMerchantShowQrActivityManagerProvidesAdapter extends ProvidesBinding<MerchantShowQrActivityManager>
      implements Provider<MerchantShowQrActivityManager> {
    private final MerchantShowQrActivityModule module;
    private Binding<MerchantShowQrActivityManagerImpl> manager;

    public ProvideMerchantShowQrActivityManagerProvidesAdapter(MerchantShowQrActivityModule module) {
      // The false flag makes the binding unscoped: the module method runs again on every get()
      // rather than caching a result.
      super("com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager", false, "com.dortenor.tapandgo.module.MerchantShowQrActivityModule", "provideMerchantShowQrActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the implementation by its class name; the cast is unchecked because the linker
      // returns a binding of unknown type.
      manager = (Binding<MerchantShowQrActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManagerImpl", MerchantShowQrActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the implementation binding so the graph checks it along with this one.
      getBindings.add(manager);
    }

    @Override
    public MerchantShowQrActivityManager get() {
      // Delegates construction to the implementation binding, then to the module.
      return module.provideMerchantShowQrActivityManager(manager.get());
    }
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.MerchantShowQrActivityModule#provideContext().
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final MerchantShowQrActivityModule module;

    public ProvideContextProvidesAdapter(MerchantShowQrActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.MerchantShowQrActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
