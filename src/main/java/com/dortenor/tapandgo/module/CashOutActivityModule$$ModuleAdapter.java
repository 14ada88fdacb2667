/*
 * Registers the @Provides methods of CashOutActivityModule with Dagger 1's object graph, so that
 * both CashOutActivity and AddThirdAccountActivity can be member-injected from the same module.
 * getBindings contributes a CashOutActivityManager binding and a Context binding, and each calls
 * into the module instance it was given. The manager binding needs attach to link
 * CashOutActivityManagerImpl before get can run. The Context binding just returns the module's
 * field. Both activities therefore see the same Context and get managers from the same provider.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CashOutActivityModule$$ModuleAdapter extends ModuleAdapter<CashOutActivityModule> {
  /**
   * There are two members-injection keys, one for each class in the module's injects list. Adding
   * an injected class means adding its members/ key here as well.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.CashOutActivity", "members/com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CashOutActivityModule$$ModuleAdapter() {
    // No overrides or includes; complete and library match the @Module annotation.
    super(CashOutActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /*complete*/ ,true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CashOutActivityModule module) {
    // There is one key per provided type; this manager key and the Context key serve both injected
    // activities.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager", new ProvideCashOutActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashOutActivityModule.provideCashOutActivityManager()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashOutActivityModule}.
   */
  public static final class ProvideCashOutActivityManagerProvidesAdapter extends ProvidesBinding<CashOutActivityManager>
      implements Provider<CashOutActivityManager> {
    private final CashOutActivityModule module;
    private Binding<CashOutActivityManagerImpl> manager;

    public ProvideCashOutActivityManagerProvidesAdapter(CashOutActivityModule module) {
      // The false argument marks it as unscoped, so each injection site gets the result of a fresh
      // provideCashOutActivityManager call.
      super("com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager", false, "com.dortenor.tapandgo.module.CashOutActivityModule", "provideCashOutActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The linker returns the binding for the implementation key, and the generic cast is
      // unchecked. Calling get before this line runs fails, because manager is still null.
      manager = (Binding<CashOutActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManagerImpl", CashOutActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the implementation binding lets the linker confirm it is satisfiable when the
      // graph is validated.
      getBindings.add(manager);
    }

    @Override
    public CashOutActivityManager get() {
      // The module returns the implementation unchanged, so the instance comes from the linked
      // binding.
      return module.provideCashOutActivityManager(manager.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashOutActivityModule.provideContext()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashOutActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CashOutActivityModule module;

    public ProvideContextProvidesAdapter(CashOutActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CashOutActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
