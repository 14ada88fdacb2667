/*
 * Makes SlaveAccountSetupActivityModule usable by Dagger 1's object graph through two string-keyed
 * bindings: the setup manager interface and Context. When the graph links the manager binding,
 * attach fetches the SlaveAccountSetupActivityManagerImpl binding and getDependencies reports it.
 * get then asks that binding for an instance and routes it through the module's provider method.
 * The Context binding needs no linking and reads the Context held by the module instance passed to
 * getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SlaveAccountSetupActivityModule}.
 *
 * Contributing types:
 *    com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManagerImpl
 */
public final class SlaveAccountSetupActivityModule$$ModuleAdapter extends ModuleAdapter<SlaveAccountSetupActivityModule> {
  /**
   * The members-injection key lets the graph fill the fields of SlaveAccountSetupActivity from
   * this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity", };
  /**
   * This array and INCLUDES are empty: no static injection and no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SlaveAccountSetupActivityModule$$ModuleAdapter() {
    // The trailing flags are overrides false, complete true and library true.
    super(SlaveAccountSetupActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      SlaveAccountSetupActivityModule module) {
    // Registered under the interface name, so the implementation is reachable through this key
    // only as SlaveAccountSetupActivityManager.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager", new ProvideSlaveAccountSetupActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SlaveAccountSetupActivityManager>} which was declared on {@link SlaveAccountSetupActivityModule}.
   */
  public static final class ProvideSlaveAccountSetupActivityManagerProvidesAdapter extends ProvidesBinding<SlaveAccountSetupActivityManager>
      implements Provider<SlaveAccountSetupActivityManager> {
    private final SlaveAccountSetupActivityModule module;
    /**
     * Null before attach; get must not run until the graph has attached this binding.
     */
    private Binding<SlaveAccountSetupActivityManagerImpl> manager;

    public ProvideSlaveAccountSetupActivityManagerProvidesAdapter(SlaveAccountSetupActivityModule module) {
      // The singleton flag is false, so no instance is cached here and each get calls the module
      // again.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager", false, "com.dortenor.tapandgo.module.SlaveAccountSetupActivityModule", "provideSlaveAccountSetupActivityManager");
      this.module = module;
      // Marked as library so an unused binding is not flagged by the graph.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation binding by its fully qualified name, recording this module as
      // the requester.
      manager = (Binding<SlaveAccountSetupActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManagerImpl", SlaveAccountSetupActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The implementation is the single dependency the graph must link before get is valid.
      getBindings.add(manager);
    }

    @Override
    public SlaveAccountSetupActivityManager get() {
      // Gets the implementation from its binding and returns it through the module as the
      // interface.
      return module.provideSlaveAccountSetupActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was declared on {@link SlaveAccountSetupActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SlaveAccountSetupActivityModule module;

    public ProvideContextProvidesAdapter(SlaveAccountSetupActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SlaveAccountSetupActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Always the Context stored in the module, shared by every injection point.
      return module.provideContext();
    }
  }
}
