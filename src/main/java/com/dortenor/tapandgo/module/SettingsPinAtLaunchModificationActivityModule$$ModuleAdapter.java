/*
 * Turns SettingsPinAtLaunchModificationActivityModule into bindings that Dagger's object graph can
 * link and call. The constructor declares the activity entry point and the module flags.
 * getBindings adds a manager binding and a Context binding, both built around one module instance.
 * The manager binding depends on the Impl binding obtained in attach, so linking must finish
 * before any value is requested.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsPinAtLaunchModificationActivityModule}.
 */
public final class SettingsPinAtLaunchModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsPinAtLaunchModificationActivityModule> {
  /**
   * Members-injection key for SettingsPinAtLaunchModificationActivity, the only type this module
   * declares it can inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsPinAtLaunchModificationActivity" };
  /**
   * No static fields are injected and no other modules are included, so both arrays are empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsPinAtLaunchModificationActivityModule$$ModuleAdapter() {
    super(SettingsPinAtLaunchModificationActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /* complete */,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SettingsPinAtLaunchModificationActivityModule module) {
    // Registers under the interface name, not the Impl name, so consumers request the interface;
    // the Impl binding is looked up separately in attach.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager", new ProvideSettingsPinAtLaunchModificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsPinAtLaunchModificationActivityModule#provideSettingsPinAtLaunchModificationActivityManager(SettingsPinAtLaunchModificationActivityManagerImpl)}.
   */
  public static final class ProvideSettingsPinAtLaunchModificationActivityManagerProvidesAdapter extends ProvidesBinding<SettingsPinAtLaunchModificationActivityManager> implements Provider<SettingsPinAtLaunchModificationActivityManager> {
    private final SettingsPinAtLaunchModificationActivityModule module;
    /**
     * Filled only in attach; get relies on it being non-null.
     */
    private Binding<SettingsPinAtLaunchModificationActivityManagerImpl> manager;

    public ProvideSettingsPinAtLaunchModificationActivityManagerProvidesAdapter(SettingsPinAtLaunchModificationActivityModule module) {
      // Singleton is false: each get calls the module method again, so whether managers are shared
      // depends only on the Impl binding.
      super("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager", false, "com.dortenor.tapandgo.module.SettingsPinAtLaunchModificationActivityModule", "provideSettingsPinAtLaunchModificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The module class is passed as the requester so that resolution problems can be traced to
      // this module.
      manager = (Binding<SettingsPinAtLaunchModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManagerImpl", SettingsPinAtLaunchModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposing the dependency lets validation confirm that the Impl can be built.
      getBindings.add(manager);
    }

    @Override public SettingsPinAtLaunchModificationActivityManager get() {
      // Passes the Impl from its binding straight through the module method.
      return module.provideSettingsPinAtLaunchModificationActivityManager(manager.get());
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsPinAtLaunchModificationActivityModule#provideContext() }.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsPinAtLaunchModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsPinAtLaunchModificationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsPinAtLaunchModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Gives the same Context reference on each call, or null if the module was given null.
      return module.provideContext();
    }
  }
}
