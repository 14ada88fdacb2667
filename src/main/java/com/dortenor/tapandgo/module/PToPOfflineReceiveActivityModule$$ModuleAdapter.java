/*
 * Lets a Dagger 1 graph use PToPOfflineReceiveActivityModule without reflection. getBindings
 * contributes two bindings keyed by type name: the PToPOfflineReceiveActivityManager interface,
 * and Context. For the manager, the required order is attach (which resolves the
 * PToPOfflineReceiveActivityManagerImpl binding through the linker), then getDependencies for
 * validation, then get. get builds the Impl and routes it through the module method. The Context
 * binding skips linking because it returns the module's own field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager;
import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PToPOfflineReceiveActivityModule$$ModuleAdapter extends ModuleAdapter<PToPOfflineReceiveActivityModule> {
  /**
   * The key for injecting members of PToPOfflineReceiveActivity. The "members/" prefix
   * distinguishes it from a plain type key.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public PToPOfflineReceiveActivityModule$$ModuleAdapter() {
    // Flags in order: overrides false, complete true and library true. The latter two agree with
    // the module annotation.
    super(PToPOfflineReceiveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PToPOfflineReceiveActivityModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager", new ProvidePToPOfflineReceiveActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidePToPOfflineReceiveActivityManagerProvidesAdapter extends ProvidesBinding<PToPOfflineReceiveActivityManager> implements Provider<PToPOfflineReceiveActivityManager> {
    private final PToPOfflineReceiveActivityModule module;
    /**
     * Filled in by attach from the linker. It is null until then, and get depends on it.
     */
    private Binding<PToPOfflineReceiveActivityManagerImpl> manager;

    public ProvidePToPOfflineReceiveActivityManagerProvidesAdapter(PToPOfflineReceiveActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.PToPOfflineReceiveActivityModule", "providePToPOfflineReceiveActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The module class is passed as the requester so that resolution errors can name it. The
      // class loader is the one that loaded this adapter.
      manager = (Binding<PToPOfflineReceiveActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManagerImpl", PToPOfflineReceiveActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public PToPOfflineReceiveActivityManager get() {
      // Not a singleton: every get calls the module method again, and instance sharing depends
      // entirely on the Impl binding.
      return module.providePToPOfflineReceiveActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PToPOfflineReceiveActivityModule module;

    public ProvideContextProvidesAdapter(PToPOfflineReceiveActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.PToPOfflineReceiveActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
