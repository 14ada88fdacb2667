/*
 * Registers PlasticCardRemovedActivityModule's two bindings, the card-removed manager and a
 * Context, with Dagger, and names the one activity whose fields it may inject. Dagger calls
 * getBindings with a module instance, and each nested adapter then forwards get() to the matching
 * module method. The manager adapter has to be linked first: attach fetches the Impl binding that
 * get() later resolves. The Context adapter needs no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager;
import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link PlasticCardRemovedActivityModule}.
 */
public final class PlasticCardRemovedActivityModule$$ModuleAdapter extends ModuleAdapter<PlasticCardRemovedActivityModule> {
  /**
   * The single members-injection key lets Dagger fill PlasticCardRemovedActivity's fields.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PlasticCardRemovedActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PlasticCardRemovedActivityModule$$ModuleAdapter() {
    // The flags are the same as in the other activity modules: overrides false, complete true,
    // library true. There are no static injections and no includes.
    super(PlasticCardRemovedActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PlasticCardRemovedActivityModule module) {
    // The method name in the adapter class begins with "provides" because the module method is
    // named providesPlasticCardRemovedActivityManager. Dagger matches bindings on the key string,
    // not on this name.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager", new ProvidesPlasticCardRemovedActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PlasticCardRemovedActivityModule#providesPlasticCardRemovedActivityManager(PlasticCardRemovedActivityManagerImpl)}.
   */
  public static final class ProvidesPlasticCardRemovedActivityManagerProvidesAdapter extends ProvidesBinding<PlasticCardRemovedActivityManager>
      implements Provider<PlasticCardRemovedActivityManager> {
    /**
     * This holds the module instance whose provides method get() calls.
     */
    private final PlasticCardRemovedActivityModule module;
    /**
     * This is filled by attach, and get() and getDependencies assume it is non-null.
     */
    private Binding<PlasticCardRemovedActivityManagerImpl> manager;

    public ProvidesPlasticCardRemovedActivityManagerProvidesAdapter(PlasticCardRemovedActivityModule module) {
      // Singleton is false, so each get() invokes the module method again.
      super("com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager", false, "com.dortenor.tapandgo.module.PlasticCardRemovedActivityModule", "providesPlasticCardRemovedActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the Impl binding by its class name, with this module recorded as the requester.
      manager = (Binding<PlasticCardRemovedActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManagerImpl", PlasticCardRemovedActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl as a dependency lets graph validation catch a missing Impl before any
      // injection.
      getBindings.add(manager);
    }

    @Override public PlasticCardRemovedActivityManager get() {
      // The module returns the given Impl unchanged, so the result is the Impl typed as the
      // interface.
      return module.providesPlasticCardRemovedActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PlasticCardRemovedActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PlasticCardRemovedActivityModule module;

    public ProvideContextProvidesAdapter(PlasticCardRemovedActivityModule module) {
      // This is keyed on Context, so it is the Context seen by everything in this graph.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PlasticCardRemovedActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored reference, without copying it and without checking for null.
      return module.provideContext();
    }
  }
}
