/*
 * Makes InstantCashInActivityModule's bindings available to Dagger's object graph. There are two
 * string-keyed providers, both built around the module instance given to getBindings. The
 * InstantCashInActivityManager provider first has the Linker resolve the Impl binding in attach.
 * It then reports that binding as a dependency and, in get(), feeds the Impl to the module method.
 * The Context provider needs no linking and returns the module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class InstantCashInActivityModule$$ModuleAdapter extends ModuleAdapter<InstantCashInActivityModule> {
  /**
   * This entry lets the graph inject the fields of InstantCashInActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InstantCashInActivityModule$$ModuleAdapter() {
    // The flags mean the module does not override, is complete and is a library, as its annotation
    // declares.
    super(InstantCashInActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, InstantCashInActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager", new ProvideInstantCashInActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideInstantCashInActivityManagerProvidesAdapter extends ProvidesBinding<InstantCashInActivityManager> implements Provider<InstantCashInActivityManager> {
    private final InstantCashInActivityModule module;
    private Binding<InstantCashInActivityManagerImpl> manager;

    public ProvideInstantCashInActivityManagerProvidesAdapter(InstantCashInActivityModule module) {
      // The false flag disables singleton caching, so every get() calls the module method again.
      super("com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager", false, "com.dortenor.tapandgo.module.InstantCashInActivityModule", "provideInstantCashInActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The concrete key makes the interface binding resolve to InstantCashInActivityManagerImpl.
      // The manager field remains null until this call.
      manager = (Binding<InstantCashInActivityManagerImpl>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManagerImpl", InstantCashInActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing this dependency lets validation fail early if the Impl cannot be bound.
      getBindings.add(manager);
    }

    @Override public InstantCashInActivityManager get() {
      return module.provideInstantCashInActivityManager(manager.get());
    }
  }

  /**
   * This provider is dependency-free because provideContext takes no parameters.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final InstantCashInActivityModule module;

    public ProvideContextProvidesAdapter(InstantCashInActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.InstantCashInActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
