/*
 * Registers SettingsAlertModificationActivityModule with the object graph so that
 * SettingsAlertModificationActivity can be injected. The constructor passes the module class, its
 * single injection key and its flags to ModuleAdapter. getBindings then contributes a manager
 * binding and a Context binding, and both call the module instance. The manager binding depends on
 * the Impl binding, which attach obtains and getDependencies reports; get uses it only after that
 * linking step.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsAlertModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsAlertModificationActivityModule> {
  /**
   * Holds one key, matching the single class in the module's injects list.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsAlertModificationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsAlertModificationActivityModule$$ModuleAdapter() {
    // Sets overrides=false, complete=true and library=true, with no static injections or includes.
    super(SettingsAlertModificationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsAlertModificationActivityModule module) {
    // The binding key is the manager interface's fully qualified name, and the provider behind it
    // returns an Impl.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager", new ProvideSettingsAlertModificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideSettingsAlertModificationActivityManagerProvidesAdapter extends ProvidesBinding<SettingsAlertModificationActivityManager>
      implements Provider<SettingsAlertModificationActivityManager> {
    private final SettingsAlertModificationActivityModule module;
    /**
     * This remains null until attach runs, so get depends on attach having run first.
     */
    private Binding<SettingsAlertModificationActivityManagerImpl> manager;

    public ProvideSettingsAlertModificationActivityManagerProvidesAdapter(SettingsAlertModificationActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsAlertModificationActivityModule", "provideSettingsAlertModificationActivityManager");
      this.module = module;
      // Library mode lets the graph keep this binding even when nothing injects it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      manager = (Binding<SettingsAlertModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManagerImpl", SettingsAlertModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SettingsAlertModificationActivityManager get() {
      // Each call obtains the Impl from its binding and lets the module return it as the
      // interface; nothing is cached here.
      return module.provideSettingsAlertModificationActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsAlertModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsAlertModificationActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsAlertModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the same stored Context on every call.
      return module.provideContext();
    }
  }
}
