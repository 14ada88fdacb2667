/*
 * Feeds the two provider methods of SendOnlineConfirmationActivityModule into a Dagger graph as
 * bindings keyed by type name. For the manager, attach looks up the
 * SendOnlineConfirmationActivityManagerImpl binding, getDependencies reports it for validation,
 * and get combines the two by passing the Impl to provideSendOnlineConfirmationActivity. Both
 * adapters read from the single module instance handed to getBindings, and attach has to run
 * before any manager get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SendOnlineConfirmationActivityModule$$ModuleAdapter extends ModuleAdapter<SendOnlineConfirmationActivityModule> {
  /**
   * The members/ key lets the graph inject the fields of SendOnlineConfirmationActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SendOnlineConfirmationActivityModule$$ModuleAdapter() {
    // Static injections and includes are empty; the flags make the module non-overriding, complete
    // and a library.
    super(SendOnlineConfirmationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SendOnlineConfirmationActivityModule module) {
    // Key strings are matched literally against what injection sites request.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager", new ProvideSendOnlineConfirmationActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SendOnlineConfirmationActivityModule module;

    public ProvideContextProvidesAdapter(SendOnlineConfirmationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SendOnlineConfirmationActivityModule", "provideContext");
      this.module = module;
      // Library status keeps an unrequested Context from failing validation.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideSendOnlineConfirmationActivityProvidesAdapter extends ProvidesBinding<SendOnlineConfirmationActivityManager> implements Provider<SendOnlineConfirmationActivityManager> {
    private final SendOnlineConfirmationActivityModule module;
    private Binding<SendOnlineConfirmationActivityManagerImpl> manager;

    public ProvideSendOnlineConfirmationActivityProvidesAdapter(SendOnlineConfirmationActivityModule module) {
      // False leaves the binding unscoped, so nothing is cached between requests.
      super("com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager", false, "com.dortenor.tapandgo.module.SendOnlineConfirmationActivityModule", "provideSendOnlineConfirmationActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The unchecked cast relies on the requested key naming the Impl type.
      manager = (Binding<SendOnlineConfirmationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManagerImpl", SendOnlineConfirmationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the Impl as a get-time dependency, so a missing binding is caught during
      // validation.
      getBindings.add(manager);
    }

    @Override
    public SendOnlineConfirmationActivityManager get() {
      // Throws NullPointerException if get comes before attach, since manager is still null.
      return module.provideSendOnlineConfirmationActivity(manager.get());
    }
  }
}
