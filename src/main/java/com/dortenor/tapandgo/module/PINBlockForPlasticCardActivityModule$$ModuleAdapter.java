/*
 * Registers PINBlockForPlasticCardActivityModule's provides methods with Dagger's runtime graph so
 * that PINBlockForPlasticCardActivity can be members-injected. getBindings contributes two
 * bindings under class-name keys, both sharing the module instance it receives. The Context
 * binding returns the module's stored Context. The manager binding depends on a second binding:
 * attach requests the PINBlockForPlasticCardActivityManagerImpl binding from the Linker, and get
 * feeds that binding's result to the module, which returns it as the manager interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.PINBlockForPlasticCardActivityModule}.
 */
public final class PINBlockForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<PINBlockForPlasticCardActivityModule> {
  /**
   * The "members/" prefix marks a members-injection key; PINBlockForPlasticCardActivity is the
   * only class this module injects.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINBlockForPlasticCardActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PINBlockForPlasticCardActivityModule$$ModuleAdapter() {
    // Argument order is module class, entry points, static injections, overrides, includes,
    // complete and library; the values mirror the @Module annotation and its defaults.
    super(PINBlockForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      PINBlockForPlasticCardActivityModule module) {
    // The key is the interface's full name, so any request for
    // PINBlockForPlasticCardActivityManager is served by the adapter below.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager", new ProvidePINBlockForPlasticCardActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>  implements Provider<Context> {
    private final PINBlockForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(PINBlockForPlasticCardActivityModule module) {
      // Not a singleton binding, so each get calls provideContext again; the final strings
      // identify the module and method in error reports.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINBlockForPlasticCardActivityModule", "provideContext");
      this.module = module;
      // As a library binding, it is not flagged when nothing in the graph depends on it.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePINBlockForPlasticCardActivityManagerProvidesAdapter extends ProvidesBinding<PINBlockForPlasticCardActivityManager>  implements Provider<PINBlockForPlasticCardActivityManager> {
    private final PINBlockForPlasticCardActivityModule module;
    /**
     * Filled in by attach during linking; before that it is null and get would fail.
     */
    private Binding<PINBlockForPlasticCardActivityManagerImpl> manager;

    public ProvidePINBlockForPlasticCardActivityManagerProvidesAdapter(PINBlockForPlasticCardActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager", false, "com.dortenor.tapandgo.module.PINBlockForPlasticCardActivityModule", "providePINBlockForPlasticCardActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The module class is passed as the requester, and lookups use this adapter's class loader.
      manager = (Binding<PINBlockForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManagerImpl", PINBlockForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding exposes this binding's one dependency to graph validation;
      // members-injection dependencies are left empty.
      getBindings.add(manager);
    }

    @Override public PINBlockForPlasticCardActivityManager get() {
      // A fresh call to the Impl binding each time, so any sharing of the returned object comes
      // from that binding.
      return module.providePINBlockForPlasticCardActivityManager(manager.get());
    }
  }
}
