package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for PINResetForPlasticCardActivityModule.
 */
public final class PINResetForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<PINResetForPlasticCardActivityModule> {
  /**
   * Members-injection key for PINResetForPlasticCardActivity. It must match the injects entry
   * exactly.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PINResetForPlasticCardActivityModule$$ModuleAdapter() {
    // Flags: not overriding, no includes, complete, library. Keep them in step with the @Module
    // attributes.
    super(PINResetForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, PINResetForPlasticCardActivityModule module) {
    // Keys are full type names as strings. A class rename needs the string updated, and each key
    // may appear only once.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager", new ProvidePINResetForPlasticCardActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<PINResetForPlasticCardActivityManager>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code PINResetForPlasticCardActivityManager} and its
   * dependencies. - Being a {@code Provider<PINResetForPlasticCardActivityManager>} and handling lazy
   * injection and reuse of {@code PINResetForPlasticCardActivityManager}. - Being a {@code Binding<PINResetForPlasticCardActivityManager>} so
   * it can be used for just-in-time injection if necessary.
   */
  public static final class ProvidePINResetForPlasticCardActivityManagerProvidesAdapter extends ProvidesBinding<PINResetForPlasticCardActivityManager> implements Provider<PINResetForPlasticCardActivityManager> {
    private final PINResetForPlasticCardActivityModule module;
    private Binding<PINResetForPlasticCardActivityManagerImpl> manager;

    public ProvidePINResetForPlasticCardActivityManagerProvidesAdapter(PINResetForPlasticCardActivityModule module) {
      // false marks the binding non-singleton, so every get() calls the provide method. The
      // method-name string appears in error messages.
      super("com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager", false, "com.dortenor.tapandgo.module.PINResetForPlasticCardActivityModule", "providePINResetForPlasticCardActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the Impl by exact class name, with this module as requester in failures.
      manager = (Binding<PINResetForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManagerImpl", PINResetForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lets validation detect a missing or cyclic Impl binding before any get().
      getBindings.add(manager);
    }

    @Override
    public PINResetForPlasticCardActivityManager get() {
      // manager is null until attach(). Calling get() earlier throws NullPointerException.
      return module.providePINResetForPlasticCardActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Being a {@code Provider<Context>} and handling lazy injection and reuse of
   * {@code Context}. - Being a {@code Binding<Context>} so it can be used for just-in-time
   * injection if necessary.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PINResetForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(PINResetForPlasticCardActivityModule module) {
      // Not singleton, yet always returns the one Context passed to the module, null included.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINResetForPlasticCardActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
