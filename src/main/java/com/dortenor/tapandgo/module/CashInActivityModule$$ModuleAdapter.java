/*
 * Registers the two @Provides methods of CashInActivityModule with Dagger 1's object graph, so
 * that CashInActivity can be member-injected. getBindings receives the module instance and
 * contributes one binding per key: the activity manager interface and Context. The manager binding
 * obtains CashInActivityManagerImpl from the linker in attach and passes it through the module on
 * each get, so attach has to run first. The Context binding has no dependencies and returns the
 * module's stored value.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CashInActivityModule$$ModuleAdapter extends ModuleAdapter<CashInActivityModule> {
  /**
   * A members-injection key for CashInActivity, matching the injects entry on the module; this is
   * what lets the graph fill that activity's fields.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.CashInActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CashInActivityModule$$ModuleAdapter() {
    // Same flags as the annotation: it replaces no bindings, has no includes, is complete, and is
    // a library module.
    super(CashInActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /*complete*/ ,true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CashInActivityModule module) {
    // Registering under the interface name is what lets consumers ask for CashInActivityManager
    // without naming the implementation.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager", new ProvideCashInActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashInActivityModule.provideCashInActivityManager()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashInActivityModule}.
   */
  public static final class ProvideCashInActivityManagerProvidesAdapter extends ProvidesBinding<CashInActivityManager>
      implements Provider<CashInActivityManager> {
    private final CashInActivityModule module;
    private Binding<CashInActivityManagerImpl> manager;

    public ProvideCashInActivityManagerProvidesAdapter(CashInActivityModule module) {
      // The false argument means it is not a singleton: each get calls
      // provideCashInActivityManager again.
      super("com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager", false, "com.dortenor.tapandgo.module.CashInActivityModule", "provideCashInActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The CashInActivityModule class is passed as the requester, so resolution errors can name
      // this module. The returned binding is cast without a check to the implementation type.
      manager = (Binding<CashInActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManagerImpl", CashInActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this entry the linker would not know the manager depends on the implementation
      // binding and could not check it.
      getBindings.add(manager);
    }

    @Override
    public CashInActivityManager get() {
      // manager.get() builds or fetches the implementation, and the module method returns it
      // unchanged.
      return module.provideCashInActivityManager(manager.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CashInActivityModule.provideContext()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CashInActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CashInActivityModule module;

    public ProvideContextProvidesAdapter(CashInActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CashInActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
