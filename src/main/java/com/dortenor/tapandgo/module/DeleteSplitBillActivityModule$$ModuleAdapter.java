/*
 * Adapts DeleteSplitBillActivityModule for Dagger 1's runtime graph. getBindings registers a
 * Context provider and a DeleteSplitBillActivityManager provider, each keyed by fully qualified
 * type name. Both providers keep the module and delegate get() to its provide methods. The manager
 * provider obtains a DeleteSplitBillActivityManagerImpl binding from the Linker in attach, which
 * must run before get(). It reports that binding as its dependency and passes each value it yields
 * to provideDeleteSpliBillActivityManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class DeleteSplitBillActivityModule$$ModuleAdapter extends ModuleAdapter<DeleteSplitBillActivityModule> {
  /**
   * Members-injection key that lets the graph inject DeleteSplitBillActivity's fields; it is the
   * module's only declared entry point.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.DeleteSplitBillActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DeleteSplitBillActivityModule$$ModuleAdapter() {
    // No overriding of other bindings; library = true lets bindings the activity never requests
    // pass graph validation.
    super(DeleteSplitBillActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, DeleteSplitBillActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager", new ProvideDeleteSpliBillActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final DeleteSplitBillActivityModule module;

    public ProvideContextProvidesAdapter(DeleteSplitBillActivityModule module) {
      // Unscoped: the provider holds no cache, but the module returns the same stored Context on
      // every request.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.DeleteSplitBillActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideDeleteSpliBillActivityManagerProvidesAdapter extends ProvidesBinding<DeleteSplitBillActivityManager> implements Provider<DeleteSplitBillActivityManager> {
    private final DeleteSplitBillActivityModule module;
    private Binding<DeleteSplitBillActivityManagerImpl> manager;

    public ProvideDeleteSpliBillActivityManagerProvidesAdapter(DeleteSplitBillActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager", false, "com.dortenor.tapandgo.module.DeleteSplitBillActivityModule", "provideDeleteSpliBillActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The linker supplies the Impl binding, which this module does not declare itself; until
      // this runs the field is null and get() would fail.
      manager = (Binding<DeleteSplitBillActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManagerImpl", DeleteSplitBillActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the Impl binding so the graph links and validates it ahead of this provider.
      getBindings.add(manager);
    }

    @Override public DeleteSplitBillActivityManager get() {
      return module.provideDeleteSpliBillActivityManager(manager.get());
    }
  }
}
