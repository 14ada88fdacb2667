package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINResetActivityManager;
import com.dortenor.tapandgo.activity.manager.PINResetActivityManagerImplDev;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for PINResetActivityModule.
 */
public final class PINResetActivityModule$$ModuleAdapter extends ModuleAdapter<PINResetActivityModule> {
  /**
   * Members-injection key for PINResetActivity. It must spell the class exactly.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINResetActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PINResetActivityModule$$ModuleAdapter() {
    // Flags: not overriding, no includes, complete, library, matching the @Module attributes.
    super(PINResetActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, PINResetActivityModule module) {
    // Keys are plain type-name strings. Each may appear once per group and must follow any rename.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINResetActivityManager", new ProvidePINResetActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<PINResetActivityManager>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code PINResetActivityManager} and its
   * dependencies. - Being a {@code Provider<PINResetActivityManager>} and handling lazy injection and
   * reuse of {@code PINResetActivityManager}. - Being a {@code Binding<PINResetActivityManager>} so it can
   * be used for just-in-time injection if necessary.
   */
  public static final class ProvidePINResetActivityManagerProvidesAdapter extends ProvidesBinding<PINResetActivityManager> implements Provider<PINResetActivityManager> {
    private final PINResetActivityModule module;
    private Binding<PINResetActivityManagerImplDev> manager;

    public ProvidePINResetActivityManagerProvidesAdapter(PINResetActivityModule module) {
      // false means not singleton, so every get() reinvokes providePINResetActivityManager.
      super("com.dortenor.tapandgo.activity.manager.PINResetActivityManager", false, "com.dortenor.tapandgo.module.PINResetActivityModule", "providePINResetActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The name string must track PINResetActivityManagerImplDev. The module class is named in
      // lookup errors.
      manager = (Binding<PINResetActivityManagerImplDev>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINResetActivityManagerImplDev", PINResetActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the dependency so validation fails early if it is unbound.
      getBindings.add(manager);
    }

    @Override
    public PINResetActivityManager get() {
      // Only valid after attach(), which sets manager.
      return module.providePINResetActivityManager(manager.get());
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
    private final PINResetActivityModule module;

    public ProvideContextProvidesAdapter(PINResetActivityModule module) {
      // Not singleton, but always returns the module's single Context, null included.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINResetActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
