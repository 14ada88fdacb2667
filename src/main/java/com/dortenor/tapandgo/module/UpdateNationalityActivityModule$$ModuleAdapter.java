/*
 * Supplies a Dagger 1 graph with this module's bindings for the nationality update screen: the
 * manager interface and Context. getBindings creates a provider for each key around the same
 * module instance. The manager provider must be attached by the linker first, which resolves the
 * implementation binding and reports it through getDependencies. After that, get feeds the
 * implementation into the module's provider method. The Context provider simply returns the
 * module's Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter that contributes the bindings of {@link UpdateNationalityActivityModule}.
 */
public final class UpdateNationalityActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateNationalityActivityModule> {
  /**
   * Single members-injection key: members/ followed by the fully qualified name of
   * UpdateNationalityActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.UpdateNationalityActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UpdateNationalityActivityModule$$ModuleAdapter() {
    // overrides false forbids replacing existing bindings for these keys, complete true demands
    // every dependency resolve, and library true suppresses reports about unused bindings.
    super(UpdateNationalityActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map,
      UpdateNationalityActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager", new ProvidesUpdateNationalityActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides the dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager> for {@link UpdateNationalityActivityModule#providesUpdateNationalityActivityManager(UpdateNationalityActivityManagerImpl)}
   */
  public static final class ProvidesUpdateNationalityActivityManagerProvidesAdapter extends ProvidesBinding<UpdateNationalityActivityManager> implements Provider<UpdateNationalityActivityManager> {
    private final UpdateNationalityActivityModule module;
    /**
     * Filled in by attach and read by get. The linker must run attach first, or get fails on null.
     */
    private Binding<UpdateNationalityActivityManagerImpl> manager;

    public ProvidesUpdateNationalityActivityManagerProvidesAdapter(UpdateNationalityActivityModule module) {
      // With singleton false, no instance is kept here, and each get calls back into the module.
      super("com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager", false, "com.dortenor.tapandgo.module.UpdateNationalityActivityModule", "providesUpdateNationalityActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Fetches the implementation's binding by fully qualified name on behalf of the module
      // class, using this class's loader.
      manager = (Binding<UpdateNationalityActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManagerImpl", UpdateNationalityActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the implementation as the only direct dependency, so validation can confirm that it
      // can be built.
      getBindings.add(manager);
    }

    @Override
    public UpdateNationalityActivityManager get() {
      // Passes the implementation through the module unchanged; any reuse across calls comes from
      // the implementation's binding, not this one.
      return module.providesUpdateNationalityActivityManager(manager.get());
    }
  }

  /**
   * Provides the dagger.internal.Binding<android.content.Context> for {@link UpdateNationalityActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final UpdateNationalityActivityModule module;

    public ProvideContextProvidesAdapter(UpdateNationalityActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UpdateNationalityActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Without dependencies, this provider skips attach and just returns the module's Context.
      return module.provideContext();
    }
  }
}
