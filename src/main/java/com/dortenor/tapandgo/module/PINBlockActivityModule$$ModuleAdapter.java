/*
 * Registers PINBlockActivityModule's two provides methods with Dagger's runtime graph under
 * class-name keys, so that PINBlockActivity can be members-injected. getBindings hands both
 * bindings the same module instance. The Context binding reads straight from the module. The
 * manager binding needs linking first: attach looks up the PINBlockActivityManagerImpl binding,
 * and get passes that binding's instance to the module's provider method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINBlockActivityManager;
import com.dortenor.tapandgo.activity.manager.PINBlockActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.PINBlockActivityModule}.
 */
public final class PINBlockActivityModule$$ModuleAdapter extends ModuleAdapter<PINBlockActivityModule> {
  /**
   * A members-injection key for PINBlockActivity, the single entry point declared by the module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINBlockActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PINBlockActivityModule$$ModuleAdapter() {
    // Overrides false, complete true and library true follow the @Module annotation and its
    // defaults; there are no static injections and no includes.
    super(PINBlockActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      PINBlockActivityModule module) {
    // These string keys must equal the keys that dependents request, or the lookup finds no
    // binding.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINBlockActivityManager", new ProvidePINBlockActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>  implements Provider<Context> {
    private final PINBlockActivityModule module;

    public ProvideContextProvidesAdapter(PINBlockActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINBlockActivityModule", "provideContext");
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
  public static final class ProvidePINBlockActivityManagerProvidesAdapter extends ProvidesBinding<PINBlockActivityManager>  implements Provider<PINBlockActivityManager> {
    private final PINBlockActivityModule module;
    /**
     * Assigned only in attach; get before attach would dereference null.
     */
    private Binding<PINBlockActivityManagerImpl> manager;

    public ProvidePINBlockActivityManagerProvidesAdapter(PINBlockActivityModule module) {
      // Not singleton, so every get calls back into the module; the module and method names are
      // carried for error messages.
      super("com.dortenor.tapandgo.activity.manager.PINBlockActivityManager", false, "com.dortenor.tapandgo.module.PINBlockActivityModule", "providePINBlockActivityManager");
      this.module = module;
      // Marked as a library binding so it is not reported when nothing uses it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<PINBlockActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINBlockActivityManagerImpl", PINBlockActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding here lets the graph check this dependency during validation.
      getBindings.add(manager);
    }

    @Override public PINBlockActivityManager get() {
      // Identity of the returned manager depends entirely on the Impl binding, since each call
      // fetches from it again.
      return module.providePINBlockActivityManager(manager.get());
    }
  }
}
