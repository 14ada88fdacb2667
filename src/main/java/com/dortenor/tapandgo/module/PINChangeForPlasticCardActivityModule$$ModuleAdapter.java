/*
 * Registers PINChangeForPlasticCardActivityModule's provides methods with Dagger's runtime graph
 * so that PINChangeForPlasticCardActivity can be members-injected. getBindings adds a Context
 * binding and a manager binding, both holding the module it receives. The Context binding returns
 * the module's stored Context. The manager binding resolves the
 * PINChangeForPlasticCardActivityManagerImpl binding in attach, and then in get passes that
 * instance to the module's providePINChangeActivityManager method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.PINChangeForPlasticCardActivityModule}.
 */
public final class PINChangeForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<PINChangeForPlasticCardActivityModule> {
  /**
   * Members-injection key for PINChangeForPlasticCardActivity, the single entry point this module
   * declares.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PINChangeForPlasticCardActivityModule$$ModuleAdapter() {
    // The booleans are overrides false, complete true and library true, following the @Module
    // annotation and its defaults; there are no static injections or includes.
    super(PINChangeForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      PINChangeForPlasticCardActivityModule module) {
    // Although the adapter class is named ProvidePINChangeActivityManagerProvidesAdapter, the key
    // it is registered under is the ForPlasticCard manager interface.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager", new ProvidePINChangeActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>  implements Provider<Context> {
    private final PINChangeForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(PINChangeForPlasticCardActivityModule module) {
      // Not a singleton, so each get calls provideContext again; the strings after it identify the
      // module and method for error reports.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINChangeForPlasticCardActivityModule", "provideContext");
      this.module = module;
      // Library bindings are not reported as unused when nothing asks for them.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePINChangeActivityManagerProvidesAdapter extends ProvidesBinding<PINChangeForPlasticCardActivityManager>  implements Provider<PINChangeForPlasticCardActivityManager> {
    private final PINChangeForPlasticCardActivityModule module;
    /**
     * Null until attach runs; get must only be called after the graph is linked.
     */
    private Binding<PINChangeForPlasticCardActivityManagerImpl> manager;

    public ProvidePINChangeActivityManagerProvidesAdapter(PINChangeForPlasticCardActivityModule module) {
      // The method name recorded here, providePINChangeActivityManager, is the one the module
      // declares for this ForPlasticCard manager.
      super("com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager", false, "com.dortenor.tapandgo.module.PINChangeForPlasticCardActivityModule", "providePINChangeActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<PINChangeForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManagerImpl", PINChangeForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Gives graph validation the single Impl dependency and adds nothing to the
      // members-injection set.
      getBindings.add(manager);
    }

    @Override public PINChangeForPlasticCardActivityManager get() {
      // The Impl binding is asked again on every call, so it decides whether the returned manager
      // is shared.
      return module.providePINChangeActivityManager(manager.get());
    }
  }
}
