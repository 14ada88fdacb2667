/*
 * Registers the Context and SelectNumberActivityManager bindings of SelectNumberActivityModule
 * with a Dagger graph. getBindings creates one adapter per provider method, attach links the
 * manager adapter to the SelectNumberActivityManagerImpl binding, and get then routes that Impl
 * through provideSelectNumberActivityManager. Calling get before attach would throw
 * NullPointerException, because the Impl binding field is still null.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SelectNumberActivityModule$$ModuleAdapter extends ModuleAdapter<SelectNumberActivityModule> {
  /**
   * Grants members injection for SelectNumberActivity only.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.topup.SelectNumberActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SelectNumberActivityModule$$ModuleAdapter() {
    // Passes overrides as false, so these bindings do not override others; library true tolerates
    // bindings that go unused.
    super(SelectNumberActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SelectNumberActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager", new ProvideSelectNumberActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SelectNumberActivityModule module;

    public ProvideContextProvidesAdapter(SelectNumberActivityModule module) {
      // False: unscoped, so no instance is cached between requests.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SelectNumberActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideSelectNumberActivityManagerProvidesAdapter extends ProvidesBinding<SelectNumberActivityManager> implements Provider<SelectNumberActivityManager> {
    private final SelectNumberActivityModule module;
    private Binding<SelectNumberActivityManagerImpl> manager;

    public ProvideSelectNumberActivityManagerProvidesAdapter(SelectNumberActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager", false, "com.dortenor.tapandgo.module.SelectNumberActivityModule", "provideSelectNumberActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the Impl binding and names this module as the requester.
      manager = (Binding<SelectNumberActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManagerImpl", SelectNumberActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this entry, validation would not see that the manager depends on the Impl.
      getBindings.add(manager);
    }

    @Override
    public SelectNumberActivityManager get() {
      // Each call gets the Impl from its binding and hands it unchanged through the module method.
      return module.provideSelectNumberActivityManager(manager.get());
    }
  }
}
