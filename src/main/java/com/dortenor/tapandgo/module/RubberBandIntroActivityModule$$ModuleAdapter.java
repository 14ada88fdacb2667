/*
 * Registers RubberBandIntroActivityModule's bindings with a Dagger 1 object graph so
 * RubberBandIntroActivity's fields can be injected. The two providers made in getBindings hold the
 * same module reference. The Context provider forwards to provideContext. Once the linker's attach
 * call has given the manager provider the RubberBandIntroActivityManagerImpl binding, that
 * provider passes each instance the binding yields to providesRubberBandIntroActivityManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl;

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
public final class RubberBandIntroActivityModule$$ModuleAdapter extends ModuleAdapter<RubberBandIntroActivityModule> {
  /**
   * The members/ prefix means the graph injects this activity's members and does not instantiate
   * it.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RubberBandIntroActivityModule$$ModuleAdapter() {
    // Declared complete and library, without overrides or includes: all dependencies must be bound
    // within the graph, and unused bindings do not count as errors.
    super(RubberBandIntroActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, RubberBandIntroActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager", new ProvidesRubberBandIntroActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * @see RubberBandIntroActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RubberBandIntroActivityModule module;

    public ProvideContextProvidesAdapter(RubberBandIntroActivityModule module) {
      // Not a singleton, so provideContext is invoked on every request and returns the one Context
      // stored in the module.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RubberBandIntroActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see RubberBandIntroActivityModule#providesRubberBandIntroActivityManager(com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl)
   */
  public static final class ProvidesRubberBandIntroActivityManagerProvidesAdapter extends ProvidesBinding<RubberBandIntroActivityManager> implements Provider<RubberBandIntroActivityManager> {
    private final RubberBandIntroActivityModule module;
    /**
     * Assigned in attach and null until then, so get() must not run before linking or it throws
     * NullPointerException.
     */
    private Binding<RubberBandIntroActivityManagerImpl> manager;

    public ProvidesRubberBandIntroActivityManagerProvidesAdapter(RubberBandIntroActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager", false, "com.dortenor.tapandgo.module.RubberBandIntroActivityModule", "providesRubberBandIntroActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Fetches the implementation binding from the linker, naming the module as the requester.
      manager = (Binding<RubberBandIntroActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl", RubberBandIntroActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the Impl binding to the provision dependencies so the graph can verify it.
      getBindings.add(manager);
    }

    @Override public RubberBandIntroActivityManager get() {
      // Fetches an Impl from its binding and returns it through the module, typed as the
      // interface.
      return module.providesRubberBandIntroActivityManager(manager.get());
    }
  }
}
