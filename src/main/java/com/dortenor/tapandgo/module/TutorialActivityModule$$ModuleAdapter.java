/*
 * Registers two providers for TutorialActivityModule with a Dagger 1 object graph. One hands out
 * the module's Context, and the other binds the TutorialActivityManager interface to
 * TutorialActivityManagerImpl. getBindings gives both adapters the same module instance, so each
 * get call passes straight through to that module's provide methods. The manager adapter must be
 * attached by the Linker before get is called, because attach is where its Impl binding is looked
 * up. The Context adapter has no dependencies and needs no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TutorialActivityManager;
import com.dortenor.tapandgo.activity.manager.TutorialActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the provider bindings of the
 * {@link TutorialActivityModule} module.
 */
public final class TutorialActivityModule$$ModuleAdapter extends ModuleAdapter<TutorialActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection key, so the graph can fill the injected
   * fields of TutorialActivity from this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TutorialActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TutorialActivityModule$$ModuleAdapter() {
    // In ModuleAdapter's argument order, the flags say the module overrides no other bindings
    // (false), is complete (true) and is a library (true).
    super(TutorialActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, TutorialActivityModule module) {
    // Keys are fully qualified type names; a request for TutorialActivityManager is matched
    // against this exact string.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TutorialActivityManager", new ProvideTutorialActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link TutorialActivityManager} for the
   * {@link TutorialActivityModule#provideTutorialActivityManager(TutorialActivityManagerImpl)} factory method.
   */
  public static final class ProvideTutorialActivityManagerProvidesAdapter extends ProvidesBinding<TutorialActivityManager>
      implements Provider<TutorialActivityManager> {
    private final TutorialActivityModule module;
    /**
     * Null until attach runs.
     */
    private Binding<TutorialActivityManagerImpl> manager;

    public ProvideTutorialActivityManagerProvidesAdapter(TutorialActivityModule module) {
      // The false argument marks the binding as not singleton, so each lookup calls the provide
      // method again instead of caching the result.
      super("com.dortenor.tapandgo.activity.manager.TutorialActivityManager", false, "com.dortenor.tapandgo.module.TutorialActivityModule", "provideTutorialActivityManager");
      this.module = module;
      // Library bindings are not reported by the unused-binding check when nothing requests them.
      setLibrary(true);
    }

    /**
     * Resolves the Impl binding by its key, naming this module as the one that needs it and using
     * this class's loader.
     */
    @Override public void attach(Linker linker) {
      manager = (Binding<TutorialActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TutorialActivityManagerImpl", TutorialActivityModule.class, getClass().getClassLoader());
    }

    /**
     * Listing the Impl binding here lets graph validation see that this manager depends on it.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    /**
     * manager.get() yields the Impl and the module returns it unchanged as the interface; if
     * attach has not run, manager is null and this throws NullPointerException.
     */
    @Override public TutorialActivityManager get() {
      return module.provideTutorialActivityManager(manager.get());
    }
  }

  /**
   * Provides a binding to {@link Context} for the
   * {@link TutorialActivityModule#provideContext()} factory method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TutorialActivityModule module;

    public ProvideContextProvidesAdapter(TutorialActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TutorialActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    /**
     * No attach or getDependencies override is needed, since the Context comes from the module's
     * own field rather than from another binding.
     */
    @Override public Context get() {
      return module.provideContext();
    }
  }
}
