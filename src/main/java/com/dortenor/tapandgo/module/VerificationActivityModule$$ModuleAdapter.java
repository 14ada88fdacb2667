/*
 * Feeds two bindings into a Dagger 1 object graph: the verification manager interface and Context.
 * Both providers made in getBindings share one module instance. The linker attaches the manager
 * provider, which looks up the implementation binding, and checks that binding through
 * getDependencies. Only then does get hand the implementation to the module's provider method. The
 * Context provider has nothing to link and returns the module's Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.VerificationActivityManager;
import com.dortenor.tapandgo.activity.manager.VerificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter that contributes the bindings of {@link VerificationActivityModule}.
 */
public final class VerificationActivityModule$$ModuleAdapter extends ModuleAdapter<VerificationActivityModule> {
  /**
   * Members-injection key, members/ plus the fully qualified class name, for VerificationActivity,
   * the one injectable class.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.VerificationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerificationActivityModule$$ModuleAdapter() {
    // Flags after the includes: overrides false, so same-key bindings cannot be replaced; complete
    // true, so every dependency must resolve; library true, so unused bindings are tolerated.
    super(VerificationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, VerificationActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.VerificationActivityManager", new ProvideVerificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides the dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.VerificationActivityManager> for {@link VerificationActivityModule#provideVerificationActivityManager(VerificationActivityManagerImpl)}
   */
  public static final class ProvideVerificationActivityManagerProvidesAdapter extends ProvidesBinding<VerificationActivityManager> implements Provider<VerificationActivityManager> {
    private final VerificationActivityModule module;
    /**
     * Null until attach runs, and get relies on it, so linking must come before any get.
     */
    private Binding<VerificationActivityManagerImpl> manager;

    public ProvideVerificationActivityManagerProvidesAdapter(VerificationActivityModule module) {
      // Non-singleton, so each get invokes the module method rather than returning a cached value.
      super("com.dortenor.tapandgo.activity.manager.VerificationActivityManager", false, "com.dortenor.tapandgo.module.VerificationActivityModule", "provideVerificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the implementation binding by fully qualified name, with the module class as
      // requester.
      manager = (Binding<VerificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerificationActivityManagerImpl", VerificationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the implementation as the sole direct dependency for graph validation.
      getBindings.add(manager);
    }

    @Override
    public VerificationActivityManager get() {
      // Returns the implementation unchanged through the module, typed as the interface; fresh or
      // shared instances depend on the implementation's binding.
      return module.provideVerificationActivityManager(manager.get());
    }
  }

  /**
   * Provides the dagger.internal.Binding<android.content.Context> for {@link VerificationActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final VerificationActivityModule module;

    public ProvideContextProvidesAdapter(VerificationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Needs no attach because it depends on nothing; it returns the Context given to the module.
      return module.provideContext();
    }
  }
}
