/*
 * Registers the two @Provides methods of CashInFragmentModule with Dagger 1's object graph for
 * member injection of CashInFragment. getBindings contributes a TopUpFragmentManager binding and a
 * Context binding, each holding the module instance it calls into. The TopUpFragmentManager
 * binding must be attached first, which links it to TopUpFragmentManagerImpl. get then passes that
 * instance through the module method. The Context binding needs no linking and returns the
 * module's field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CashInFragmentModule$$ModuleAdapter extends ModuleAdapter<CashInFragmentModule> {
  /**
   * The members-injection key for CashInFragment is the only entry, so this module declares no
   * other injection target.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.CashInFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CashInFragmentModule$$ModuleAdapter() {
    // The complete and library flags match the annotation; there are no static injections or
    // included modules.
    super(CashInFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /*complete*/ ,true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CashInFragmentModule module) {
    // The fragment module binds the TopUpFragmentManager interface, not a type named after CashIn,
    // so a consumer must request that key.
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager", new ProvideTopUpFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashInFragmentModule.provideTopUpFragmentManager()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashInFragmentModule}.
   */
  public static final class ProvideTopUpFragmentManagerProvidesAdapter extends ProvidesBinding<TopUpFragmentManager>
      implements Provider<TopUpFragmentManager> {
    private final CashInFragmentModule module;
    private Binding<TopUpFragmentManagerImpl> manager;

    public ProvideTopUpFragmentManagerProvidesAdapter(CashInFragmentModule module) {
      // Not a singleton: each get invokes provideTopUpFragmentManager again.
      super("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager", false, "com.dortenor.tapandgo.module.CashInFragmentModule", "provideTopUpFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // It must run before get, since manager stays null until the linker supplies the
      // TopUpFragmentManagerImpl binding.
      manager = (Binding<TopUpFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl", CashInFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the implementation binding as a dependency so the linker validates it.
      getBindings.add(manager);
    }

    @Override
    public TopUpFragmentManager get() {
      // The result is the implementation instance passed through unchanged, typed as
      // TopUpFragmentManager.
      return module.provideTopUpFragmentManager(manager.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashInFragmentModule.provideContext()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashInFragmentModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CashInFragmentModule module;

    public ProvideContextProvidesAdapter(CashInFragmentModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CashInFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
