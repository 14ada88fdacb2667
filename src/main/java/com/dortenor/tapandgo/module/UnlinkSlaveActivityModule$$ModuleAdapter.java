/*
 * Adapts UnlinkSlaveActivityModule to a Dagger 1 object graph by contributing two provider
 * bindings. Both providers share the module instance given to getBindings. The Context provider
 * reads the module's stored Context. The UnlinkSlaveActivityManager provider first gets the Impl
 * binding from the Linker in attach, then on each get passes the Impl's instance through the
 * module's provide method. Linking has to happen before any get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the provider bindings of the
 * {@link UnlinkSlaveActivityModule} module.
 */
public final class UnlinkSlaveActivityModule$$ModuleAdapter extends ModuleAdapter<UnlinkSlaveActivityModule> {
  /**
   * Members-injection key naming UnlinkSlaveActivity as the class whose fields this module can
   * inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.UnlinkSlaveActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UnlinkSlaveActivityModule$$ModuleAdapter() {
    // Trailing flags, in order: no overrides, complete graph, library module.
    super(UnlinkSlaveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, UnlinkSlaveActivityModule module) {
    // The string is the binding key; it must equal the interface's fully qualified name for
    // requests to match.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager", new ProvideUnlinkSlaveActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link UnlinkSlaveActivityManager} for the
   * {@link UnlinkSlaveActivityModule#provideUnlinkSlaveActivityManager(UnlinkSlaveActivityManagerImpl)} factory method.
   */
  public static final class ProvideUnlinkSlaveActivityManagerProvidesAdapter extends ProvidesBinding<UnlinkSlaveActivityManager>
      implements Provider<UnlinkSlaveActivityManager> {
    private final UnlinkSlaveActivityModule module;
    /**
     * Null until the Linker calls attach.
     */
    private Binding<UnlinkSlaveActivityManagerImpl> manager;

    public ProvideUnlinkSlaveActivityManagerProvidesAdapter(UnlinkSlaveActivityModule module) {
      // Not singleton (false), so the module's provide method runs again on every lookup.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager", false, "com.dortenor.tapandgo.module.UnlinkSlaveActivityModule", "provideUnlinkSlaveActivityManager");
      this.module = module;
      // As a library binding, it is exempt from unused-binding reporting.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the Impl binding by its class-name key, naming this module as the one that needs
      // it and using this class's loader.
      manager = (Binding<UnlinkSlaveActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManagerImpl", UnlinkSlaveActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Impl binding so graph validation knows this provider depends on it.
      getBindings.add(manager);
    }

    @Override public UnlinkSlaveActivityManager get() {
      // The module returns the Impl it receives unchanged; if attach was skipped, manager is null
      // and this call throws NullPointerException.
      return module.provideUnlinkSlaveActivityManager(manager.get());
    }
  }

  /**
   * Provides a binding to {@link Context} for the
   * {@link UnlinkSlaveActivityModule#provideContext()} factory method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final UnlinkSlaveActivityModule module;

    public ProvideContextProvidesAdapter(UnlinkSlaveActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UnlinkSlaveActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Has no dependencies, so it overrides neither attach nor getDependencies.
      return module.provideContext();
    }
  }
}
