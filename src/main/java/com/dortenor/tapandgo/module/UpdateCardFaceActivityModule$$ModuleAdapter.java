/*
 * Registers UpdateCardFaceActivityModule's providers with a Dagger 1 graph: the module's Context
 * and an UpdateCardFaceActivityManager backed by UpdateCardFaceActivityManagerImpl. Both adapters
 * built in getBindings hold the same module. The manager adapter resolves its Impl dependency from
 * the Linker in attach and reports it in getDependencies. Its get then passes the Impl's instance
 * through the module method, so attach must come first.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager;
import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the provider bindings of the
 * {@link UpdateCardFaceActivityModule} module.
 */
public final class UpdateCardFaceActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateCardFaceActivityModule> {
  /**
   * "members/" marks a members-injection key, allowing the graph to inject fields of
   * UpdateCardFaceActivity using this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.UpdateCardFaceActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UpdateCardFaceActivityModule$$ModuleAdapter() {
    // The boolean arguments mean: overrides nothing, complete, library.
    super(UpdateCardFaceActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, UpdateCardFaceActivityModule module) {
    // Binding keys are fully qualified type names; requests for UpdateCardFaceActivityManager find
    // this provider by that string.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager", new ProvideUpdateCardFaceActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link UpdateCardFaceActivityManager} for the
   * {@link UpdateCardFaceActivityModule#provideUpdateCardFaceActivityManager(UpdateCardFaceActivityManagerImpl)} factory method.
   */
  public static final class ProvideUpdateCardFaceActivityManagerProvidesAdapter extends ProvidesBinding<UpdateCardFaceActivityManager>
      implements Provider<UpdateCardFaceActivityManager> {
    private final UpdateCardFaceActivityModule module;
    /**
     * Filled in by attach; until then it is null.
     */
    private Binding<UpdateCardFaceActivityManagerImpl> manager;

    public ProvideUpdateCardFaceActivityManagerProvidesAdapter(UpdateCardFaceActivityModule module) {
      // Passing false makes the binding non-singleton, so each request calls
      // provideUpdateCardFaceActivityManager anew.
      super("com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager", false, "com.dortenor.tapandgo.module.UpdateCardFaceActivityModule", "provideUpdateCardFaceActivityManager");
      this.module = module;
      // Library bindings do not trigger errors when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the Impl binding by its key, naming this module as the requester and using this
      // class's loader.
      manager = (Binding<UpdateCardFaceActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManagerImpl", UpdateCardFaceActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the Impl binding as a dependency for linking and graph validation.
      getBindings.add(manager);
    }

    @Override public UpdateCardFaceActivityManager get() {
      // The Impl comes from the linked binding and the module returns it unchanged; without
      // attach, manager is null and this throws NullPointerException.
      return module.provideUpdateCardFaceActivityManager(manager.get());
    }
  }

  /**
   * Provides a binding to {@link Context} for the
   * {@link UpdateCardFaceActivityModule#provideContext()} factory method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final UpdateCardFaceActivityModule module;

    public ProvideContextProvidesAdapter(UpdateCardFaceActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UpdateCardFaceActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // The Context comes from the module field, so there is nothing to attach or report as a
      // dependency.
      return module.provideContext();
    }
  }
}
