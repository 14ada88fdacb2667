/*
 * Contributes SendOnlineActivityModule's bindings to a Dagger graph under the keys
 * SendOnlineActivityManager and Context. The manager adapter depends on the
 * SendOnlineActivityManagerImpl binding, which the linker supplies through attach and validation
 * finds through getDependencies; get then passes the Impl to provideSendOnlineActivity. The
 * Context adapter has no dependencies and just calls provideContext on the shared module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager;
import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SendOnlineActivityModule$$ModuleAdapter extends ModuleAdapter<SendOnlineActivityModule> {
  /**
   * Limits members injection through this module to SendOnlineActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SendOnlineActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SendOnlineActivityModule$$ModuleAdapter() {
    // Complete true means every dependency must resolve within the graph; library true means
    // unused bindings are allowed.
    super(SendOnlineActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SendOnlineActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager", new ProvideSendOnlineActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SendOnlineActivityModule module;

    public ProvideContextProvidesAdapter(SendOnlineActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SendOnlineActivityModule", "provideContext");
      this.module = module;
      // Marking it as a library binding keeps validation quiet if no one asks for Context.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideSendOnlineActivityProvidesAdapter extends ProvidesBinding<SendOnlineActivityManager> implements Provider<SendOnlineActivityManager> {
    private final SendOnlineActivityModule module;
    private Binding<SendOnlineActivityManagerImpl> manager;

    public ProvideSendOnlineActivityProvidesAdapter(SendOnlineActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager", false, "com.dortenor.tapandgo.module.SendOnlineActivityModule", "provideSendOnlineActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Fills the field that get reads; until the linker runs this, manager is null.
      manager = (Binding<SendOnlineActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SendOnlineActivityManagerImpl", SendOnlineActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the link to the Impl to validation.
      getBindings.add(manager);
    }

    @Override
    public SendOnlineActivityManager get() {
      // Each request builds the result from the current get of the Impl binding.
      return module.provideSendOnlineActivity(manager.get());
    }
  }
}
