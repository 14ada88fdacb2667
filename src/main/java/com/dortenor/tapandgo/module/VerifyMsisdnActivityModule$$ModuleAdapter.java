/*
 * Registers the two bindings of VerifyMsisdnActivityModule with a Dagger 1 object graph, keyed by
 * fully qualified type name: the VerifyMsisdnActivityManager interface and
 * android.content.Context. getBindings adds one ProvidesBinding per key to the BindingsGroup. The
 * Linker then calls attach on the manager binding to resolve its VerifyMsisdnActivityManagerImpl
 * dependency, and only after that can get() forward the resolved instance to the module's provider
 * method. Both bindings share the module instance passed to getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for VerifyMsisdnActivityModule.
 */

public final class VerifyMsisdnActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyMsisdnActivityModule> {
  /**
   * Members-injection key: the "members/" prefix means the graph injects fields of an existing
   * VerifyMsisdnActivity rather than constructing one.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.VerifyMsisdnActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public VerifyMsisdnActivityModule$$ModuleAdapter() {
    // The booleans follow Dagger 1's ModuleAdapter order. Overrides is false. Complete is true, so
    // every dependency must resolve inside the graph. Library is true, so bindings that nothing
    // injects are not reported.
    super(VerifyMsisdnActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, VerifyMsisdnActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager", new ProvideVerifyMsisdnActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<VerifyMsisdnActivityManager>} from {@link VerifyMsisdnActivityModule#provideVerifyMsisdnActivityManager(VerifyMsisdnActivityManagerImpl)}
   */
  public static final class ProvideVerifyMsisdnActivityManagerProvidesAdapter extends ProvidesBinding<VerifyMsisdnActivityManager> implements Provider<VerifyMsisdnActivityManager> {
    private final VerifyMsisdnActivityModule module;
    private Binding<VerifyMsisdnActivityManagerImpl> manager;

    public ProvideVerifyMsisdnActivityManagerProvidesAdapter(VerifyMsisdnActivityModule module) {
      // The false argument makes this a non-singleton binding, so every get() calls the provider
      // method anew; the module and method names only describe the binding.
      super("com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager", false, "com.dortenor.tapandgo.module.VerifyMsisdnActivityModule", "provideVerifyMsisdnActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // get() dereferences this field, so the Linker must call attach before any get(); until then
      // manager is null.
      manager = (Binding<VerifyMsisdnActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManagerImpl", VerifyMsisdnActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding lets graph validation report a missing or cyclic dependency
      // before an instance is requested.
      getBindings.add(manager);
    }

    @Override
    public VerifyMsisdnActivityManager get() {
      return module.provideVerifyMsisdnActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} from {@link VerifyMsisdnActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final VerifyMsisdnActivityModule module;

    public ProvideContextProvidesAdapter(VerifyMsisdnActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyMsisdnActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
