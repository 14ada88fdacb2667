/*
 * Registers the two bindings of SettingsP2PActivityModule with Dagger's object graph so
 * SettingsP2PActivity can be injected. The manager binding must be attached by the Linker before
 * get, since it reads the Impl through a binding fetched in attach. The Context binding reads
 * straight from the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsP2PActivityModule}.
 */
public final class SettingsP2PActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsP2PActivityModule> {
  /**
   * Entry point key for members injection of SettingsP2PActivity; the graph checks dependencies
   * starting from here.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsP2PActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsP2PActivityModule$$ModuleAdapter() {
    // Complete and library are both true: unresolved dependencies are errors, but unused bindings
    // from this module are not.
    super(SettingsP2PActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /* complete */,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SettingsP2PActivityModule module) {
    // Both adapters share the module instance passed here, so the Context they expose is the one
    // given to that module's constructor.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager", new Provide5570P2PActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsP2PActivityModule#provide5570P2PActivityManager(SettingsP2PActivityManagerImpl)}.
   */
  public static final class Provide5570P2PActivityManagerProvidesAdapter extends ProvidesBinding<SettingsP2PActivityManager> implements Provider<SettingsP2PActivityManager> {
    private final SettingsP2PActivityModule module;
    private Binding<SettingsP2PActivityManagerImpl> manager;

    public Provide5570P2PActivityManagerProvidesAdapter(SettingsP2PActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager", false, "com.dortenor.tapandgo.module.SettingsP2PActivityModule", "provide5570P2PActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      manager = (Binding<SettingsP2PActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManagerImpl", SettingsP2PActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets graph validation check that it can be resolved before any
      // get call.
      getBindings.add(manager);
    }

    @Override public SettingsP2PActivityManager get() {
      // No singleton flag is set, so each call yields whatever the Impl binding returns, passed
      // through unchanged.
      return module.provide5570P2PActivityManager(manager.get());
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsP2PActivityModule#provideContext() }.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsP2PActivityModule module;

    public ProvideContextProvidesAdapter(SettingsP2PActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsP2PActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored Context reference without wrapping it.
      return module.provideContext();
    }
  }
}
