/*
 * Registers the two @Provides methods of CashOutSelectMethodActivityModule with Dagger 1's object
 * graph, so that CashOutSelectMethodActivity can be member-injected. When the graph calls
 * getBindings with the module instance, it adds a manager binding and a Context binding keyed by
 * type name. The manager binding is linked to CashOutSelectMethodActivityManagerImpl in attach,
 * then reports that link through getDependencies and uses it in get, so attach must come first.
 * The Context binding skips linking, having no dependencies, and returns the stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CashOutSelectMethodActivityModule$$ModuleAdapter extends ModuleAdapter<CashOutSelectMethodActivityModule> {
  /**
   * The single members-injection key matches the module's injects list; it lets the graph fill
   * fields in CashOutSelectMethodActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.CashOutSelectMethodActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CashOutSelectMethodActivityModule$$ModuleAdapter() {
    // The flags match the annotation: no overrides, no includes, complete, and library, so unused
    // bindings raise no error.
    super(CashOutSelectMethodActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /*complete*/ ,true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CashOutSelectMethodActivityModule module) {
    // The interface's full name is the key consumers request; the implementation is reachable only
    // through the provider below.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager", new ProvideCashOutSelectMethodActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashOutSelectMethodActivityModule.provideCashOutSelectMethodActivityManager()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashOutSelectMethodActivityModule}.
   */
  public static final class ProvideCashOutSelectMethodActivityManagerProvidesAdapter extends ProvidesBinding<CashOutSelectMethodActivityManager>
      implements Provider<CashOutSelectMethodActivityManager> {
    private final CashOutSelectMethodActivityModule module;
    private Binding<CashOutSelectMethodActivityManagerImpl> manager;

    public ProvideCashOutSelectMethodActivityManagerProvidesAdapter(CashOutSelectMethodActivityModule module) {
      // The method name is given for diagnostics, and false keeps the binding unscoped, so each
      // get repeats the provider call.
      super("com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager", false, "com.dortenor.tapandgo.module.CashOutSelectMethodActivityModule", "provideCashOutSelectMethodActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requested on behalf of the module class; the binding is unusable until this assignment,
      // because get dereferences manager.
      manager = (Binding<CashOutSelectMethodActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManagerImpl", CashOutSelectMethodActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the implementation binding here lets the linker validate it together with this
      // provider.
      getBindings.add(manager);
    }

    @Override
    public CashOutSelectMethodActivityManager get() {
      // The instance from the implementation binding passes through the module method unchanged.
      return module.provideCashOutSelectMethodActivityManager(manager.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashOutSelectMethodActivityModule.provideContext()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashOutSelectMethodActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CashOutSelectMethodActivityModule module;

    public ProvideContextProvidesAdapter(CashOutSelectMethodActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CashOutSelectMethodActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
