/*
 * Adapts WineAndDineTicketDetailActivityModule to a Dagger 1 object graph, registering
 * string-keyed bindings for WineAndDineTicketDetailActivityManager and android.content.Context.
 * getBindings wraps the module in one adapter per key. The manager adapter obtains the
 * WineAndDineTicketDetailActivityManagerImpl binding in attach and lists it in getDependencies. In
 * get(), it asks that binding for an instance, which the module's provider returns as the
 * interface. The Context adapter just calls provideContext.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for WineAndDineTicketDetailActivityModule.
 */

public final class WineAndDineTicketDetailActivityModule$$ModuleAdapter extends ModuleAdapter<WineAndDineTicketDetailActivityModule> {
  /**
   * Field injection target: "members/" keys name types whose fields are injected, here
   * WineAndDineTicketDetailActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public WineAndDineTicketDetailActivityModule$$ModuleAdapter() {
    // Arguments map to module class, injects, static injections, overrides (false), includes,
    // complete (true) and library (true).
    super(WineAndDineTicketDetailActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, WineAndDineTicketDetailActivityModule module) {
    // Each call to getBindings builds new adapters that hold the module passed in, not one cached
    // by this class.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager", new ProvidesWineAndDineTicketDetailActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<WineAndDineTicketDetailActivityManager>} from {@link WineAndDineTicketDetailActivityModule#providesWineAndDineTicketDetailActivityManager(WineAndDineTicketDetailActivityManagerImpl)}
   */
  public static final class ProvidesWineAndDineTicketDetailActivityManagerProvidesAdapter extends ProvidesBinding<WineAndDineTicketDetailActivityManager> implements Provider<WineAndDineTicketDetailActivityManager> {
    private final WineAndDineTicketDetailActivityModule module;
    private Binding<WineAndDineTicketDetailActivityManagerImpl> manager;

    public ProvidesWineAndDineTicketDetailActivityManagerProvidesAdapter(WineAndDineTicketDetailActivityModule module) {
      // False marks the binding as unscoped, so any reuse of instances comes from the Impl's
      // binding rather than from this adapter.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager", false, "com.dortenor.tapandgo.module.WineAndDineTicketDetailActivityModule", "providesWineAndDineTicketDetailActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Must run before get(): this is the only place manager is assigned, and getDependencies
      // also reads it.
      manager = (Binding<WineAndDineTicketDetailActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManagerImpl", WineAndDineTicketDetailActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the Impl binding so the graph can check it is satisfiable before the activity is
      // injected.
      getBindings.add(manager);
    }

    @Override
    public WineAndDineTicketDetailActivityManager get() {
      // Each call yields whatever instance the Impl binding returns at that moment, passed through
      // the module unchanged.
      return module.providesWineAndDineTicketDetailActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} from {@link WineAndDineTicketDetailActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final WineAndDineTicketDetailActivityModule module;

    public ProvideContextProvidesAdapter(WineAndDineTicketDetailActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.WineAndDineTicketDetailActivityModule", "provideContext");
      this.module = module;
      // Library mode keeps the Context binding from being flagged when the activity injects no
      // Context.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
