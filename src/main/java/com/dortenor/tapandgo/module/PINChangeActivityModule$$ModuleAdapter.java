/*
 * Registers PINChangeActivityModule's two provides methods with Dagger's runtime graph, keyed by
 * class-name strings, so that PINChangeActivity can be members-injected. Both bindings made in
 * getBindings share one module instance. The Context binding calls the module directly. The
 * manager binding must be linked first: attach fetches the PINChangeActivityManagerImpl binding,
 * and get hands that binding's instance to the module's provider method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINChangeActivityManager;
import com.dortenor.tapandgo.activity.manager.PINChangeActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.PINChangeActivityModule}.
 */
public final class PINChangeActivityModule$$ModuleAdapter extends ModuleAdapter<PINChangeActivityModule> {
  /**
   * A members-injection key naming PINChangeActivity as the module's only entry point.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINChangeActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PINChangeActivityModule$$ModuleAdapter() {
    // overrides false, complete true and library true reflect the @Module annotation and its
    // defaults; the empty arrays give no static injections or includes.
    super(PINChangeActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      PINChangeActivityModule module) {
    // Requests for the PINChangeActivityManager interface key are answered by this adapter.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINChangeActivityManager", new ProvidePINChangeActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>  implements Provider<Context> {
    private final PINChangeActivityModule module;

    public ProvideContextProvidesAdapter(PINChangeActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINChangeActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePINChangeActivityManagerProvidesAdapter extends ProvidesBinding<PINChangeActivityManager>  implements Provider<PINChangeActivityManager> {
    private final PINChangeActivityModule module;
    /**
     * Remains null until attach links it, so get depends on attach having run.
     */
    private Binding<PINChangeActivityManagerImpl> manager;

    public ProvidePINChangeActivityManagerProvidesAdapter(PINChangeActivityModule module) {
      // false means not singleton, so the module method runs on every get; the two trailing
      // strings are used when reporting errors.
      super("com.dortenor.tapandgo.activity.manager.PINChangeActivityManager", false, "com.dortenor.tapandgo.module.PINChangeActivityModule", "providePINChangeActivityManager");
      this.module = module;
      // A library binding is not reported if nothing requests it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<PINChangeActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINChangeActivityManagerImpl", PINChangeActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the one dependency on the Impl binding to graph validation.
      getBindings.add(manager);
    }

    @Override public PINChangeActivityManager get() {
      // Because the Impl binding is asked again on each call, it alone decides whether the same
      // manager object comes back.
      return module.providePINChangeActivityManager(manager.get());
    }
  }
}
