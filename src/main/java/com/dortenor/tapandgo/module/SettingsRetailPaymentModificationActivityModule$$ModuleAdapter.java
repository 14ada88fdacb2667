/*
 * Exposes the Context and SettingsRetailPaymentModificationActivityManager bindings of
 * SettingsRetailPaymentModificationActivityModule to a Dagger 1 object graph. getBindings wraps
 * the one module instance in two ProvidesBinding adapters and registers each under a type-name
 * key. The manager adapter has one dependency, the
 * SettingsRetailPaymentModificationActivityManagerImpl binding. It fetches that binding from the
 * linker in attach and reports it from getDependencies. Its get builds the result from that
 * binding, so the binding must be attached before get is called.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsRetailPaymentModificationActivityModule}.
 */
public final class SettingsRetailPaymentModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsRetailPaymentModificationActivityModule> {
  /**
   * This members-injection key lets the graph fill the injected fields of
   * SettingsRetailPaymentModificationActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsRetailPaymentModificationActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public SettingsRetailPaymentModificationActivityModule$$ModuleAdapter() {
    // The flags passed are overrides false, complete true and library true, with empty
    // static-injection and include lists. Together they mean dependencies must resolve in the
    // graph, no existing binding is replaced, and unused bindings are permitted.
    super(SettingsRetailPaymentModificationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsRetailPaymentModificationActivityModule module) {
    // Injecting the Modification manager interface resolves to this adapter, which returns the
    // Impl.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager", new ProvideSettingsRetailPaymentModificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code android.content.Context} returned by {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsRetailPaymentModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsRetailPaymentModificationActivityModule module) {
      // The binding is non-singleton, so each get delegates to provideContext again. The module
      // class and method names identify where the binding comes from.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsRetailPaymentModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the {@code SettingsRetailPaymentModificationActivityManager} returned by {@code provideSettingsRetailPaymentModificationActivityManager}.
   */
  public static final class ProvideSettingsRetailPaymentModificationActivityManagerProvidesAdapter extends ProvidesBinding<SettingsRetailPaymentModificationActivityManager> implements Provider<SettingsRetailPaymentModificationActivityManager> {
    private final SettingsRetailPaymentModificationActivityModule module;
    private Binding<SettingsRetailPaymentModificationActivityManagerImpl> manager;

    public ProvideSettingsRetailPaymentModificationActivityManagerProvidesAdapter(SettingsRetailPaymentModificationActivityModule module) {
      // The method name given here matches the module's provider method that get invokes.
      super("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager", false, "com.dortenor.tapandgo.module.SettingsRetailPaymentModificationActivityModule", "provideSettingsRetailPaymentModificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The Impl binding is requested on behalf of this module class. manager holds null until
      // this call, so get must follow attach.
      manager = (Binding<SettingsRetailPaymentModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManagerImpl", SettingsRetailPaymentModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The Impl binding is the only dependency declared, matching the single parameter of the
      // module method.
      getBindings.add(manager);
    }

    @Override public SettingsRetailPaymentModificationActivityManager get() {
      // Gets the Impl from its binding, and the module method then returns it unchanged as the
      // interface type.
      return module.provideSettingsRetailPaymentModificationActivityManager(manager.get());
    }
  }

}
