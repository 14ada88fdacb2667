/*
 * Connects RubberBandBuyTicketActivityModule to a Dagger 1 object graph so
 * RubberBandBuyTicketActivity can be members-injected. getBindings contributes two providers built
 * around the same module instance. One returns the module's Context directly. The other returns a
 * RubberBandBuyTicketActivityManager, but only after the linker has called attach to supply the
 * binding for RubberBandBuyTicketActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and factory for {@link Binding} instances.
 */
public final class RubberBandBuyTicketActivityModule$$ModuleAdapter extends ModuleAdapter<RubberBandBuyTicketActivityModule> {
  /**
   * The key names the activity in the offerlegacy.rubberband package with the members/ prefix, so
   * its fields are injected and the activity is not built by the graph.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandBuyTicketActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RubberBandBuyTicketActivityModule$$ModuleAdapter() {
    // Overrides is false and there are no includes; complete is true, so every dependency must be
    // bound in the graph, and library is true, so unused bindings are not flagged.
    super(RubberBandBuyTicketActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, RubberBandBuyTicketActivityModule module) {
    // The manager key is the interface's full name, which is what injection points of that
    // interface type look up.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager", new ProvidesRubberBandBuyTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * @see RubberBandBuyTicketActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RubberBandBuyTicketActivityModule module;

    public ProvideContextProvidesAdapter(RubberBandBuyTicketActivityModule module) {
      // The false argument leaves the binding unscoped, so each request reaches provideContext and
      // gets the same held Context.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RubberBandBuyTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see RubberBandBuyTicketActivityModule#providesRubberBandBuyTicketActivityManager(com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl)
   */
  public static final class ProvidesRubberBandBuyTicketActivityManagerProvidesAdapter extends ProvidesBinding<RubberBandBuyTicketActivityManager> implements Provider<RubberBandBuyTicketActivityManager> {
    private final RubberBandBuyTicketActivityModule module;
    /**
     * Remains null until attach; calling get() first would throw NullPointerException.
     */
    private Binding<RubberBandBuyTicketActivityManagerImpl> manager;

    public ProvidesRubberBandBuyTicketActivityManagerProvidesAdapter(RubberBandBuyTicketActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager", false, "com.dortenor.tapandgo.module.RubberBandBuyTicketActivityModule", "providesRubberBandBuyTicketActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Obtains the Impl binding by its full class name, recording the module as requester and
      // using this class's loader.
      manager = (Binding<RubberBandBuyTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl", RubberBandBuyTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the Impl binding as this provider's only dependency for graph validation.
      getBindings.add(manager);
    }

    @Override public RubberBandBuyTicketActivityManager get() {
      return module.providesRubberBandBuyTicketActivityManager(manager.get());
    }
  }
}
