/*
 * Makes RemotePaymentInfoActivityModule's provider methods available to a Dagger 1 object graph,
 * keyed by type-name strings, so RemotePaymentInfoActivity can be members-injected. Both providers
 * from getBindings keep a reference to the same module object. The Context provider delegates
 * directly, whereas the manager provider relies on the linker calling attach to hand it the
 * RemotePaymentInfoActivityManagerImpl binding before get() is used.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and factory for {@link Binding} instances.
 */
public final class RemotePaymentInfoActivityModule$$ModuleAdapter extends ModuleAdapter<RemotePaymentInfoActivityModule> {
  /**
   * A members/ key asks the graph to inject the activity's fields, not to create the activity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.RemotePaymentInfoActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RemotePaymentInfoActivityModule$$ModuleAdapter() {
    // Flags: no overrides and no included modules; complete, so all dependencies must be satisfied
    // in the graph; library, so unused bindings raise no error.
    super(RemotePaymentInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, RemotePaymentInfoActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager", new ProvideRemotePaymentInfoActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * @see RemotePaymentInfoActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final RemotePaymentInfoActivityModule module;

    public ProvideContextProvidesAdapter(RemotePaymentInfoActivityModule module) {
      // Not a singleton (false), so each request calls provideContext, which always hands back the
      // module's single stored Context.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RemotePaymentInfoActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see RemotePaymentInfoActivityModule#provideRemotePaymentInfoActivityManager(com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManagerImpl)
   */
  public static final class ProvideRemotePaymentInfoActivityManagerProvidesAdapter extends ProvidesBinding<RemotePaymentInfoActivityManager> implements Provider<RemotePaymentInfoActivityManager> {
    private final RemotePaymentInfoActivityModule module;
    /**
     * Null before attach; calling get() earlier would throw NullPointerException.
     */
    private Binding<RemotePaymentInfoActivityManagerImpl> manager;

    public ProvideRemotePaymentInfoActivityManagerProvidesAdapter(RemotePaymentInfoActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager", false, "com.dortenor.tapandgo.module.RemotePaymentInfoActivityModule", "provideRemotePaymentInfoActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the implementation's binding, recording this module as the requester
      // and using this class's loader for the lookup.
      manager = (Binding<RemotePaymentInfoActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManagerImpl", RemotePaymentInfoActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding as a dependency lets graph validation follow it.
      getBindings.add(manager);
    }

    @Override public RemotePaymentInfoActivityManager get() {
      return module.provideRemotePaymentInfoActivityManager(manager.get());
    }
  }
}
