/*
 * Contributes UpdateDeviceKeyActivityModule's two provide methods to a Dagger 1 object graph.
 * getBindings wraps one module instance in a Context adapter and an UpdateDeviceKeyActivityManager
 * adapter. The manager adapter gets the UpdateDeviceKeyActivityManagerImpl binding from the Linker
 * in attach, lists it in getDependencies, and on get passes that Impl through the module. The
 * Linker must call attach before get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the provider bindings of the
 * {@link UpdateDeviceKeyActivityModule} module.
 */
public final class UpdateDeviceKeyActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateDeviceKeyActivityModule> {
  /**
   * Members-injection key for UpdateDeviceKeyActivity, the class this module is declared to
   * inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.UpdateDeviceKeyActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UpdateDeviceKeyActivityModule$$ModuleAdapter() {
    // In order, the flags state: does not override, complete, library.
    super(UpdateDeviceKeyActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, UpdateDeviceKeyActivityModule module) {
    // Registered under the interface's fully qualified name, which is what an injection point of
    // that type looks up.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager", new ProvideUpdateDeviceKeyActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link UpdateDeviceKeyActivityManager} for the
   * {@link UpdateDeviceKeyActivityModule#provideUpdateDeviceKeyActivityManager(UpdateDeviceKeyActivityManagerImpl)} factory method.
   */
  public static final class ProvideUpdateDeviceKeyActivityManagerProvidesAdapter extends ProvidesBinding<UpdateDeviceKeyActivityManager>
      implements Provider<UpdateDeviceKeyActivityManager> {
    private final UpdateDeviceKeyActivityModule module;
    /**
     * Assigned in attach; null before linking.
     */
    private Binding<UpdateDeviceKeyActivityManagerImpl> manager;

    public ProvideUpdateDeviceKeyActivityManagerProvidesAdapter(UpdateDeviceKeyActivityModule module) {
      // The false flag makes this non-singleton, so every lookup reaches
      // provideUpdateDeviceKeyActivityManager again.
      super("com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager", false, "com.dortenor.tapandgo.module.UpdateDeviceKeyActivityModule", "provideUpdateDeviceKeyActivityManager");
      this.module = module;
      // Being a library binding, it is not reported as unused when nothing requests it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Fetches the Impl binding by its type key, with this module as the requester and this
      // class's loader.
      manager = (Binding<UpdateDeviceKeyActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManagerImpl", UpdateDeviceKeyActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the Impl binding here lets the graph link it and validate this provider's
      // dependency.
      getBindings.add(manager);
    }

    @Override public UpdateDeviceKeyActivityManager get() {
      // The module returns the Impl it receives unchanged; invoking this before attach leaves
      // manager null and throws NullPointerException.
      return module.provideUpdateDeviceKeyActivityManager(manager.get());
    }
  }

  /**
   * Provides a binding to {@link Context} for the
   * {@link UpdateDeviceKeyActivityModule#provideContext()} factory method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final UpdateDeviceKeyActivityModule module;

    public ProvideContextProvidesAdapter(UpdateDeviceKeyActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UpdateDeviceKeyActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Has no dependencies to link, since it reads the Context stored in the module.
      return module.provideContext();
    }
  }
}
