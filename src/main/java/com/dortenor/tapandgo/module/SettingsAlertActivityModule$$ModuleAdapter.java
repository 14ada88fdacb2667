/*
 * Connects SettingsAlertActivityModule to the object graph, naming SettingsAlertActivity as the
 * only injection target. getBindings adds two bindings, one for the manager interface and one for
 * Context, and both call the module that the graph passes in. For the manager, the graph calls
 * attach to fetch the Impl binding, getDependencies to report it, and get to produce values, in
 * that order.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsAlertActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsAlertActivityModule> {
  /**
   * The key form "members/<class>" requests field injection rather than construction.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsAlertActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsAlertActivityModule$$ModuleAdapter() {
    super(SettingsAlertActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsAlertActivityModule module) {
    // The interface key maps to a provider that yields the Impl; Context is registered next from
    // the same module.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager", new ProvideSettingsAlertActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideSettingsAlertActivityManagerProvidesAdapter extends ProvidesBinding<SettingsAlertActivityManager>
      implements Provider<SettingsAlertActivityManager> {
    private final SettingsAlertActivityModule module;
    /**
     * Set by attach, then used by getDependencies and get.
     */
    private Binding<SettingsAlertActivityManagerImpl> manager;

    public ProvideSettingsAlertActivityManagerProvidesAdapter(SettingsAlertActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsAlertActivityModule", "provideSettingsAlertActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The cast is unchecked because requestBinding returns a wildcard binding; the key names the
      // Impl type.
      manager = (Binding<SettingsAlertActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManagerImpl", SettingsAlertActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SettingsAlertActivityManager get() {
      // Each call does a fresh lookup, since the binding is NOT_SINGLETON and stores no result.
      return module.provideSettingsAlertActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsAlertActivityModule module;

    public ProvideContextProvidesAdapter(SettingsAlertActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsAlertActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the module's stored Context, so all injections share one instance.
      return module.provideContext();
    }
  }
}
