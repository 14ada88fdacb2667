/*
 * Registers two Dagger 1 bindings for the login email update screen: its manager interface and
 * Context, each backed by one provider that wraps the shared module instance. During linking,
 * attach resolves the manager implementation's binding and getDependencies reports it for
 * validation. Later, each get forwards the implementation through the module's provider method.
 * The Context provider needs no linking and returns whatever Context the module holds.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter that contributes the bindings of {@link UpdateLoginEmailActivityModule}.
 */
public final class UpdateLoginEmailActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateLoginEmailActivityModule> {
  /**
   * The members/ key prefix marks this as a members-injection entry for UpdateLoginEmailActivity,
   * the only class listed as injectable.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.UpdateLoginEmailActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UpdateLoginEmailActivityModule$$ModuleAdapter() {
    // Passes overrides false, complete true and library true: the bindings may not override
    // others, all dependencies must resolve, and unused bindings raise no complaint.
    super(UpdateLoginEmailActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map,
      UpdateLoginEmailActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager", new ProvidesUpdateLoginEmailActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides the dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager> for {@link UpdateLoginEmailActivityModule#providesUpdateLoginEmailActivityManager(UpdateLoginEmailActivityManagerImpl)}
   */
  public static final class ProvidesUpdateLoginEmailActivityManagerProvidesAdapter extends ProvidesBinding<UpdateLoginEmailActivityManager> implements Provider<UpdateLoginEmailActivityManager> {
    private final UpdateLoginEmailActivityModule module;
    /**
     * Implementation binding set by attach. It is null before that, so calling get early would
     * dereference null.
     */
    private Binding<UpdateLoginEmailActivityManagerImpl> manager;

    public ProvidesUpdateLoginEmailActivityManagerProvidesAdapter(UpdateLoginEmailActivityModule module) {
      // Not a singleton: each get reaches the module method anew instead of reusing an earlier
      // result.
      super("com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager", false, "com.dortenor.tapandgo.module.UpdateLoginEmailActivityModule", "providesUpdateLoginEmailActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the implementation binding by fully qualified name, recording the module class as
      // the requester.
      manager = (Binding<UpdateLoginEmailActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManagerImpl", UpdateLoginEmailActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the implementation binding as the one dependency; the members-injection set stays
      // empty because nothing is member-injected here.
      getBindings.add(manager);
    }

    @Override
    public UpdateLoginEmailActivityManager get() {
      // Obtains the implementation from its binding and returns it through the module as the
      // interface type, unchanged.
      return module.providesUpdateLoginEmailActivityManager(manager.get());
    }
  }

  /**
   * Provides the dagger.internal.Binding<android.content.Context> for {@link UpdateLoginEmailActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final UpdateLoginEmailActivityModule module;

    public ProvideContextProvidesAdapter(UpdateLoginEmailActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UpdateLoginEmailActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Depends on nothing, so there is no attach; it returns the module's stored Context,
      // including null if that is what the constructor received.
      return module.provideContext();
    }
  }
}
