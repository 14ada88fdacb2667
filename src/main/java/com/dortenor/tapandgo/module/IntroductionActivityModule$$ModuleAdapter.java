/*
 * Registers IntroductionActivityModule's two bindings with Dagger's object graph: an android
 * Context and an IntroductionActivityManager. getBindings hands the group one ProvidesBinding per
 * key. The linker then calls attach on the manager binding, which resolves its
 * IntroductionActivityManagerImpl dependency; this must happen before any get. Every get() goes
 * back to the single module instance, which holds the state both bindings share.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.IntroductionActivityManager;
import com.dortenor.tapandgo.activity.manager.IntroductionActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class IntroductionActivityModule$$ModuleAdapter extends ModuleAdapter<IntroductionActivityModule> {
  /**
   * The "members/" prefix marks a members-injection key, so a graph built from this module may
   * inject the fields of IntroductionActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.IntroductionActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};


  public IntroductionActivityModule$$ModuleAdapter() {
    // Dagger reads these flags in order as overrides = false, complete = true and library = true;
    // library lets bindings go unused without the graph reporting an error.
    super(IntroductionActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  true);
  }

  @Override
  public void getBindings(BindingsGroup map, IntroductionActivityModule module) {
    // Keys are plain fully qualified names, so renaming the interface means updating this string
    // too, or lookups for it will find nothing.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.IntroductionActivityManager", new ProvidesIntroductionActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.IntroductionActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final IntroductionActivityModule module;

    public ProvideContextProvidesAdapter(IntroductionActivityModule module) {
      // The false marks the binding as unscoped, so each get() calls provideContext again rather
      // than caching; the module returns the same stored object anyway.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.IntroductionActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.IntroductionActivityModule#providesIntroductionActivityManager(com.dortenor.tapandgo.activity.manager.IntroductionActivityManagerImpl)}.
   */
  public static final class ProvidesIntroductionActivityManagerProvidesAdapter extends ProvidesBinding<IntroductionActivityManager>
      implements Provider<IntroductionActivityManager> {
    private final IntroductionActivityModule module;
    private Binding<IntroductionActivityManagerImpl> manager;

    public ProvidesIntroductionActivityManagerProvidesAdapter(IntroductionActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.IntroductionActivityManager", false, "com.dortenor.tapandgo.module.IntroductionActivityModule", "providesIntroductionActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for the Impl binding and names this module as the requester. Until attach
      // runs, manager is null and get would throw NullPointerException.
      manager = (Binding<IntroductionActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.IntroductionActivityManagerImpl", IntroductionActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting manager as a dependency lets the graph validate and link the Impl binding along
      // with this one.
      getBindings.add(manager);
    }

    @Override
    public IntroductionActivityManager get() {
      return module.providesIntroductionActivityManager(manager.get());
    }
  }
}
