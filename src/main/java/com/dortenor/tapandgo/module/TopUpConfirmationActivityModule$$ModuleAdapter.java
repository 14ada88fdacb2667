/*
 * Registers the two bindings of TopUpConfirmationActivityModule with a Dagger 1 object graph, one
 * keyed by the manager interface and one by Context. getBindings gives the group one adapter per
 * key. The linker calls attach on the manager adapter to resolve the Impl. Only after that does
 * get() forward to the module's provides method, which here is named
 * providesTopUpConfirmationActivityManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManagerImpl;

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
public final class TopUpConfirmationActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpConfirmationActivityModule> {
  private static final Class<?>[] INCLUDES = new Class<?>[] {};
  /**
   * The "members/" prefix marks a members-injection key, so the graph can fill fields of that
   * activity, the only injectable type listed.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.dortenor.tapandgo.activity.TopUpConfirmationActivity"
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public TopUpConfirmationActivityModule$$ModuleAdapter() {
    // The booleans say the module overrides nothing, is complete, and is a library, so unused
    // bindings are tolerated.
    super(TopUpConfirmationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, TopUpConfirmationActivityModule module) {
    // Maps the interface name to an adapter holding this module instance; the key must match the
    // requested type name exactly.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager", new ProvidesTopUpConfirmationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides Binding Adapter for {@link com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager}.
   *
   * <p>TopUpConfirmationActivityModule#providesTopUpConfirmationActivityManager(TopUpConfirmationActivityManagerImpl)
   */
  public static final class ProvidesTopUpConfirmationActivityManagerProvidesAdapter extends ProvidesBinding<TopUpConfirmationActivityManager> implements Provider<TopUpConfirmationActivityManager> {
    private final TopUpConfirmationActivityModule module;
    /**
     * Assigned only in attach and read in get(), so get() must not run before linking.
     */
    private Binding<TopUpConfirmationActivityManagerImpl> manager;

    public ProvidesTopUpConfirmationActivityManagerProvidesAdapter(TopUpConfirmationActivityModule module) {
      // The method name passed here, with its "provides" spelling, must match the module method
      // that get() calls.
      super("com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager", false, "com.dortenor.tapandgo.module.TopUpConfirmationActivityModule", "providesTopUpConfirmationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the concrete Impl binding by class name and names the module class as the one
      // asking for it.
      manager = (Binding<TopUpConfirmationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManagerImpl", TopUpConfirmationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the Impl binding to the ones the graph links and validates; the members set stays
      // empty because this adapter has no fields to inject.
      getBindings.add(manager);
    }

    @Override public TopUpConfirmationActivityManager get() {
      // Gets an Impl from the resolved binding and hands it to the module, which returns it as the
      // interface.
      return module.providesTopUpConfirmationActivityManager(manager.get());
    }
  }

  /**
   * Provides Binding Adapter for {@link android.content.Context android.content.Context}.
   *
   * <p>TopUpConfirmationActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpConfirmationActivityModule module;

    public ProvideContextProvidesAdapter(TopUpConfirmationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpConfirmationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored Context unchanged.
      return module.provideContext();
    }
  }
}
