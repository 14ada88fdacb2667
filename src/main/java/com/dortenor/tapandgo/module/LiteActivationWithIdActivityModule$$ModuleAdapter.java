/*
 * Exposes LiteActivationWithIdActivityModule's bindings to Dagger: a Context and a
 * LiteActivationWithIdActivityManager, each wrapped in its own ProvidesBinding that calls back
 * into one module instance. The graph collects both through getBindings. It links the manager
 * binding with attach, which obtains the LiteActivationWithIdActivityManagerImpl binding it
 * delegates to, and only then serves get() calls.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class LiteActivationWithIdActivityModule$$ModuleAdapter
    extends ModuleAdapter<LiteActivationWithIdActivityModule> {
  /**
   * A members-injection key: LiteActivationWithIdActivity is the only class whose fields this
   * module's graph is declared to inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.LiteActivationWithIdActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};


  public LiteActivationWithIdActivityModule$$ModuleAdapter() {
    // The boolean arguments are overrides = false, complete = true and library = true, matching
    // the module annotation's library = true.
    super(LiteActivationWithIdActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  true);
  }

  @Override
  public void getBindings(BindingsGroup map, LiteActivationWithIdActivityModule module) {
    // The string must equal the interface's fully qualified name; a mismatch leaves injection
    // points for that type unresolved.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager", new ProvideLiteActivationWithIdActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteActivationWithIdActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final LiteActivationWithIdActivityModule module;

    public ProvideContextProvidesAdapter(LiteActivationWithIdActivityModule module) {
      // Unscoped (false), so the graph does not cache the result and calls provideContext on each
      // request.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.LiteActivationWithIdActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteActivationWithIdActivityModule#provideLiteActivationWithIdActivityManager(com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManagerImpl)}.
   */
  public static final class ProvideLiteActivationWithIdActivityManagerProvidesAdapter extends ProvidesBinding<LiteActivationWithIdActivityManager>
      implements Provider<LiteActivationWithIdActivityManager> {
    private final LiteActivationWithIdActivityModule module;
    /**
     * Filled only by attach; every later call relies on it being non-null.
     */
    private Binding<LiteActivationWithIdActivityManagerImpl> manager;

    public ProvideLiteActivationWithIdActivityManagerProvidesAdapter(LiteActivationWithIdActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager", false, "com.dortenor.tapandgo.module.LiteActivationWithIdActivityModule", "provideLiteActivationWithIdActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the Impl binding by its class-name key. The module class is passed as the
      // requester and this class's loader is used for resolution.
      manager = (Binding<LiteActivationWithIdActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManagerImpl", LiteActivationWithIdActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the Impl binding as a direct dependency, so graph validation checks it.
      getBindings.add(manager);
    }

    @Override
    public LiteActivationWithIdActivityManager get() {
      // manager.get() runs first and yields the Impl. The module method then returns that same
      // object typed as the interface.
      return module.provideLiteActivationWithIdActivityManager(manager.get());
    }
  }
}
