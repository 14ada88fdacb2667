/*
 * Contributes the two provider methods of SettingsRetailPaymentActivityModule to a Dagger 1 object
 * graph as string-keyed bindings: a Context and a SettingsRetailPaymentActivityManager.
 * getBindings builds both adapters around one module instance, so each get reads from that object.
 * The manager adapter depends on the SettingsRetailPaymentActivityManagerImpl binding, which
 * attach obtains from the linker. The linker must call attach before get, because get reads that
 * binding.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsRetailPaymentActivityModule}.
 */
public final class SettingsRetailPaymentActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsRetailPaymentActivityModule> {
  /**
   * The "members/" key targets field injection into SettingsRetailPaymentActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public SettingsRetailPaymentActivityModule$$ModuleAdapter() {
    // overrides is false, so this module cannot shadow an existing binding for the same key.
    // complete and library are both true, so dependencies must resolve within the graph, but
    // unused bindings are allowed.
    super(SettingsRetailPaymentActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsRetailPaymentActivityModule module) {
    // The binding is registered under the interface name, so anything that injects
    // SettingsRetailPaymentActivityManager receives the Impl.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager", new ProvideRetailPaymentActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code android.content.Context} returned by {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsRetailPaymentActivityModule module;

    public ProvideContextProvidesAdapter(SettingsRetailPaymentActivityModule module) {
      // The binding is not a singleton, so provideContext runs on every lookup; here that simply
      // returns the same stored field.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsRetailPaymentActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the {@code SettingsRetailPaymentActivityManager} returned by {@code provideRetailPaymentActivityManager}.
   */
  public static final class ProvideRetailPaymentActivityManagerProvidesAdapter extends ProvidesBinding<SettingsRetailPaymentActivityManager> implements Provider<SettingsRetailPaymentActivityManager> {
    private final SettingsRetailPaymentActivityModule module;
    private Binding<SettingsRetailPaymentActivityManagerImpl> manager;

    public ProvideRetailPaymentActivityManagerProvidesAdapter(SettingsRetailPaymentActivityModule module) {
      // The last argument names provideRetailPaymentActivityManager, which is the module method
      // that get calls.
      super("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager", false, "com.dortenor.tapandgo.module.SettingsRetailPaymentActivityModule", "provideRetailPaymentActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This assigns the manager field, which stays null until the linker calls this method.
      manager = (Binding<SettingsRetailPaymentActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManagerImpl", SettingsRetailPaymentActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding makes the graph link and check it before this binding is used.
      getBindings.add(manager);
    }

    @Override public SettingsRetailPaymentActivityManager get() {
      // The Impl comes from its own binding and passes through the module method unchanged.
      return module.provideRetailPaymentActivityManager(manager.get());
    }
  }

}
