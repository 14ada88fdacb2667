/*
 * Makes the provider methods of TopUpApplyActivityModule available to a Dagger 1 graph as two
 * bindings. getBindings registers them under their type-name keys. The manager binding is then
 * linked, during which attach requests the TopUpApplyActivityManagerImpl binding it depends on.
 * From then on, get() pulls that Impl and passes it through the module method. The Context binding
 * just reads the module's stored value.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code TopUpApplyActivityModule}.
 */
public final class TopUpApplyActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpApplyActivityModule> {
  /**
   * A members-injection key for TopUpApplyActivity, matching the injects entry of the module
   * annotation.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpApplyActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpApplyActivityModule$$ModuleAdapter() {
    // Passes overrides = false, no includes, complete = true (all dependencies must be bound
    // somewhere in the graph) and library = true (unused bindings allowed).
    super(TopUpApplyActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TopUpApplyActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager", new ProvidesTopUpApplyActivityManagerProvidesAdapter(module));
    // This Context key is also contributed by the sibling top-up modules; combining two of them in
    // one graph without overrides causes a duplicate-binding error.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides {@link TopUpApplyActivityManager com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager}
   * using {@link TopUpApplyActivityModule#providesTopUpApplyActivityManager}
   */
  public static final class ProvidesTopUpApplyActivityManagerProvidesAdapter extends ProvidesBinding<TopUpApplyActivityManager> implements Provider<TopUpApplyActivityManager> {
    /**
     * Null until attach runs; get() relies on linking having happened first.
     */
    private Binding<TopUpApplyActivityManagerImpl> manager;

    private final TopUpApplyActivityModule module;

    public ProvidesTopUpApplyActivityManagerProvidesAdapter(TopUpApplyActivityModule module) {
      // false means not a singleton: nothing is cached, and each get() invokes the provider method
      // anew.
      super("com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager", false, "com.dortenor.tapandgo.module.TopUpApplyActivityModule", "providesTopUpApplyActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the Impl binding with this module recorded as the requirer, using this adapter's
      // class loader.
      manager = (Binding<TopUpApplyActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManagerImpl", TopUpApplyActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding here lets the graph check at validation time that it can be
      // satisfied.
      getBindings.add(manager);
    }

    @Override
    public TopUpApplyActivityManager get() {
      // The Impl comes from its own binding; the module method only narrows its type to the
      // interface.
      return module.providesTopUpApplyActivityManager(manager.get());
    }
  }

  /**
   * Provides {@link Context android.content.Context}
   * using {@link TopUpApplyActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpApplyActivityModule module;

    public ProvideContextProvidesAdapter(TopUpApplyActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpApplyActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Has no dependencies, so there is nothing to attach; the same stored Context is returned on
      // every call.
      return module.provideContext();
    }
  }
}
