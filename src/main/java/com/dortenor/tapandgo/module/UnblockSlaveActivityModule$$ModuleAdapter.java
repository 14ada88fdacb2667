/*
 * Feeds UnblockSlaveActivityModule's two provide methods into a Dagger 1 graph. getBindings
 * creates one adapter for the Context and one for UnblockSlaveActivityManager, both wrapping the
 * same module instance. The manager adapter depends on UnblockSlaveActivityManagerImpl, which it
 * fetches from the Linker in attach. That means attach must run before get. Each get call
 * re-invokes the module method, because neither binding is marked singleton.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the provider bindings of the
 * {@link UnblockSlaveActivityModule} module.
 */
public final class UnblockSlaveActivityModule$$ModuleAdapter extends ModuleAdapter<UnblockSlaveActivityModule> {
  /**
   * A members-injection key ("members/" plus the class name) for UnblockSlaveActivity, the type
   * this module is declared to inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.UnblockSlaveActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UnblockSlaveActivityModule$$ModuleAdapter() {
    // The three trailing flags mean: does not override other bindings, complete, and library.
    super(UnblockSlaveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, UnblockSlaveActivityModule module) {
    // Contributes under the interface's fully qualified name, so injection points typed as
    // UnblockSlaveActivityManager resolve here.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager", new ProvideUnblockSlaveActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link UnblockSlaveActivityManager} for the
   * {@link UnblockSlaveActivityModule#provideUnblockSlaveActivityManager(UnblockSlaveActivityManagerImpl)} factory method.
   */
  public static final class ProvideUnblockSlaveActivityManagerProvidesAdapter extends ProvidesBinding<UnblockSlaveActivityManager>
      implements Provider<UnblockSlaveActivityManager> {
    private final UnblockSlaveActivityModule module;
    /**
     * Set by attach; the Impl binding this provider delegates to.
     */
    private Binding<UnblockSlaveActivityManagerImpl> manager;

    public ProvideUnblockSlaveActivityManagerProvidesAdapter(UnblockSlaveActivityModule module) {
      // The false argument means not singleton, so a fresh call to
      // provideUnblockSlaveActivityManager happens per lookup.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager", false, "com.dortenor.tapandgo.module.UnblockSlaveActivityModule", "provideUnblockSlaveActivityManager");
      this.module = module;
      // Marks the binding as library so it is not flagged if no injection point asks for it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the Impl by its type key, with this module recorded as the requester and this
      // class's loader used for resolution.
      manager = (Binding<UnblockSlaveActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManagerImpl", UnblockSlaveActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the Impl binding as a dependency so the graph can link and check it.
      getBindings.add(manager);
    }

    @Override public UnblockSlaveActivityManager get() {
      // The Impl instance from the linked binding is passed through the module method, which
      // returns it unchanged; calling this before attach leaves manager null and throws
      // NullPointerException.
      return module.provideUnblockSlaveActivityManager(manager.get());
    }
  }

  /**
   * Provides a binding to {@link Context} for the
   * {@link UnblockSlaveActivityModule#provideContext()} factory method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final UnblockSlaveActivityModule module;

    public ProvideContextProvidesAdapter(UnblockSlaveActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UnblockSlaveActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Needs no linking, since the value is the Context stored in the module.
      return module.provideContext();
    }
  }
}
