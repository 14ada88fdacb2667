/*
 * Lets Dagger's object graph build the two values that SettingsPinAtLaunchActivityModule offers to
 * SettingsPinAtLaunchActivity. getBindings creates one adapter per @Provides method, and each
 * keeps a reference to the same module instance. The manager adapter resolves its Impl dependency
 * during attach and uses it in get. The Context adapter simply returns the module's field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsPinAtLaunchActivityModule}.
 */
public final class SettingsPinAtLaunchActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsPinAtLaunchActivityModule> {
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsPinAtLaunchActivityModule$$ModuleAdapter() {
    // With complete set, every dependency reachable from this module, including the Impl, must be
    // resolvable when the graph is validated.
    super(SettingsPinAtLaunchActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /* complete */,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SettingsPinAtLaunchActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager", new ProvidePinAtLaunchActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsPinAtLaunchActivityModule#providePinAtLaunchActivityManager(SettingsPinAtLaunchActivityManagerImpl)}.
   */
  public static final class ProvidePinAtLaunchActivityManagerProvidesAdapter extends ProvidesBinding<SettingsPinAtLaunchActivityManager> implements Provider<SettingsPinAtLaunchActivityManager> {
    private final SettingsPinAtLaunchActivityModule module;
    /**
     * Holds the binding for the concrete Impl; attach fills it and get reads it.
     */
    private Binding<SettingsPinAtLaunchActivityManagerImpl> manager;

    public ProvidePinAtLaunchActivityManagerProvidesAdapter(SettingsPinAtLaunchActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager", false, "com.dortenor.tapandgo.module.SettingsPinAtLaunchActivityModule", "providePinAtLaunchActivityManager");
      this.module = module;
      // Library marking keeps this binding from being reported as unused when nothing injects the
      // manager.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The unchecked cast is needed because requestBinding returns a binding of unknown type; the
      // key string names the Impl class.
      manager = (Binding<SettingsPinAtLaunchActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManagerImpl", SettingsPinAtLaunchActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The second set is left alone because this provider has no members-injection dependencies.
      getBindings.add(manager);
    }

    @Override public SettingsPinAtLaunchActivityManager get() {
      return module.providePinAtLaunchActivityManager(manager.get());
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsPinAtLaunchActivityModule#provideContext() }.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsPinAtLaunchActivityModule module;

    public ProvideContextProvidesAdapter(SettingsPinAtLaunchActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsPinAtLaunchActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Hands out the module's Context on each call.
      return module.provideContext();
    }
  }
}
