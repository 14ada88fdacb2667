/*
 * Wires LiteInfoEntryIdActivityModule into Dagger through two ProvidesBindings, one keyed by
 * Context and one by LiteInfoEntryIdActivityManager, both holding the same module instance.
 * getBindings registers them. attach resolves the LiteInfoEntryIdActivityManagerImpl binding that
 * the manager binding forwards through the module. That attach step must come before get(),
 * because the manager field starts as null.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class LiteInfoEntryIdActivityModule$$ModuleAdapter extends ModuleAdapter<LiteInfoEntryIdActivityModule> {
  /**
   * A members key, so a graph built from this module may inject the fields of
   * LiteInfoEntryIdActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};


  public LiteInfoEntryIdActivityModule$$ModuleAdapter() {
    // The last three booleans are complete = true and library = true, following overrides = false
    // and the empty includes array.
    super(LiteInfoEntryIdActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  true);
  }

  @Override
  public void getBindings(BindingsGroup map, LiteInfoEntryIdActivityModule module) {
    // Lookups use this exact string, so it must track the interface's fully qualified name.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager", new ProvideLiteInfoEntryIdActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteInfoEntryIdActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final LiteInfoEntryIdActivityModule module;

    public ProvideContextProvidesAdapter(LiteInfoEntryIdActivityModule module) {
      // The binding is unscoped, so every get() reaches provideContext.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.LiteInfoEntryIdActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteInfoEntryIdActivityModule#provideLiteInfoEntryIdActivityManager(com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl)}.
   */
  public static final class ProvideLiteInfoEntryIdActivityManagerProvidesAdapter extends ProvidesBinding<LiteInfoEntryIdActivityManager>
      implements Provider<LiteInfoEntryIdActivityManager> {
    private final LiteInfoEntryIdActivityModule module;
    /**
     * Stays null until the linker calls attach.
     */
    private Binding<LiteInfoEntryIdActivityManagerImpl> manager;

    public ProvideLiteInfoEntryIdActivityManagerProvidesAdapter(LiteInfoEntryIdActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager", false, "com.dortenor.tapandgo.module.LiteInfoEntryIdActivityModule", "provideLiteInfoEntryIdActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The requester argument names this module; the class loader is the one that loaded this
      // binding class.
      manager = (Binding<LiteInfoEntryIdActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl", LiteInfoEntryIdActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding manager here makes the graph treat the Impl as required by this binding.
      getBindings.add(manager);
    }

    @Override
    public LiteInfoEntryIdActivityManager get() {
      // Builds or fetches the Impl via its binding first, then returns it through the module
      // method as the interface type.
      return module.provideLiteInfoEntryIdActivityManager(manager.get());
    }
  }
}
