/*
 * Registers the two bindings of TopUpControllerActivityModule with a Dagger 1 object graph, one
 * for the manager interface and one for Context. getBindings contributes an adapter for each key.
 * During linking, attach resolves the Impl binding that the manager adapter depends on. After
 * that, get() returns results from the module's provide methods.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides adapters.
 */
public final class TopUpControllerActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpControllerActivityModule> {
  private static final Class<?>[] INCLUDES = new Class<?>[] {};
  /**
   * The "members/" key lets the graph inject fields of that activity, the single injectable type
   * this module names.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.dortenor.tapandgo.activity.TopUpControllerActivity"
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public TopUpControllerActivityModule$$ModuleAdapter() {
    // The booleans mark the module as not overriding, complete, and a library, so unconsumed
    // bindings raise no error.
    super(TopUpControllerActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, TopUpControllerActivityModule module) {
    // Requests for this exact interface name resolve to the adapter created here around the
    // module.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager", new ProvidesTopUpControllerActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides Binding Adapter for {@link com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager}.
   *
   * <p>TopUpControllerActivityModule#providesTopUpControllerActivityManager(TopUpControllerActivityManagerImpl)
   */
  public static final class ProvidesTopUpControllerActivityManagerProvidesAdapter extends ProvidesBinding<TopUpControllerActivityManager> implements Provider<TopUpControllerActivityManager> {
    private final TopUpControllerActivityModule module;
    /**
     * Null before attach; get() reads it without a check, so linking has to finish first.
     */
    private Binding<TopUpControllerActivityManagerImpl> manager;

    public ProvidesTopUpControllerActivityManagerProvidesAdapter(TopUpControllerActivityModule module) {
      // Unscoped, because of the false flag: each get() runs the module method again.
      super("com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager", false, "com.dortenor.tapandgo.module.TopUpControllerActivityModule", "providesTopUpControllerActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the Impl binding by class name, with the module class passed as its requester.
      manager = (Binding<TopUpControllerActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManagerImpl", TopUpControllerActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding makes the graph link and validate it too; there are no members
      // bindings to add.
      getBindings.add(manager);
    }

    @Override public TopUpControllerActivityManager get() {
      // Pulls an Impl from the linked binding and returns it through the module as the interface.
      return module.providesTopUpControllerActivityManager(manager.get());
    }
  }

  /**
   * Provides Binding Adapter for {@link android.content.Context android.content.Context}.
   *
   * <p>TopUpControllerActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpControllerActivityModule module;

    public ProvideContextProvidesAdapter(TopUpControllerActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpControllerActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored Context unchanged.
      return module.provideContext();
    }
  }
}
