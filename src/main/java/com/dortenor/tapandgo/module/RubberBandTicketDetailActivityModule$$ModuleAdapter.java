/*
 * Contributes the bindings of RubberBandTicketDetailActivityModule to a Dagger graph: a Context
 * taken from the module, and a RubberBandTicketDetailActivityManager backed by
 * RubberBandTicketDetailActivityManagerImpl. The linker must call attach on the manager adapter
 * before get, because attach fills in the Impl binding that get reads. Each adapter keeps the
 * module it was built with, so both values come from that one instance.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class RubberBandTicketDetailActivityModule$$ModuleAdapter extends ModuleAdapter<RubberBandTicketDetailActivityModule> {
  /**
   * Only this detail activity can be members-injected through this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandTicketDetailActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RubberBandTicketDetailActivityModule$$ModuleAdapter() {
    // The final two true flags mark the module complete and a library, so a binding that nobody
    // requests does not fail validation.
    super(RubberBandTicketDetailActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, RubberBandTicketDetailActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManager", new ProvidesRubberBandTicketDetailActivityManagerProvidesAdapter(module));
    // Both keys are full type names; a mismatch with an injection site leaves that dependency
    // unresolved.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RubberBandTicketDetailActivityModule module;

    public ProvideContextProvidesAdapter(RubberBandTicketDetailActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RubberBandTicketDetailActivityModule", "provideContext");
      this.module = module;
      // Library status exempts this Context binding from unused-binding checks.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvidesRubberBandTicketDetailActivityManagerProvidesAdapter extends ProvidesBinding<RubberBandTicketDetailActivityManager> implements Provider<RubberBandTicketDetailActivityManager> {
    private final RubberBandTicketDetailActivityModule module;
    private Binding<RubberBandTicketDetailActivityManagerImpl> manager;

    public ProvidesRubberBandTicketDetailActivityManagerProvidesAdapter(RubberBandTicketDetailActivityModule module) {
      // The false flag leaves the binding unscoped, so get runs for every request.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManager", false, "com.dortenor.tapandgo.module.RubberBandTicketDetailActivityModule", "providesRubberBandTicketDetailActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the Impl by its own key; the cast is sound because that key names the Impl type.
      manager = (Binding<RubberBandTicketDetailActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManagerImpl", RubberBandTicketDetailActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl as a dependency makes validation fail early if no binding for it can be
      // linked.
      getBindings.add(manager);
    }

    @Override
    public RubberBandTicketDetailActivityManager get() {
      // Reads the Impl from the binding set in attach and hands it to the module, which returns it
      // as the interface.
      return module.providesRubberBandTicketDetailActivityManager(manager.get());
    }
  }
}
