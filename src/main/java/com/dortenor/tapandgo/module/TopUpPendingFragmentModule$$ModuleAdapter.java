/*
 * Describes TopUpPendingFragmentModule to the Dagger 1 runtime so the graph can use it without
 * reflection. The constructor registers TopUpPendingFragment as the only member-injection target
 * and sets the module flags. getBindings contributes a TopUpPendingFragmentManager binding, which
 * resolves the TopUpPendingFragmentManagerImpl binding during attach and routes it through the
 * module method on get. It also contributes a Context binding that just reads the module's stored
 * context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TopUpPendingFragmentModule}.
 */
public final class TopUpPendingFragmentModule$$ModuleAdapter extends ModuleAdapter<TopUpPendingFragmentModule> {
  /**
   * A "members/" key requests field injection into TopUpPendingFragment rather than a way to
   * provide the fragment itself.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.TopUpPendingFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpPendingFragmentModule$$ModuleAdapter() {
    // Empty static-injection and include arrays mean this module stands alone; library=true
    // tolerates bindings the fragment never asks for.
    super(TopUpPendingFragmentModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES /*includes*/,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TopUpPendingFragmentModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManager", new ProvidesTopUpPendingFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<TopUpPendingFragmentManager>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopUpPendingFragmentModule#providesTopUpPendingFragmentManager(TopUpPendingFragmentManagerImpl)}.
   */
  public static final class ProvidesTopUpPendingFragmentManagerProvidesAdapter extends ProvidesBinding<TopUpPendingFragmentManager>
      implements Provider<TopUpPendingFragmentManager> {
    private final TopUpPendingFragmentModule module;
    /**
     * Assigned only in attach; calling get before linking would dereference null.
     */
    private Binding<TopUpPendingFragmentManagerImpl> manager;

    public ProvidesTopUpPendingFragmentManagerProvidesAdapter(TopUpPendingFragmentModule module) {
      // Not singleton, so each get calls providesTopUpPendingFragmentManager afresh; the module
      // and method names identify the binding.
      super("com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManager", false, "com.dortenor.tapandgo.module.TopUpPendingFragmentModule", "providesTopUpPendingFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The key is the Impl class itself, which this module never provides, so it must resolve
      // elsewhere in the graph.
      manager = (Binding<TopUpPendingFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManagerImpl", TopUpPendingFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Reporting the Impl binding lets the graph check and order it before this binding is used.
      get.add(manager);
    }

    @Override public TopUpPendingFragmentManager get() {
      return module.providesTopUpPendingFragmentManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopUpPendingFragmentModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TopUpPendingFragmentModule module;

    public ProvideContextProvidesAdapter(TopUpPendingFragmentModule module) {
      // No dependencies exist, so this binding is usable without any linking step.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpPendingFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
