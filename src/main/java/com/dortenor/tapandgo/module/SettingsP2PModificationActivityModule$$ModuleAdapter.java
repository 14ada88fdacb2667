/*
 * Describes SettingsP2PModificationActivityModule to Dagger's object graph: the activity entry
 * point, the module flags and two provider bindings. Calls come in a fixed order. getBindings adds
 * the bindings, and the Linker then calls attach on the manager binding to fetch the Impl binding.
 * getDependencies exposes that binding to validation, and only after that may get be called.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsP2PModificationActivityModule}.
 */
public final class SettingsP2PModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsP2PModificationActivityModule> {
  /**
   * The "members/" key means injection targets the activity's fields, not a constructor.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsP2PModificationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsP2PModificationActivityModule$$ModuleAdapter() {
    // The final true marks a library module whose unused bindings are tolerated during validation.
    super(SettingsP2PModificationActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /* complete */,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SettingsP2PModificationActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager", new ProvideSettingsP2PModificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsP2PModificationActivityModule#provideSettingsP2PModificationActivityManager(SettingsP2PModificationActivityManagerImpl)}.
   */
  public static final class ProvideSettingsP2PModificationActivityManagerProvidesAdapter extends ProvidesBinding<SettingsP2PModificationActivityManager> implements Provider<SettingsP2PModificationActivityManager> {
    private final SettingsP2PModificationActivityModule module;
    /**
     * Set in attach; it stays null if linking never happens, and get would then throw.
     */
    private Binding<SettingsP2PModificationActivityManagerImpl> manager;

    public ProvideSettingsP2PModificationActivityManagerProvidesAdapter(SettingsP2PModificationActivityModule module) {
      // Not a singleton, so each injection calls provideSettingsP2PModificationActivityManager
      // again with whatever the Impl binding returns.
      super("com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager", false, "com.dortenor.tapandgo.module.SettingsP2PModificationActivityModule", "provideSettingsP2PModificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The adapter's class loader is handed to the Linker so it can load the Impl class by name
      // if it must build that binding itself.
      manager = (Binding<SettingsP2PModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManagerImpl", SettingsP2PModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public SettingsP2PModificationActivityManager get() {
      return module.provideSettingsP2PModificationActivityManager(manager.get());
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsP2PModificationActivityModule#provideContext() }.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsP2PModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsP2PModificationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsP2PModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the Context captured when the module was constructed, the same reference on every
      // call.
      return module.provideContext();
    }
  }
}
