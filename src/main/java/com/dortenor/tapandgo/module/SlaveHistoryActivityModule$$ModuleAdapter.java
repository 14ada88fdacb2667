/*
 * Exposes SlaveHistoryActivityModule's provider methods to Dagger 1's object graph as two
 * bindings, keyed by the SlaveHistoryActivityManager interface name and by Context. The manager
 * binding is attached first to fetch the SlaveHistoryActivityManagerImpl binding, reports it
 * through getDependencies, and in get routes the implementation through
 * providesHistoryFragmentManager. The Context binding returns the module's stored Context, so both
 * read their state from the module instance given to getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SlaveHistoryActivityModule}.
 *
 * Contributing types:
 *    com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManagerImpl
 */
public final class SlaveHistoryActivityModule$$ModuleAdapter extends ModuleAdapter<SlaveHistoryActivityModule> {
  /**
   * The "members/" key permits injecting the fields of SlaveHistoryActivity from this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveHistoryActivity", };
  /**
   * This array and INCLUDES are empty: no static injection and no included modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SlaveHistoryActivityModule$$ModuleAdapter() {
    // The final flags are overrides false, complete true and library true.
    super(SlaveHistoryActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      SlaveHistoryActivityModule module) {
    // The key is the manager interface, although the adapter and module method are named
    // providesHistoryFragmentManager.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager", new ProvidesHistoryFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SlaveHistoryActivityManager>} which was declared on {@link SlaveHistoryActivityModule}.
   */
  public static final class ProvidesHistoryFragmentManagerProvidesAdapter extends ProvidesBinding<SlaveHistoryActivityManager>
      implements Provider<SlaveHistoryActivityManager> {
    private final SlaveHistoryActivityModule module;
    /**
     * Assigned in attach; get reads it, so attach must come first.
     */
    private Binding<SlaveHistoryActivityManagerImpl> manager;

    public ProvidesHistoryFragmentManagerProvidesAdapter(SlaveHistoryActivityModule module) {
      // The false argument means not a singleton: each get calls providesHistoryFragmentManager
      // again.
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager", false, "com.dortenor.tapandgo.module.SlaveHistoryActivityModule", "providesHistoryFragmentManager");
      this.module = module;
      // As a library binding, it may go unused without an error from the graph.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Fetches the implementation binding by class name, with this module recorded as the
      // requester.
      manager = (Binding<SlaveHistoryActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManagerImpl", SlaveHistoryActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the implementation as the only dependency to be linked.
      getBindings.add(manager);
    }

    @Override
    public SlaveHistoryActivityManager get() {
      // The implementation obtained from the linked binding is returned through the module as the
      // interface.
      return module.providesHistoryFragmentManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was declared on {@link SlaveHistoryActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SlaveHistoryActivityModule module;

    public ProvideContextProvidesAdapter(SlaveHistoryActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SlaveHistoryActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Every call returns the same Context held by the module.
      return module.provideContext();
    }
  }
}
