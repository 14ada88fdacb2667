/*
 * Contributes SlaveAccountSettingActivityModule's two provider methods to Dagger 1's object graph
 * under string keys for the parental-control manager interface and Context. The manager binding
 * must be attached first, which fetches the SlaveAccountSettingActivityManagerImpl binding from
 * the linker; getDependencies then exposes that link for validation. get passes the implementation
 * through the module. The Context binding just returns the module's stored Context, so both
 * bindings depend on the module instance given to getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SlaveAccountSettingActivityModule}.
 *
 * Contributing types:
 *    com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManagerImpl
 */
public final class SlaveAccountSettingActivityModule$$ModuleAdapter extends ModuleAdapter<SlaveAccountSettingActivityModule> {
  /**
   * A "members/" key: fields of SlaveAccountSettingActivity may be injected from this module's
   * bindings.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity", };
  /**
   * This array and INCLUDES below are empty, so there are no static injections and no included
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SlaveAccountSettingActivityModule$$ModuleAdapter() {
    // The last three arguments are overrides false, complete true and library true.
    super(SlaveAccountSettingActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      SlaveAccountSettingActivityModule module) {
    // Injection points asking for SlaveAccountSettingActivityManager get the result of
    // provideSlaveAccountSettingActivityManager.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager", new ProvideSlaveAccountSettingActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SlaveAccountSettingActivityManager>} which was declared on {@link SlaveAccountSettingActivityModule}.
   */
  public static final class ProvideSlaveAccountSettingActivityManagerProvidesAdapter extends ProvidesBinding<SlaveAccountSettingActivityManager>
      implements Provider<SlaveAccountSettingActivityManager> {
    private final SlaveAccountSettingActivityModule module;
    /**
     * This field stays null until attach runs, so get depends on the graph attaching this binding
     * first.
     */
    private Binding<SlaveAccountSettingActivityManagerImpl> manager;

    public ProvideSlaveAccountSettingActivityManagerProvidesAdapter(SlaveAccountSettingActivityModule module) {
      // The false argument means not a singleton, so the module method is called on every get.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager", false, "com.dortenor.tapandgo.module.SlaveAccountSettingActivityModule", "provideSlaveAccountSettingActivityManager");
      this.module = module;
      // Library bindings may be left unused without the graph reporting an error.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the implementation by its class-name key; the module class is recorded as the
      // requester.
      manager = (Binding<SlaveAccountSettingActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManagerImpl", SlaveAccountSettingActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the implementation as this binding's only dependency; no members-injection
      // dependencies are added.
      getBindings.add(manager);
    }

    @Override
    public SlaveAccountSettingActivityManager get() {
      // Obtains the implementation from its binding, and the module returns it as the interface.
      return module.provideSlaveAccountSettingActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was declared on {@link SlaveAccountSettingActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SlaveAccountSettingActivityModule module;

    public ProvideContextProvidesAdapter(SlaveAccountSettingActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SlaveAccountSettingActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the module's Context, the same object on every call.
      return module.provideContext();
    }
  }
}
