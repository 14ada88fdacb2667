/*
 * Lets a Dagger 1 graph use SplitBillDetailModule's provides methods through two binding objects,
 * one per key. The graph calls getBindings with the module instance. The manager binding links to
 * the SplitBillDetailManagerImpl binding in attach, lists it in getDependencies, and in get()
 * feeds that instance through the module method; the Context binding reads the module directly.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SplitBillDetailModule}.
 */
public final class SplitBillDetailModule$$ModuleAdapter extends ModuleAdapter<SplitBillDetailModule> {
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.SplitBillDetail", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SplitBillDetailModule$$ModuleAdapter() {
    super(SplitBillDetailModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SplitBillDetailModule module) {
    // Each adapter keeps the module instance passed here, so the Context binding returns that
    // instance's context field.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager", new ProvideSplitBillDetailManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides binding for method {@code SplitBillDetailModule.provideSplitBillDetailManager}.
   */
  public static final class ProvideSplitBillDetailManagerProvidesAdapter extends ProvidesBinding<SplitBillDetailManager> implements Provider<SplitBillDetailManager> {
    private final SplitBillDetailModule module;
    private Binding<SplitBillDetailManagerImpl> manager;

    public ProvideSplitBillDetailManagerProvidesAdapter(SplitBillDetailModule module) {
      super("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager", false, "com.dortenor.tapandgo.module.SplitBillDetailModule", "provideSplitBillDetailManager");
      this.module = module;
      // Marks the binding as library so graph validation does not flag it when nothing requests
      // SplitBillDetailManager.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The cast is unchecked, since the linker returns a binding looked up by key string, and
      // that string must name the Impl class for the right binding to be found.
      manager = (Binding<SplitBillDetailManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManagerImpl", SplitBillDetailModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this, graph validation would not see the dependency on the Impl and could not
      // check that it can be met.
      getBindings.add(manager);
    }

    @Override
    public SplitBillDetailManager get() {
      return module.provideSplitBillDetailManager(manager.get());
    }
  }

  /**
   * Provides binding for method {@code SplitBillDetailModule.provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SplitBillDetailModule module;

    public ProvideContextProvidesAdapter(SplitBillDetailModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SplitBillDetailModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // No attach or getDependencies override: the Context comes straight from the module field
      // and needs no other binding.
      return module.provideContext();
    }
  }
}
