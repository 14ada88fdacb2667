/*
 * Exposes SlaveShowQrActivityModule's two provides methods to a Dagger 1 graph as keyed bindings.
 * getBindings wraps the module instance in one adapter per method. The manager adapter resolves
 * the SlaveShowQrActivityManagerImpl binding during linking and passes that instance through the
 * module method; the Context adapter just returns the module's context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SlaveShowQrActivityModule}.
 */
public final class SlaveShowQrActivityModule$$ModuleAdapter extends ModuleAdapter<SlaveShowQrActivityModule> {
  /**
   * Only SlaveShowQrActivity's fields can be injected through a graph built with this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveShowQrActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SlaveShowQrActivityModule$$ModuleAdapter() {
    // The false is the overrides flag, so a second module binding SlaveShowQrActivityManager or
    // Context in the same graph is a duplicate rather than a replacement.
    super(SlaveShowQrActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SlaveShowQrActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager", new ProvideSlaveShowQrActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides binding for method {@code SlaveShowQrActivityModule.provideSlaveShowQrActivityManager}.
   */
  public static final class ProvideSlaveShowQrActivityManagerProvidesAdapter extends ProvidesBinding<SlaveShowQrActivityManager> implements Provider<SlaveShowQrActivityManager> {
    private final SlaveShowQrActivityModule module;
    private Binding<SlaveShowQrActivityManagerImpl> manager;

    public ProvideSlaveShowQrActivityManagerProvidesAdapter(SlaveShowQrActivityModule module) {
      // The false marks the binding as not a singleton, so each get() calls
      // provideSlaveShowQrActivityManager again; whether the Impl is shared depends on the Impl's
      // own binding.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager", false, "com.dortenor.tapandgo.module.SlaveShowQrActivityModule", "provideSlaveShowQrActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Runs during linking, before any get(); until then manager is null.
      manager = (Binding<SlaveShowQrActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManagerImpl", SlaveShowQrActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SlaveShowQrActivityManager get() {
      // The Impl binding first produces the instance, then the module method returns it as the
      // interface type.
      return module.provideSlaveShowQrActivityManager(manager.get());
    }
  }

  /**
   * Provides binding for method {@code SlaveShowQrActivityModule.provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SlaveShowQrActivityModule module;

    public ProvideContextProvidesAdapter(SlaveShowQrActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SlaveShowQrActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the same Context held by the module on every call.
      return module.provideContext();
    }
  }
}
