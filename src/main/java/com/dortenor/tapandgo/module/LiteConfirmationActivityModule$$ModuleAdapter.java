/*
 * Adapts LiteConfirmationActivityModule for Dagger's runtime graph by contributing two keyed
 * bindings: a Context and a LiteConfirmationActivityManager. The Context binding reads straight
 * from the module. The manager binding needs the linker to call attach first, which fetches the
 * LiteConfirmationActivityManagerImpl binding; each get() then builds or fetches the Impl and
 * passes it through the module's provide method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class LiteConfirmationActivityModule$$ModuleAdapter extends ModuleAdapter<LiteConfirmationActivityModule> {
  /**
   * This members key lets the graph inject the fields of LiteConfirmationActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.LiteConfirmationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};


  public LiteConfirmationActivityModule$$ModuleAdapter() {
    // Flags in order: overrides = false, complete = true, library = true.
    super(LiteConfirmationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  true);
  }

  @Override
  public void getBindings(BindingsGroup map, LiteConfirmationActivityModule module) {
    // The binding key is the interface's exact fully qualified name, and consumers request the
    // type by that same string.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManager", new ProvideLiteConfirmationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteConfirmationActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final LiteConfirmationActivityModule module;

    public ProvideContextProvidesAdapter(LiteConfirmationActivityModule module) {
      // Passing false leaves the binding unscoped, so each request calls provideContext again.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.LiteConfirmationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteConfirmationActivityModule#provideLiteConfirmationActivityManager(com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManagerImpl)}.
   */
  public static final class ProvideLiteConfirmationActivityManagerProvidesAdapter extends ProvidesBinding<LiteConfirmationActivityManager>
      implements Provider<LiteConfirmationActivityManager> {
    private final LiteConfirmationActivityModule module;
    /**
     * Set during attach; if it is still null, get and getDependencies cannot work.
     */
    private Binding<LiteConfirmationActivityManagerImpl> manager;

    public ProvideLiteConfirmationActivityManagerProvidesAdapter(LiteConfirmationActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManager", false, "com.dortenor.tapandgo.module.LiteConfirmationActivityModule", "provideLiteConfirmationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the Impl binding through the linker, with this module recorded as the requester.
      manager = (Binding<LiteConfirmationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManagerImpl", LiteConfirmationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the graph link and verify the Impl binding together with
      // this one.
      getBindings.add(manager);
    }

    @Override
    public LiteConfirmationActivityManager get() {
      // The Impl comes from manager.get() and is returned through the module unchanged, typed as
      // the interface.
      return module.provideLiteConfirmationActivityManager(manager.get());
    }
  }
}
