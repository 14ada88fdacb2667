package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for PINInitForPlasticCardActivityModule.
 */
public final class PINInitForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<PINInitForPlasticCardActivityModule> {
  /**
   * Members-injection key for PINInitForPlasticCardActivity. It must match the injects entry
   * exactly.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PINInitForPlasticCardActivityModule$$ModuleAdapter() {
    // Flags: not overriding, no includes, complete, library. Keep them aligned with the @Module
    // attributes.
    super(PINInitForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, PINInitForPlasticCardActivityModule module) {
    // The key is the interface's full name as a plain string. A rename needs this string changed
    // too.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager", new ProvidePINInitActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<PINInitForPlasticCardActivityManager>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code PINInitForPlasticCardActivityManager} and its
   * dependencies. - Being a {@code Provider<PINInitForPlasticCardActivityManager>} and handling lazy injection and
   * reuse of {@code PINInitForPlasticCardActivityManager}. - Being a {@code Binding<PINInitForPlasticCardActivityManager>} so it
   * can be used for just-in-time injection if necessary.
   */
  public static final class ProvidePINInitActivityManagerProvidesAdapter extends ProvidesBinding<PINInitForPlasticCardActivityManager> implements Provider<PINInitForPlasticCardActivityManager> {
    private final PINInitForPlasticCardActivityModule module;
    private Binding<PINInitForPlasticCardActivityManagerImpl> manager;

    public ProvidePINInitActivityManagerProvidesAdapter(PINInitForPlasticCardActivityModule module) {
      // false means not singleton, so each get() calls providePINInitActivityManager again. The
      // method-name string only serves error messages.
      super("com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager", false, "com.dortenor.tapandgo.module.PINInitForPlasticCardActivityModule", "providePINInitActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the Impl by name, with the module class as requester so a failed lookup names
      // this module.
      manager = (Binding<PINInitForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManagerImpl", PINInitForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lets validation report a missing Impl binding before first use.
      getBindings.add(manager);
    }

    @Override
    public PINInitForPlasticCardActivityManager get() {
      // Requires attach() to have run, otherwise manager is null.
      return module.providePINInitActivityManager(manager.get());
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
    private final PINInitForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(PINInitForPlasticCardActivityModule module) {
      // Not singleton, yet always the same stored Context reference, null included.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINInitForPlasticCardActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
