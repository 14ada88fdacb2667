/*
 * Feeds ParentalControlFragmentModule's bindings to a Dagger 1 graph. getBindings registers
 * ParentalControlFragmentManager and Context, keyed by full type name; the manager type lives in
 * the parentalcontrol subpackage. The manager adapter has to be linked first: attach pulls the
 * ParentalControlFragmentManagerImpl binding from the linker, and getDependencies exposes it to
 * validation. get then builds the Impl and returns it through the module method. The Context
 * adapter needs no linking and returns the module's field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ParentalControlFragmentModule$$ModuleAdapter extends ModuleAdapter<ParentalControlFragmentModule> {
  /**
   * Unlike the activity modules, the injection target here is a fragment. The key still uses the
   * "members/" prefix.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public ParentalControlFragmentModule$$ModuleAdapter() {
    // overrides false, complete true, library true. These mirror the module annotation and mean
    // that bindings the graph never requests are tolerated.
    super(ParentalControlFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, ParentalControlFragmentModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManager", new ProvideParentalControlFragmentManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideParentalControlFragmentManagerProvidesAdapter extends ProvidesBinding<ParentalControlFragmentManager> implements Provider<ParentalControlFragmentManager> {
    private final ParentalControlFragmentModule module;
    /**
     * Null until attach assigns it, and get reads it unconditionally.
     */
    private Binding<ParentalControlFragmentManagerImpl> manager;

    public ProvideParentalControlFragmentManagerProvidesAdapter(ParentalControlFragmentModule module) {
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.ParentalControlFragmentModule", "provideParentalControlFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The requested key has to be the Impl's full name, including the parentalcontrol
      // subpackage, or linking will not find the binding.
      manager = (Binding<ParentalControlFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManagerImpl", ParentalControlFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public ParentalControlFragmentManager get() {
      // NOT_SINGLETON, so the module method runs on each get, and sharing follows the Impl
      // binding's scope.
      return module.provideParentalControlFragmentManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ParentalControlFragmentModule module;

    public ProvideContextProvidesAdapter(ParentalControlFragmentModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.ParentalControlFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
