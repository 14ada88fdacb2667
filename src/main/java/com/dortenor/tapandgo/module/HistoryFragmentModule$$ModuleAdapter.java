/*
 * Connects HistoryFragmentModule to Dagger's object graph. getBindings registers two providers
 * that share the given module instance. The HistoryFragmentManager provider looks up the
 * HistoryFragmentManagerImpl binding during attach and passes that instance to the module method
 * on each get(). The Context provider has no dependencies and simply returns the module's stored
 * Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager;
import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class HistoryFragmentModule$$ModuleAdapter extends ModuleAdapter<HistoryFragmentModule> {
  /**
   * This entry lets the graph inject the fields of HistoryFragment.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.HistoryFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HistoryFragmentModule$$ModuleAdapter() {
    // The trailing arguments declare the module as non-overriding, complete and library.
    super(HistoryFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, HistoryFragmentModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager", new ProvidesHistoryFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidesHistoryFragmentManagerProvidesAdapter extends ProvidesBinding<HistoryFragmentManager> implements Provider<HistoryFragmentManager> {
    private final HistoryFragmentModule module;
    private Binding<HistoryFragmentManagerImpl> manager;

    public ProvidesHistoryFragmentManagerProvidesAdapter(HistoryFragmentModule module) {
      // Because this binding is not a singleton, the module method runs on every request.
      super("com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager", false, "com.dortenor.tapandgo.module.HistoryFragmentModule", "providesHistoryFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This must run before get(), because until then manager is null.
      manager = (Binding<HistoryFragmentManagerImpl>)linker.requestBinding("com.dortenor.tapandgo.fragment.manager.HistoryFragmentManagerImpl", HistoryFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposing the dependency lets the graph check that an Impl binding exists.
      getBindings.add(manager);
    }

    @Override public HistoryFragmentManager get() {
      return module.providesHistoryFragmentManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final HistoryFragmentModule module;

    public ProvideContextProvidesAdapter(HistoryFragmentModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.HistoryFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
