/*
 * Adds this module's two bindings to a Dagger 1 graph for the plastic card verification screen:
 * the manager interface and Context. getBindings creates a provider per key, both holding the same
 * module instance. The linker calls attach on the manager provider to resolve the implementation
 * binding and uses getDependencies to validate it. Every get afterwards sends the implementation
 * through the module's provider method. The Context provider needs no linking and returns the
 * module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter that contributes the bindings of {@link VerificationForPlasticCardActivityModule}.
 */
public final class VerificationForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<VerificationForPlasticCardActivityModule> {
  /**
   * Lists VerificationForPlasticCardActivity as the single injectable class, under its
   * members-injection key (members/ plus the fully qualified name).
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerificationForPlasticCardActivityModule$$ModuleAdapter() {
    // overrides false: these bindings may not replace others with the same key. complete true:
    // every dependency must resolve. library true: bindings nobody uses are not reported.
    super(VerificationForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map,
      VerificationForPlasticCardActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager", new ProvideVerificationForPlasticCardActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides the dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager> for {@link VerificationForPlasticCardActivityModule#provideVerificationForPlasticCardActivityManager(VerificationForPlasticCardActivityManagerImpl)}
   */
  public static final class ProvideVerificationForPlasticCardActivityManagerProvidesAdapter extends ProvidesBinding<VerificationForPlasticCardActivityManager> implements Provider<VerificationForPlasticCardActivityManager> {
    private final VerificationForPlasticCardActivityModule module;
    /**
     * Implementation binding assigned in attach; before that it is null, and get dereferences it,
     * so get requires linking to have finished.
     */
    private Binding<VerificationForPlasticCardActivityManagerImpl> manager;

    public ProvideVerificationForPlasticCardActivityManagerProvidesAdapter(VerificationForPlasticCardActivityModule module) {
      // The singleton flag is false, so no result is cached and each get calls the module method
      // again.
      super("com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager", false, "com.dortenor.tapandgo.module.VerificationForPlasticCardActivityModule", "provideVerificationForPlasticCardActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation binding by fully qualified name, naming the module class as
      // requester and loading through this class's loader.
      manager = (Binding<VerificationForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManagerImpl", VerificationForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The implementation is reported as the only direct dependency, letting graph validation
      // check that it resolves; the members-injection set is left unchanged.
      getBindings.add(manager);
    }

    @Override
    public VerificationForPlasticCardActivityManager get() {
      // Hands the implementation from its binding to the module, which returns it unchanged as the
      // interface; whether calls share one object depends on the implementation's binding.
      return module.provideVerificationForPlasticCardActivityManager(manager.get());
    }
  }

  /**
   * Provides the dagger.internal.Binding<android.content.Context> for {@link VerificationForPlasticCardActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final VerificationForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(VerificationForPlasticCardActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerificationForPlasticCardActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Depends on nothing, so it has no attach; it returns the module's stored Context, null
      // included if the constructor received null.
      return module.provideContext();
    }
  }
}
