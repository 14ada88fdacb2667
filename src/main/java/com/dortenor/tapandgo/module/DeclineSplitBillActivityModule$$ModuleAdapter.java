/*
 * Adapts DeclineSplitBillActivityModule for Dagger 1's runtime graph. getBindings registers one
 * provider for Context and one for DeclineSplitBillActivityManager, each keyed by fully qualified
 * type name. The Context provider reads the module's stored Context. The manager provider has to
 * be attached to a Linker first, which supplies the DeclineSplitBillActivityManagerImpl binding.
 * Each get() then builds from that binding and passes the result through
 * provideDeclineSpliBillActivityManager. Nothing is cached at this level.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class DeclineSplitBillActivityModule$$ModuleAdapter extends ModuleAdapter<DeclineSplitBillActivityModule> {
  /**
   * The "members/" key lets the graph inject fields of DeclineSplitBillActivity, the only entry
   * point listed for this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.DeclineSplitBillActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DeclineSplitBillActivityModule$$ModuleAdapter() {
    // Overrides are off, and library = true matches the annotation so providers left unused by the
    // activity do not break validation.
    super(DeclineSplitBillActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, DeclineSplitBillActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager", new ProvideDeclineSpliBillActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final DeclineSplitBillActivityModule module;

    public ProvideContextProvidesAdapter(DeclineSplitBillActivityModule module) {
      // The false argument marks the binding as not singleton-scoped; it still yields the module's
      // single Context field each time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.DeclineSplitBillActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideDeclineSpliBillActivityManagerProvidesAdapter extends ProvidesBinding<DeclineSplitBillActivityManager> implements Provider<DeclineSplitBillActivityManager> {
    private final DeclineSplitBillActivityModule module;
    private Binding<DeclineSplitBillActivityManagerImpl> manager;

    public ProvideDeclineSpliBillActivityManagerProvidesAdapter(DeclineSplitBillActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager", false, "com.dortenor.tapandgo.module.DeclineSplitBillActivityModule", "provideDeclineSpliBillActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The implementation binding is resolved by the linker from outside this module; get() calls
      // manager.get(), so attach must run first or that call hits a null field.
      manager = (Binding<DeclineSplitBillActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManagerImpl", DeclineSplitBillActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding here makes the graph link it before this provider is used.
      getBindings.add(manager);
    }

    @Override public DeclineSplitBillActivityManager get() {
      return module.provideDeclineSpliBillActivityManager(manager.get());
    }
  }
}
