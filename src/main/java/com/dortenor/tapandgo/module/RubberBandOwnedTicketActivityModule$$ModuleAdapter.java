/*
 * Wires RubberBandOwnedTicketActivityModule into a Dagger object graph by contributing two keyed
 * bindings: Context and RubberBandOwnedTicketActivityManager. The manager binding first resolves
 * the Impl binding in attach, and get then passes that Impl through the module method, so the
 * interface key is served by the Impl. Both adapters are built with the same module instance, so
 * the Context they return is the one given to that module's constructor.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class RubberBandOwnedTicketActivityModule$$ModuleAdapter extends ModuleAdapter<RubberBandOwnedTicketActivityModule> {
  /**
   * The members/ prefix keys members injection, which lets the graph inject the fields of this
   * activity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandOwnedTicketActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RubberBandOwnedTicketActivityModule$$ModuleAdapter() {
    // No static injections, no overrides and no includes; complete and library are true, so
    // bindings that no one requests do not fail validation.
    super(RubberBandOwnedTicketActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, RubberBandOwnedTicketActivityModule module) {
    // Keys are fully qualified type names and must match the types the injection sites ask for
    // exactly.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager", new ProvidesRubberBandOwnedTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RubberBandOwnedTicketActivityModule module;

    public ProvideContextProvidesAdapter(RubberBandOwnedTicketActivityModule module) {
      // False makes the binding unscoped, so each request calls get again.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RubberBandOwnedTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvidesRubberBandOwnedTicketActivityManagerProvidesAdapter extends ProvidesBinding<RubberBandOwnedTicketActivityManager> implements Provider<RubberBandOwnedTicketActivityManager> {
    private final RubberBandOwnedTicketActivityModule module;
    private Binding<RubberBandOwnedTicketActivityManagerImpl> manager;

    public ProvidesRubberBandOwnedTicketActivityManagerProvidesAdapter(RubberBandOwnedTicketActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager", false, "com.dortenor.tapandgo.module.RubberBandOwnedTicketActivityModule", "providesRubberBandOwnedTicketActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The cast holds because the requested key names the Impl type. attach must run before get,
      // or get throws NullPointerException on the null manager field.
      manager = (Binding<RubberBandOwnedTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManagerImpl", RubberBandOwnedTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding lets graph validation confirm that it can be satisfied.
      getBindings.add(manager);
    }

    @Override
    public RubberBandOwnedTicketActivityManager get() {
      return module.providesRubberBandOwnedTicketActivityManager(manager.get());
    }
  }
}
