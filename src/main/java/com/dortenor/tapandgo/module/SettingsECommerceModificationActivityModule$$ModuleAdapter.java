/*
 * Tells Dagger's object graph which keys SettingsECommerceModificationActivityModule supplies and
 * how to build them for the activity entry point. getBindings registers two provider bindings.
 * During linking, attach requests each dependency from the Linker and getDependencies reports it
 * for validation. get later calls the module method on the one module instance held by each
 * binding.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsECommerceModificationActivityModule}.
 */
public final class SettingsECommerceModificationActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsECommerceModificationActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection entry point: the graph fills the fields
   * of an existing activity rather than constructing one.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsECommerceModificationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsECommerceModificationActivityModule$$ModuleAdapter() {
    // The module overrides nothing and includes nothing; complete means its dependencies must
    // resolve without other modules, and library stops errors for bindings that no entry point
    // uses.
    super(SettingsECommerceModificationActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /* complete */,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SettingsECommerceModificationActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager", new ProvideSettingsECommerceModificationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsECommerceModificationActivityModule#provideSettingsECommerceModificationActivityManager(SettingsECommerceModificationActivityManagerImpl)}.
   */
  public static final class ProvideSettingsECommerceModificationActivityManagerProvidesAdapter extends ProvidesBinding<SettingsECommerceModificationActivityManager> implements Provider<SettingsECommerceModificationActivityManager> {
    private final SettingsECommerceModificationActivityModule module;
    /**
     * Null until attach runs, so get must not be called before the graph is linked.
     */
    private Binding<SettingsECommerceModificationActivityManagerImpl> manager;

    public ProvideSettingsECommerceModificationActivityManagerProvidesAdapter(SettingsECommerceModificationActivityModule module) {
      // The false argument means not a singleton: every get call runs the module method again.
      super("com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager", false, "com.dortenor.tapandgo.module.SettingsECommerceModificationActivityModule", "provideSettingsECommerceModificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // This module contributes no binding for the Impl key, so the Linker must resolve it from
      // elsewhere in the graph or from the class itself.
      manager = (Binding<SettingsECommerceModificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManagerImpl", SettingsECommerceModificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public SettingsECommerceModificationActivityManager get() {
      // Obtains an Impl from its binding and hands it to the module, which returns it unchanged as
      // the interface type.
      return module.provideSettingsECommerceModificationActivityManager(manager.get());
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SettingsECommerceModificationActivityModule#provideContext() }.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SettingsECommerceModificationActivityModule module;

    public ProvideContextProvidesAdapter(SettingsECommerceModificationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsECommerceModificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // This binding has no dependencies, so no attach override is needed; it returns the module's
      // stored Context, or null if the module was built with null.
      return module.provideContext();
    }
  }
}
