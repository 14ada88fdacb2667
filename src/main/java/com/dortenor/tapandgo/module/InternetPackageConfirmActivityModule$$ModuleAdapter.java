/*
 * Registers InternetPackageConfirmActivityModule's providers with Dagger's object graph.
 * getBindings adds a manager provider and a Context provider, each holding the same module
 * instance. The manager provider relies on the Linker calling attach before get(): attach looks up
 * the InternetPackageConfirmActivityManagerImpl binding, getDependencies reports it, and get()
 * passes its instance to the module method. The Context provider has no dependencies and returns
 * the Context the module was constructed with.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class InternetPackageConfirmActivityModule$$ModuleAdapter extends ModuleAdapter<InternetPackageConfirmActivityModule> {
  /**
   * This entry lets the graph inject the fields of InternetPackageConfirmActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InternetPackageConfirmActivityModule$$ModuleAdapter() {
    // The trailing arguments set overrides to false and complete and library to true, mirroring
    // the annotation.
    super(InternetPackageConfirmActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, InternetPackageConfirmActivityModule module) {
    // The string key must equal the fully qualified interface name, because injection points
    // request the binding by that key.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager", new ProvideInternetPackageConfirmActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideInternetPackageConfirmActivityManagerProvidesAdapter extends ProvidesBinding<InternetPackageConfirmActivityManager> implements Provider<InternetPackageConfirmActivityManager> {
    private final InternetPackageConfirmActivityModule module;
    private Binding<InternetPackageConfirmActivityManagerImpl> manager;

    public ProvideInternetPackageConfirmActivityManagerProvidesAdapter(InternetPackageConfirmActivityModule module) {
      // This binding is not a singleton, so a new call to the module method happens on each get().
      super("com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager", false, "com.dortenor.tapandgo.module.InternetPackageConfirmActivityModule", "provideInternetPackageConfirmActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This resolves the concrete class so that the interface key is backed by it. get() would
      // fail with manager still null if this step were skipped.
      manager = (Binding<InternetPackageConfirmActivityManagerImpl>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManagerImpl", InternetPackageConfirmActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public InternetPackageConfirmActivityManager get() {
      return module.provideInternetPackageConfirmActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final InternetPackageConfirmActivityModule module;

    public ProvideContextProvidesAdapter(InternetPackageConfirmActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.InternetPackageConfirmActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    /**
     * This returns the module's stored Context on every call.
     */
    @Override public Context get() {
      return module.provideContext();
    }
  }
}
