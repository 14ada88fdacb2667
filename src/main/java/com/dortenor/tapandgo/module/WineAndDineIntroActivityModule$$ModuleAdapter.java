/*
 * Links WineAndDineIntroActivityModule into a Dagger 1 graph under two keys,
 * WineAndDineIntroActivityManager and android.content.Context. Control runs through getBindings,
 * which registers both adapters, then attach on the manager adapter, which obtains the
 * WineAndDineIntroActivityManagerImpl binding from the Linker. Next, getDependencies reports that
 * binding for validation. Finally, get() builds the Impl through that binding and returns it via
 * the module. Each adapter keeps a reference to the same module object.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for WineAndDineIntroActivityModule.
 */

public final class WineAndDineIntroActivityModule$$ModuleAdapter extends ModuleAdapter<WineAndDineIntroActivityModule> {
  /**
   * A key prefixed "members/" targets field injection into WineAndDineIntroActivity instances.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineIntroActivity" };
  /**
   * This module injects no static fields and pulls in no other modules, hence the empty arrays
   * here and below.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public WineAndDineIntroActivityModule$$ModuleAdapter() {
    super(WineAndDineIntroActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, WineAndDineIntroActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager", new ProvidesWineAndDineIntroActivityManagerProvidesAdapter(module));
    // Binds Context for this graph to the value the module was constructed with.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<WineAndDineIntroActivityManager>} from {@link WineAndDineIntroActivityModule#providesWineAndDineIntroActivityManager(WineAndDineIntroActivityManagerImpl)}
   */
  public static final class ProvidesWineAndDineIntroActivityManagerProvidesAdapter extends ProvidesBinding<WineAndDineIntroActivityManager> implements Provider<WineAndDineIntroActivityManager> {
    private final WineAndDineIntroActivityModule module;
    private Binding<WineAndDineIntroActivityManagerImpl> manager;

    public ProvidesWineAndDineIntroActivityManagerProvidesAdapter(WineAndDineIntroActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager", false, "com.dortenor.tapandgo.module.WineAndDineIntroActivityModule", "providesWineAndDineIntroActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Unchecked cast: requestBinding returns Binding<?>, and it is the key string naming the
      // Impl type that makes the cast hold.
      manager = (Binding<WineAndDineIntroActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManagerImpl", WineAndDineIntroActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the provision set is filled; this binding injects no members, so
      // injectMembersBindings stays untouched.
      getBindings.add(manager);
    }

    @Override
    public WineAndDineIntroActivityManager get() {
      // No result is cached here, matching the non-singleton flag given to the constructor.
      return module.providesWineAndDineIntroActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} from {@link WineAndDineIntroActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final WineAndDineIntroActivityModule module;

    public ProvideContextProvidesAdapter(WineAndDineIntroActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.WineAndDineIntroActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
